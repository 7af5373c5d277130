/*
 * Queues tracking events for a pool of DispatchWorker threads that all drain one shared priority
 * queue. submit registers the event, links it back to this dispatcher and stamps it with an
 * increasing sequence number before queuing it. remove only drops the event from the registry.
 * start replaces the workers, and events stay queued while no worker runs.
 */
package com.wellevia.dfga.sdk.dispatch;

import com.wellevia.dfga.sdk.event.tracking.model.TrackingEvent;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 事件调度器 用于将{@link TrackingEvent}加入队列
 */
public class EventDispatcher {

    // 用于保存当前所有的TrackingEvent实例
    private final Set<TrackingEvent> registeredEvents = new HashSet<>();
    // 保存事件的优先级队列
    private final PriorityBlockingQueue<TrackingEvent> eventQueue = new PriorityBlockingQueue<>();
    // 事件序号计数器
    private AtomicInteger sequenceCounter = new AtomicInteger();
    // 从队列中取出并执行事件的线程
    private DispatchWorker[] workers;

    public EventDispatcher() {
        this(2);
    }

    /**
     * numWorkers sets the pool size. Zero leaves no thread to take events, and a negative value
     * makes the array creation throw.
     */
    public EventDispatcher(int numWorkers) {
        workers = new DispatchWorker[numWorkers];
    }

    /**
     * 提交事件
     * @param event {@link TrackingEvent}
     * @return {@link TrackingEvent}
     */
    public TrackingEvent submit(TrackingEvent event) {
        event.attachDispatcher(this);

        synchronized (registeredEvents) {
            registeredEvents.add(event);
        }

        // 为事件分配序号
        event.setSequence(nextSequence());
        eventQueue.add(event);
        return event;
    }

    /**
     * 开始运行
     */
    public void start() {
        // Any workers from an earlier start are shut down first. The new threads reuse the same
        // queue, so pending events survive a restart.
        stopWorkers();

        for (int i = 0; i < workers.length; i++) {
            DispatchWorker worker = new DispatchWorker(eventQueue);
            workers[i] = worker;
            worker.start();
        }
    }

    /**
     * 停止线程
     */
    public void stopWorkers() {
        for (int i = 0; i < workers.length; i++) {
            if (workers[i] != null) {
                workers[i].shutdown();
            }
        }
    }

    /**
     * 移除指定事件
     * @param event {@link TrackingEvent}
     */
    public void remove(TrackingEvent event) {
        synchronized (registeredEvents) {
            registeredEvents.remove(event);
        }
    }

    /**
     * 递增sequenceCounter，说白了就是个int 每次递增1
     * @return 返回递增后的sequenceCounter
     */
    public int nextSequence() {
        return sequenceCounter.incrementAndGet();
    }
}

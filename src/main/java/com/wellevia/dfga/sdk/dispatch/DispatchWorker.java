/*
 * Runs tracking events from a shared blocking queue on a background-priority thread, executing and
 * finishing each one in turn. Before taking events it waits for SDK initialization for at most
 * four 500 ms pauses, then goes on regardless. shutdown sets a flag and interrupts; any other
 * interrupt just restarts the loop.
 */
package com.wellevia.dfga.sdk.dispatch;

import android.os.Process;

import com.wellevia.dfga.sdk.core.InitManager;
import com.wellevia.dfga.sdk.event.tracking.model.TrackingEvent;
import com.wellevia.dfga.sdk.utils.Logger;

import java.util.concurrent.BlockingQueue;

public class DispatchWorker extends Thread {

    private volatile boolean stopRequested = false;
    /**
     * Never reset, so the four waits cover the thread's whole life: after about 2 s without init,
     * events run anyway.
     */
    private int retryCount = 0;

    private final BlockingQueue<TrackingEvent> queue;

    public DispatchWorker(BlockingQueue<TrackingEvent> queue) {
        this.queue = queue;
    }

    public void shutdown() {
        // The flag is set before interrupting so the catch sees it. If the thread is busy
        // executing an event, the pending interrupt fires at its next sleep or take.
        stopRequested = true;
        // 唤醒阻塞中的线程 线程根据stopRequested的值终止线程
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        while (true) {
            try {
                while (true) {
                    boolean initDone = InitManager.isInitDone();
                    Logger.e("GenerateEventDispatcher", "hasFinishedInit: " + initDone
                            + ", waitedTimes:" + retryCount);
                    // 初始化未完成时最多等待四次 每次间隔500ms
                    if (!initDone && retryCount < 4) {
                        retryCount++;
                        sleep(500);
                        continue;
                    }
                    // 如果队列为空，take()方法就会阻塞当前线程
                    TrackingEvent event = queue.take();
                    event.execute();
                    event.finish("finished");
                }
            } catch (InterruptedException e) {
                if (stopRequested) return;
            }
        }
    }
}

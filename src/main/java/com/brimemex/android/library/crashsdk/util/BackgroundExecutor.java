/*
 * Runs background work on a single pooled thread behind a queue of at most 10 tasks, reached
 * through a lazily built singleton. Submissions never throw to the caller; any failure is printed
 * instead.
 */
package com.brimemex.android.library.crashsdk.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {
    public static final BackgroundExecutor getInstance(){
        return SingletonHolder.instance;
    }

    private BackgroundExecutor(){
        int corePoolSize = 1 ;
        int maxPoolSize  = 1 ;
        // With core and max both 1, this timeout applies only to threads above the core size, so
        // the single worker is not retired by it.
        int keepAliveTime= 10 ;
        TimeUnit unit = TimeUnit.SECONDS;
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);
        ThreadFactory threadFactory = Executors.defaultThreadFactory();

        /** 默认是AbortPolicy */
        ThreadPoolExecutor.DiscardOldestPolicy handler = new ThreadPoolExecutor.DiscardOldestPolicy();
        /*
         * 当线程池，ThreadPoolExecutor，接收到新任务时，它的执行逻辑是这样的：
         *
         * int c = ctl.get();
         * 如果当前线程数小于corePoolSize，就调用addWorker创建新的线程启动新任务
         * 如果线程池处于running状态，且加入新任务到队列成功，workQueue.offer(command)，需要再次double-check线程池的状态
         *（如果线程没有状态了，就要从队列总移出该任务）或者线程数变为0（保证池中线程数至少为1）
         * 如果线程池处于非running状态，或者不能添加任务到队列了，就调用addWorker加一个工作线程
         * 如果添加一个工作线程失败，调用reject方法
         */
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    private Executor executor;
    public void execute(Runnable r){
        try{
            executor.execute(r);
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    /**
     * The holder class creates the instance lazily and thread-safely on the first getInstance
     * call, through class initialization.
     */
    private static class SingletonHolder{
        private static final BackgroundExecutor instance = new BackgroundExecutor();
    }
}

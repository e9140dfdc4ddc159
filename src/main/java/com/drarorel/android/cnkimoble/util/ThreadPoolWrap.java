/*
 * Lazily creates one shared fixed-size pool; executeTask hands each Runnable to it, and tasks
 * beyond the thread count wait in the pool's unbounded queue.
 */
package com.drarorel.android.cnkimoble.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务的线程池：按 CPU 数开线程，任务依次排队执行
 */
public class ThreadPoolWrap {

    private static ThreadPoolWrap sInstance;

    private final ExecutorService mExecutor;

    private ThreadPoolWrap() {
        // The pool never has fewer than two threads: a count of 1 still gives 2.
        mExecutor = Executors.newFixedThreadPool(Math.max(2, CommonUtils.getCPUcount()));
    }

    public static synchronized ThreadPoolWrap getThreadPool() {
        if (sInstance == null) {
            sInstance = new ThreadPoolWrap();
        }
        return sInstance;
    }

    public void executeTask(Runnable task) {
        mExecutor.execute(task);
    }
}

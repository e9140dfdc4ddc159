/*
 * Runs Jobs on a fixed thread pool sized to the processor count. When a job runs, its method key
 * is looked up in the FunctionManager singleton, and the Function found is called with the job's
 * target and args. Each instance owns its own pool, unlike the shared CnkiTastExecute.
 */
package com.drarorel.android.cnkimobile.frame;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CnkiTaskExecuteEx {
    public String                   TAG         = CnkiTaskExecuteEx.class.getSimpleName();

    private int                     mThreadCount= Runtime.getRuntime().availableProcessors();
    private ExecutorService         mPool       = Executors.newFixedThreadPool(mThreadCount);

    private void doWork(Job job) {
        // The lookup happens on the worker thread when the job runs, so the function must be
        // registered by then; an unknown key is only logged.
        Function fun = FunctionManager.getInstance().getFunction(job.method);

        if (fun != null) {
            fun.function(job.get(), job.args);
            MyLog.v(TAG, "run method" + job.method);
        } else {
            MyLog.v(TAG, "fun = null " + job.method);
        }

    }

    public void addJob(Job job) {
        mPool.execute(new Work(job) {

            @Override
            public void run() {
                // Exceptions from a function are caught and logged, so the pool thread goes on to
                // the next job.
                try {
                    if (mJob != null) {
                        doWork(mJob);
                        mJob = null;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    MyLog.v(TAG, ex.getMessage());
                }
            }
        });
    }

    public void close() {

        try {
            // shutdownNow drops queued jobs that have not started and interrupts running ones;
            // later addJob calls are refused by the executor.
            mPool.shutdownNow();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}

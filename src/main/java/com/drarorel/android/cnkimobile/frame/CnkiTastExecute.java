/*
 * Process-wide job runner on a fixed pool sized to the processor count. It resolves each Job's
 * method key through FunctionManager and calls the Function found with the job's target and args.
 * CnkiTask reaches it through getInstance.
 */
package com.drarorel.android.cnkimobile.frame;

import com.drarorel.android.cnkimobile.frame.function.Function;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CnkiTastExecute {
    public String                   TAG = CnkiTastExecute.class.getSimpleName();

    private int                     mThreadCount = Runtime.getRuntime().availableProcessors();
    private ExecutorService         mPool = Executors.newFixedThreadPool(mThreadCount);


    private void doWork(Job job) {
        Function fun = FunctionManager.getInstance().getFunction(job.method);

        if (fun != null) {
            fun.function(job.get(), job.args);
            MyLog.v(TAG, "run method" + job.method);
        } else {
            MyLog.v(TAG, "fun = null " + job.method);
        }

    }

    /**
     * The Inner holder class defers building the instance and its pool until the first getInstance
     * call, and class initialisation yields a single instance across threads.
     */
    public final static CnkiTastExecute getInstance() {
        return Inner.instance;
    }

    private static class Inner {
        private final static CnkiTastExecute instance = new CnkiTastExecute();
    }

    public void addJob(Job job) {
        mPool.execute(new Work(job) {

            @Override
            public void run() {
                try {
                    // mJob is set to null after running, so the finished Work no longer refers to
                    // the job.
                    if ( mJob != null ) {
                        doWork(mJob);
                        mJob = null;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Failures inside a function are logged here and do not propagate to the
                    // caller of addJob.
                    MyLog.v(TAG, ex.getMessage());
                }
            }
        });
    }

    public void close() {

        try {
            // Because the instance is shared, closing it stops job handling for every user of
            // CnkiTask.
            mPool.shutdownNow();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}

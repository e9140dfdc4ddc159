/*
 * Instance counterpart of CnkiTask that builds the same Jobs but sends them to the
 * CnkiTaskExecuteEx passed to the constructor instead of the shared singleton. With a null
 * executor, addJob and close do nothing. The key is still built first, so a null obj throws even
 * then.
 */
package com.drarorel.android.cnkimobile.frame;

import com.drarorel.android.cnkimobile.frame.function.FunctionManager;

import java.lang.ref.WeakReference;

public class CnkiTaskEx {
    public static final String  TAG     = "CnkiTask";
    public CnkiTaskExecuteEx    mTaskExe;

    public CnkiTaskEx( CnkiTaskExecuteEx exe) {
        mTaskExe = exe;
    }

    public final void addJob(Object obj, String clz, String mthd) {
        Job j = new Job();
        j.obj = new WeakReference<>(obj).get();
        j.args = null;
        j.method = FunctionManager.generateUniqueName(obj, clz, mthd);
        addJob(j);
    }

    /**
     * args goes into the Job as given and reaches the Function when the job runs, not when it is
     * added.
     */
    public final void addJob(Object obj, String clz, String mthd, Object[] args) {
        Job j = new Job();
        j.obj = new WeakReference<>(obj).get();
        j.args = args;
        j.method = FunctionManager.generateUniqueName(obj, clz, mthd);
        addJob(j);
    }

    public void addJob(Job jb) {
        if (mTaskExe != null) {
            mTaskExe.addJob(jb);
        }
    }

    public void close() {
        if (mTaskExe != null) {
            mTaskExe.close();
        }
    }
}

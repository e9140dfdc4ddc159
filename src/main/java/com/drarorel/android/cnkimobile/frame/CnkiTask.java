/*
 * Static entry point that packs a target object, a method key and optional arguments into a Job
 * and hands it to the shared CnkiTastExecute pool. The key comes from
 * FunctionManager.generateUniqueName, so a null obj throws NullPointerException before anything is
 * queued.
 */
package com.drarorel.android.cnkimobile.frame;

import android.util.Log;

import com.drarorel.android.cnkimobile.frame.function.FunctionManager;

import java.lang.ref.WeakReference;

public class CnkiTask {


    public static final String TAG = "CnkiTask";

    public final static void addJob(Object obj, String clz, String mthd) {

        Log.i("Tag","addjob");

        Job j = new Job();
        // get() runs while the caller still holds obj, so j.obj is obj itself.
        j.obj = new WeakReference<>(obj).get();
        j.args = null;
        j.method = FunctionManager.generateUniqueName(obj, clz, mthd);
        addJob(j);
    }

    public final static void addJob(Object obj, String clz, String mthd, Object[] args) {
        Job j = new Job();
        j.obj = new WeakReference<>(obj).get();
        j.args = args;
        j.method = FunctionManager.generateUniqueName(obj, clz, mthd);
        addJob(j);
    }

    public static void addJob(Job j) {
        CnkiTastExecute.getInstance().addJob(j);
    }

    /**
     * Stops the singleton pool for every caller, and the executor refuses later jobs.
     */
    public static void close() {
        CnkiTastExecute.getInstance().close();
    }
}

package com.drarorel.android.cnkimobile.frame;

/**
 * A Runnable that carries the job it runs.
 */
public abstract class Work implements Runnable {
    protected Job mJob;

    public Work(Job job) {
        mJob = job;
    }
}

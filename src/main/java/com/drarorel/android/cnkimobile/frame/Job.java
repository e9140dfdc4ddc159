package com.drarorel.android.cnkimobile.frame;

/**
 * One queued call: the object the function runs on, its arguments and the unique name under
 * which FunctionManager holds the function.
 */
public class Job {
    public Object   obj;
    public Object[] args;
    public String   method;

    public Object get() {
        return obj;
    }
}

/*
 * Abstract named callable bound to an outer object. FunctionManager stores it by name and drops it
 * on unregister when its outer is the unregistered object.
 */
package com.drarorel.android.cnkimobile.frame.function;

/**
 * 在使用该类时，请注意内存的释放，防止出现内存峰值，以及内存泄漏情况。
 */
public abstract class FunctionEx {
    private String   mFunName;
    private Object   mOuter;

    public FunctionEx(Object outer, String name){
        mFunName = name;
        mOuter = outer;
    }

    public abstract <Result> Result runFunction(Object ... args);

    public String getFuncName(){
        return mFunName;
    }

    public Object getOuter(){
        return mOuter;
    }
}

/*
 * Every IPrint method funnels into log with an android.util.Log priority: json, xml and d map to
 * DEBUG, e to ERROR, w to WARN, v to VERBOSE, i to INFO, and wtf to ASSERT. The Object overloads
 * go through String.valueOf, so a null message prints as "null". log prefixes the owner's simple
 * name in brackets, appends the stack trace when a Throwable is given, and writes with
 * Log.println.
 */
package com.drarorel.android.cnkimoble.log;

import android.util.Log;

/**
 * IPrint on android.util.Log; each line names the class that owns the printer.
 */
public class CnkiPrint implements IPrint
{
    private final String mOwner;

    public CnkiPrint(Class<?> owner)
    {
        // A null owner leaves the prefix empty, so lines start with "[] ".
        mOwner = owner == null ? "" : owner.getSimpleName();
    }

    @Override
    public void json(String tag, String json)
    {
        log(Log.DEBUG, tag, json, null);
    }

    @Override
    public void json(String tag, String method, String json)
    {
        // The method name and the json are joined by one space, for example "load {...}".
        log(Log.DEBUG, tag, method + " " + json, null);
    }

    @Override
    public void xml(String tag, String xml)
    {
        log(Log.DEBUG, tag, xml, null);
    }

    @Override
    public void e(String tag, String msg)
    {
        log(Log.ERROR, tag, msg, null);
    }

    @Override
    public void e(String tag, String msg, Throwable tr)
    {
        log(Log.ERROR, tag, msg, tr);
    }

    @Override
    public void e(String tag, Object msg)
    {
        log(Log.ERROR, tag, String.valueOf(msg), null);
    }

    @Override
    public void w(String tag, String msg)
    {
        log(Log.WARN, tag, msg, null);
    }

    @Override
    public void w(String tag, Object msg)
    {
        log(Log.WARN, tag, String.valueOf(msg), null);
    }

    @Override
    public void v(String tag, String msg)
    {
        log(Log.VERBOSE, tag, msg, null);
    }

    @Override
    public void v(String tag, Object msg)
    {
        log(Log.VERBOSE, tag, String.valueOf(msg), null);
    }

    @Override
    public void i(String tag, String msg)
    {
        log(Log.INFO, tag, msg, null);
    }

    @Override
    public void i(String tag, Object msg)
    {
        log(Log.INFO, tag, String.valueOf(msg), null);
    }

    @Override
    public void d(String tag, String msg)
    {
        log(Log.DEBUG, tag, msg, null);
    }

    @Override
    public void d(String tag, Object msg)
    {
        log(Log.DEBUG, tag, String.valueOf(msg), null);
    }

    @Override
    public void wtf(String tag, String msg)
    {
        // wtf writes at ASSERT through Log.println and does not call Log.wtf.
        log(Log.ASSERT, tag, msg, null);
    }

    @Override
    public void log(int priority, String tag, String msg, Throwable tr)
    {
        String line = "[" + mOwner + "] " + msg;
        if (tr != null)
        {
            line += '\n' + Log.getStackTraceString(tr);
        }
        // A null tag falls back to the owner name: with owner Foo, tag null and message "hi", the
        // line "[Foo] hi" is logged under tag "Foo".
        Log.println(priority, tag == null ? mOwner : tag, line);
    }
}

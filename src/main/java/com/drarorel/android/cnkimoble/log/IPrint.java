/*
 * Declares a logging contract with no implementation in this file: tag-plus-message methods with
 * String and Object overloads, json and xml output for a tag, and a general log call that takes an
 * int priority, a tag, a message and a Throwable.
 */
package com.drarorel.android.cnkimoble.log;

public interface IPrint
{
    void json(String tag, String json);

    void json(String tag, String method, String json);

    void xml(String tag, String xml);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);

    void e(String tag, Object msg);

    void w(String tag, String msg);

    void w(String tag, Object msg);

    void v(String tag, String msg);

    void v(String tag, Object msg);

    void i(String tag, String msg);

    void i(String tag, Object msg);

    void d(String tag, String msg);

    void d(String tag, Object msg);

    void wtf(String tag, String msg);

    void log(int priority, String tag, String msg, Throwable tr);
}

/*
 * Declares a printer contract with tag-and-message or tag-and-object overloads for each severity,
 * plus JSON and XML output, a three-argument JSON variant whose first parameter is named len, and
 * a raw log call taking a priority and a throwable.
 */
package com.sytebex.cs.loblib;

public interface IPrint {
    void d(String tag, Object object);

    void d(String tag, String message);

    void e(String tag, Object object);

    void e(String tag, String message);

    void e(String tag, String message, Throwable throwable);

    void i(String tag, Object object);

    void i(String tag, String message);

    void json(String tag, String json);

    void json(String len, String title, String json);

    void log(int priority, String tag, String message, Throwable throwable);

    void v(String tag, Object object);

    void v(String tag, String message);

    void w(String tag, Object object);

    void w(String tag, String message);

    void wtf(String tag, String message);

    void xml(String tag, String message);
}

/*
 * Declares one logging call per severity, verbose through wtf, each taking a tag and a message
 * string.
 */
package com.sytebex.cs.loblib;

public interface ILog {
    void v(String tagStr, String idxStr);

    void d(String tagStr, String idxStr);

    void i(String tagStr, String idxStr);

    void w(String tagStr, String idxStr);

    void e(String tagStr, String idxStr);

    void wtf(String tagStr, String idxStr);
}

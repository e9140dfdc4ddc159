/*
 * Static facade that forwards each log call to one shared CnkiPrint instance, dropping the call
 * whenever the canlog flag is false. The print object is built when the class loads and then given
 * the method count of 2 by the static block. Because the instance is shared, a later
 * setMethodCount call changes the count for every caller.
 */
package com.sytebex.cs.loblib;

public final class MyLog {
    /**
     * Checked by every forwarding method; it is private and no statement in this class reassigns
     * it after initialization.
     */
    private static boolean canlog = true;
    private static int methodCount =2;
    public static CnkiPrint mPrint = new CnkiPrint(MyLog.class);

    static {
        // Static initializers run in textual order, so mPrint is already constructed when this
        // block passes it the default count.
        setMethodCount(methodCount);
    }

    public static void d(String tagStr, String idxStr) {
        if (canlog) mPrint.d(tagStr, idxStr);
    }

    public static void e(String tagStr, String idxStr) {
        if (canlog) mPrint.e(tagStr, idxStr);
    }

    public static void i(String tagStr, String idxStr) {
        if (canlog) mPrint.i(tagStr, idxStr);
    }

    public static void json(String tag,String msg){
        if (canlog) mPrint.json(tag,msg);
    }

    public static void setMethodCount(int count) {
        if (mPrint != null) {
            mPrint.setMethodCount(count);
        }
    }

    public static void v(String tagStr, String idxStr) {
        if (canlog) mPrint.v(tagStr, idxStr);
    }

    public static void w(String tagStr, String idxStr) {
        if (canlog) mPrint.w(tagStr, idxStr);
    }

    public static void wtf(String tagStr, String idxStr) {
        if (canlog) mPrint.wtf(tagStr, idxStr);
    }

    public static void xml(String len, String idxStr) {
        if (canlog) mPrint.xml(len, idxStr);
    }

    public static void d(String tag, Object object) {

        if (canlog) mPrint.d(tag, object);
    }

    public static void e(String tag, Object object) {
        if (canlog) mPrint.e(tag, object);
    }

    public static void i(String tag, Object object) {
        if (canlog) mPrint.i(tag,object);
    }

    public static void json(String len, String title, String json) {
        if (canlog) mPrint.json(len, title, json);
    }

    public static void v(String tag, Object object) {
        if (canlog) mPrint.v(tag, object);
    }

    public static void w(String tag, Object object) {
        if (canlog) mPrint.w(tag, object);
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (canlog) mPrint.e(tag, message, throwable);
    }
}

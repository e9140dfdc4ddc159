/*
 * Stand-in for xUtils3's DbException (shipped here under com.lidroid.xutils).
 */
package com.lidroid.xutils.ex;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }

    public DbException(String message) {
        super(message);
    }
}

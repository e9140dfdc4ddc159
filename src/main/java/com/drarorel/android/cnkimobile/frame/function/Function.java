package com.drarorel.android.cnkimobile.frame.function;

/**
 * A registered task method: calls it on instance with args.
 */
public interface Function {
    void function(Object instance, Object[] args);
}

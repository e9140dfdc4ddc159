/*
 * Implemented per class; FunctionManager calls init once, then reads getFunctionMap on each
 * register.
 */
package com.drarorel.android.cnkimobile.frame.function;

import java.util.Map;

public interface IFunction {
    void init();
    Map<String, Function> getFunctionMap();
}

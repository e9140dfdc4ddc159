/*
 * Holds JavaPoet class names, built from package and simple-name strings, for framework types the
 * generated code refers to.
 */
package com.sytebex.cs.process;

import com.squareup.javapoet.ClassName;

public class TypeUtil {
    public static final ClassName FUNCTION = ClassName.get("com.drarorel.android.cnkimobile.frame.function","Function");
    public static final ClassName IFUNCTION = ClassName.get("com.drarorel.android.cnkimobile.frame.function","IFunction");
    public static final ClassName FUNCTION_MANAGER = ClassName.get("com.sytebex.cs","FunctionManager");
}

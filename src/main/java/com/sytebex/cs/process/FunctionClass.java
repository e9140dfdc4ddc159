/*
 * Validates one Task-annotated element and captures the method name, the annotation's method value
 * and the parameter list that code generation reads.
 */
package com.sytebex.cs.process;

import com.drarorel.android.cnkimobile.frame.annotation.Task;

import java.util.List;

import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Name;
import javax.lang.model.element.VariableElement;

public class FunctionClass {
    private ExecutableElement methodElement;
    private Name mMethodName;
    private String mTaskName;
    private List<? extends VariableElement> mParamList;

    /**
     * Throws IllegalArgumentException for anything but a method or for an empty task name; the
     * processor turns this into a compile error.
     */
    public FunctionClass(Element element) throws IllegalArgumentException {
        if (element.getKind() != ElementKind.METHOD) {
            throw new IllegalArgumentException(
                    String.format("Only methods can be annotated with @%s", Task.class.getSimpleName()));
        }
        methodElement = (ExecutableElement) element;
        Task mTask = methodElement.getAnnotation(Task.class);
        // The task name comes from the annotation's method attribute and becomes the last segment
        // of the generated map key.
        mTaskName = mTask.method();
        if (mTaskName == null || mTaskName.isEmpty()) {
            throw new IllegalArgumentException(String.format("Must set valid ids for @%s", Task.class.getSimpleName()));
        }
        mMethodName =methodElement.getSimpleName();
        // Parameters keep declaration order, which fixes the args index each one is cast from.
        mParamList =methodElement.getParameters();
    }

    public Name getMethodName() {
        return mMethodName;
    }

    public String getTaskName() {
        return mTaskName;
    }

    public List<? extends VariableElement> getParamList() {
        return mParamList;
    }
}

/*
 * Stand-in for the xUtils ViewFinder (shipped here under com.lidroid.xutils): finds a view by id,
 * optionally inside a parent view of another id, in an activity or under a view.
 */
package com.lidroid.xutils.view;

import android.app.Activity;
import android.view.View;

public class ViewFinder {
    private View view;
    private Activity activity;

    public ViewFinder(View view) {
        this.view = view;
    }

    public ViewFinder(Activity activity) {
        this.activity = activity;
    }

    public View findViewById(int id) {
        if (view != null) {
            return view.findViewById(id);
        }
        return activity != null ? activity.findViewById(id) : null;
    }

    public View findViewById(int id, int pid) {
        View parent = pid > 0 ? findViewById(pid) : null;
        if (parent != null) {
            return parent.findViewById(id);
        }
        return findViewById(id);
    }

    /** Sets each @ViewInject field of {@code target} (and of its superclasses) from this finder. */
    public void injectInto(Object target) {
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            if (type.getName().startsWith("android.")) {
                break;
            }
            for (java.lang.reflect.Field field : type.getDeclaredFields()) {
                com.lidroid.xutils.view.annotation.ViewInject inject =
                        field.getAnnotation(com.lidroid.xutils.view.annotation.ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View found = findViewById(inject.value(), inject.parentId());
                if (found != null) {
                    try {
                        field.setAccessible(true);
                        field.set(target, found);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}

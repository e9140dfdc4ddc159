/*
 * Stand-in for xUtils 2's ViewUtils (used by the reader, com.drarorel): sets the @ViewInject fields.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.ViewFinder;

public class ViewUtils {

    public static void inject(Activity activity) {
        new ViewFinder(activity).injectInto(activity);
    }

    public static void inject(View view) {
        new ViewFinder(view).injectInto(view);
    }

    public static void inject(Object handler, View view) {
        new ViewFinder(view).injectInto(handler);
    }
}

/*
 * Stand-in for xUtils3's ViewInjector (shipped here under com.lidroid.xutils.xutils): what
 * x.view().inject does for the core activities, dialogs, fragments and views.
 */
package com.lidroid.xutils.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.ViewFinder;

public class ViewInjector {

    public void inject(Activity activity) {
        new ViewFinder(activity).injectInto(activity);
    }

    public void inject(View view) {
        new ViewFinder(view).injectInto(view);
    }

    public void inject(Object handler, View view) {
        if (view != null) {
            new ViewFinder(view).injectInto(handler);
        }
    }
}

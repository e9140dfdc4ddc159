/*
 * Observer contract that receives either a typed value or an integer code and exposes its
 * Activity.
 */
package com.drarorel.android.cnkimobile.library.interfaces;

import android.app.Activity;

public interface IWatcher {
    <T> void update(T param);

    void update(int what);

    Activity getActivity();

}

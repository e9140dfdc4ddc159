/*
 * Abstract support-library Fragment whose subclasses each build their own launch Intent.
 */
package com.qiniu.pili.droid.streaming.demo.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

public abstract class ConfigFragment extends Fragment {

    public abstract Intent createLaunchIntent();

}

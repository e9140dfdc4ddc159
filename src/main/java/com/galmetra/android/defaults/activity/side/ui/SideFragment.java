/*
 * Fragment whose whole view is the side_fragment layout; newInstance takes no arguments, and
 * onCreate adds nothing to the default behaviour.
 */
package com.galmetra.android.defaults.activity.side.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmetra.android.defaults.R;

public class SideFragment extends Fragment {

    public static SideFragment newInstance() {
        return new SideFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment manager.
        return inflater.inflate(R.layout.side_fragment, container, false);
    }

}

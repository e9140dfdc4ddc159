/*
 * Fragment that inflates fragment_auto_relative_organ and keeps the root in mRootView. Once its
 * view exists, it passes itself to the Relevance_Organ_view_oper supplied through setOper, so that
 * object can set up the screen.
 */
package com.drarorel.android.cnkimobile.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.fragment.OrganRelevanceBaseFragment;

public class OrganRelavanceFragmentLocation extends
        OrganRelevanceBaseFragment {
    private Relevance_Organ_view_oper mRovo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_auto_relative_organ,
                container, false);

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setOper has to run before the view is created. Without it, init is never called for this
        // view instance.
        if (mRovo != null) {
            mRovo.init(this);
        }
    }

    public void setOper(Relevance_Organ_view_oper rovoR) {
        mRovo = rovoR;
    }
}

package com.drarorel.android.cnkimobile.person.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.drarorel.android.cnkimobile.person.BasePersonView;
import com.drarorel.android.cnkimoble.activity.BaseActivity;

/**
 * A person page made of fragments in one container: init creates them (initFragment) and
 * switchView shows one of them, recording which in mCurrentView.
 */
public abstract class PersonViewFragment extends BasePersonView {
    protected FragmentManager mFragmentManager;
    protected int mCurrentView;

    public PersonViewFragment(BaseActivity activity, View view) {
        super(activity, view);
    }

    @Override
    public void init() {
        super.init();
        initFragment();
    }

    protected void initFragment() {
        mFragmentManager = mActivity.getSupportFragmentManager();
    }

    protected abstract void hideFragment(FragmentTransaction transaction);

    public abstract void switchView(int viewType);
}

/*
 * Shows one of three child fragments, for settings, version and language, in the
 * R.id.person_setting container. initFragment creates each fragment once and adds it hidden;
 * switchView hides all three and shows the chosen one in one transaction, recording its flag in
 * mCurrentView. Back from any other page returns to the settings page, and only from that page is
 * back handed to the parent.
 */
package com.drarorel.android.cnkimobile.person;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.fragment.PersonLaguageSetting;
import com.drarorel.android.cnkimobile.person.fragment.PersonSettingFragment;
import com.drarorel.android.cnkimobile.person.fragment.PersonVersionFragment;
import com.drarorel.android.cnkimobile.person.fragment.PersonViewFragment;
import com.drarorel.android.cnkimoble.activity.BaseActivity;

public class SettingView extends PersonViewFragment {
    /**
     * These are the flag values switchView accepts, although it compares against the matching
     * literals.
     */
    public static final int SETTING = 0;
    /**
     * ABOUT selects the version fragment.
     */
    public static final int ABOUT = 1;
    public static final int LAGUAGE = 2;
    private PersonLaguageSetting mPersonLaguageSetting;
    private PersonSettingFragment mPersonSettingFragment;
    private PersonVersionFragment mPersonVersionFragment;

    public SettingView(BaseActivity activity, View view) {
        super(activity, view);
    }

    @Override
    protected void hideFragment(FragmentTransaction transaction) {
        // The null checks let this run before initFragment has created all the fragments.
        if (mPersonSettingFragment != null)
            transaction.hide(mPersonSettingFragment);
        if (mPersonLaguageSetting != null)
            transaction.hide(mPersonLaguageSetting);
        if (mPersonVersionFragment != null)
            transaction.hide(mPersonVersionFragment);
    }

    @Override
    public void init() {
        super.init();
        // switchView shows fields set in initFragment, so those fragments must already exist here.
        switchView(0);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Each fragment is created only while its field is null, so a repeated initFragment adds
        // nothing twice.
        if (mPersonSettingFragment == null) {
            mPersonSettingFragment = new PersonSettingFragment();
            mPersonSettingFragment.init(this);
            transaction.add(R.id.person_setting, mPersonSettingFragment);
            // Added hidden, so nothing is visible until switchView picks one.
            transaction.hide(mPersonSettingFragment);
        }

        if (mPersonLaguageSetting == null) {
            mPersonLaguageSetting = new PersonLaguageSetting();
            mPersonLaguageSetting.init(this);
            transaction.add(R.id.person_setting, mPersonLaguageSetting);
            transaction.hide(mPersonLaguageSetting);
        }
        if (mPersonVersionFragment == null) {
            mPersonVersionFragment = new PersonVersionFragment();
            mPersonVersionFragment.init(this);
            transaction.add(R.id.person_setting, mPersonVersionFragment);
            transaction.hide(mPersonVersionFragment);
        }
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the settings fragment receives results directly, before the parent's handling.
        mPersonSettingFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        // Pages 1 and 2 go back to the settings page instead of leaving.
        if (mCurrentView != 0)
            switchView(0);
        else
            super.onBackPressed();
    }

    @Override
    public void switchView(int flag) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragment(transaction);
        // Any other flag leaves all three hidden and mCurrentView unchanged.
        switch (flag) {
            case 0:
                mCurrentView = 0;
                transaction.show(mPersonSettingFragment);
                break;
            case 1:
                mCurrentView = 1;
                transaction.show(mPersonVersionFragment);
                break;
            case 2:
                mCurrentView = 2;
                transaction.show(mPersonLaguageSetting);
                break;

        }
        transaction.commit();
    }
}

/*
 * Hosts three child fragments for account security, password change and phone binding in one
 * container, and shows at most one at a time. init runs initFragment, which creates, adds and
 * hides all three in one transaction, then shows the password-change page. switchView later hides
 * every listed fragment and shows the requested one. Each child is linked back to this object
 * through init(this) before it is added.
 */
package com.drarorel.android.cnkimobile.person;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.person.fragment.PersonAccountSecurityFragment;
import com.drarorel.android.cnkimobile.person.fragment.PersonBaseFragment;
import com.drarorel.android.cnkimobile.person.fragment.PersonPhoneBandFragment;
import com.drarorel.android.cnkimobile.person.fragment.PersonPwdModifyFragment;
import com.drarorel.android.cnkimobile.person.fragment.PersonViewFragment;
import com.drarorel.android.cnkimoble.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：账户安全
 */

public class PersonAccountSecurity extends PersonViewFragment {


    /**
     * These are the viewType values that switchView understands and stores in mCurrentView. Any
     * other value leaves every child hidden.
     */
    public static final int SECURITY = 0;
    public static final int PWDMODIFY = 1;
    public static final int PHONE = 2;

    private PersonPwdModifyFragment mModifyFragment;
    private PersonAccountSecurityFragment mAccountSecurityFragment;
    private PersonPhoneBandFragment mBandFragment;

    /**
     * Every fragment added by initFragment, in creation order. hideFragment hides exactly these.
     */
    private List<PersonBaseFragment> mFragmentLst = new ArrayList<>();


    public PersonAccountSecurity(BaseActivity activity, View rootView) {
        super(activity, rootView);
    }

    public List<PersonBaseFragment> getFragmentLst() {
        return mFragmentLst;
    }

    @Override
    public void hideFragment(FragmentTransaction transaction) {
        if (mFragmentLst != null && mFragmentLst.size() > 0) {
            for (PersonBaseFragment frag : mFragmentLst) {
                transaction.hide(frag);
            }
        }
    }

    @Override
    public void init() {
        // Order matters: the fragments must exist before switchView shows one of them.
        super.init();
        initFragment();
        switchView(PersonAccountSecurity.PWDMODIFY);
    }

    @Override
    public void initFragment() {
        super.initFragment();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The null checks mean repeated initFragment calls never add a fragment twice, which keeps
        // the container and mFragmentLst free of duplicates.
        if (mAccountSecurityFragment == null) {
            mAccountSecurityFragment = new PersonAccountSecurityFragment();
            mAccountSecurityFragment.init(this);//进行两者关联
            transaction.add(R.id.activity_person_account_root, mAccountSecurityFragment);
            // Added hidden, so nothing appears until switchView picks a page.
            transaction.hide(mAccountSecurityFragment);
            mFragmentLst.add(mAccountSecurityFragment);
        }

        if (mModifyFragment == null) {
            mModifyFragment = new PersonPwdModifyFragment();
            mModifyFragment.init(this);//进行两者关联
            transaction.add(R.id.activity_person_account_root, mModifyFragment);
            transaction.hide(mModifyFragment);
            mFragmentLst.add(mModifyFragment);
        }

        if (mBandFragment == null) {
            mBandFragment = new PersonPhoneBandFragment();
            mBandFragment.init(this);//进行两者关联
            transaction.add(R.id.activity_person_account_root, mBandFragment);
            transaction.hide(mBandFragment);
            mFragmentLst.add(mBandFragment);
        }
        // commit schedules the transaction rather than running it at once, and the commit from the
        // following switchView is queued after it.
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // The password fragment is marked as finishing before the base class handles the back
        // press.
        if (mModifyFragment != null) {
            mModifyFragment.setFinishing(true);
        }
        super.onBackPressed();
    }

    @Override
    public void switchView(int viewType) {
        // Hiding all children and showing one happen in the same transaction, so no two pages are
        // visible together after the commit.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragment(transaction);
        // A viewType not handled by the switch shows nothing and keeps the previous mCurrentView.
        switch (viewType) {
            case SECURITY:
                mCurrentView = PersonAccountSecurity.SECURITY;
                transaction.show(mAccountSecurityFragment);
                break;

            case PHONE:
                mCurrentView = PersonAccountSecurity.PHONE;
                transaction.show(mBandFragment);
                break;

            case PWDMODIFY:
                mCurrentView = PersonAccountSecurity.PWDMODIFY;
                transaction.show(mModifyFragment);
                break;
        }
        transaction.commit();
    }

}

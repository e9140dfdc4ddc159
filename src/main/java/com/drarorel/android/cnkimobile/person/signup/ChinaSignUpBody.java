/*
 * Hosts the phone and mail sign-up fragments in the signup_way container and switches between
 * them. Only when the activity is a FragmentActivity does the constructor add both fragments with
 * mail hidden, so phone shows first; otherwise mFragmentManager stays null and both show methods
 * do nothing. Each show method shows one fragment and hides the other in a single transaction, and
 * setBack passes the back flag to every fragment that exists.
 */
package com.drarorel.android.cnkimobile.person.signup;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.drarorel.android.cnkimobile.R;

public class ChinaSignUpBody implements IBody
{
    private PhoneSignUpFragment mPhoneSignUpFragment;
    private MailSignUpFragment mMailSignUpFragment;

    private FragmentManager mFragmentManager;
    private Activity mActivity;

    public ChinaSignUpBody(Activity mActivity)
    {
        this.mActivity = mActivity;
        // Support fragments need a FragmentActivity; any other activity leaves both fragments
        // null, which setBack tolerates.
        if (mActivity instanceof FragmentActivity)
        {
            mFragmentManager = ((FragmentActivity) this.mActivity).getSupportFragmentManager();

            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            // In the constructor the fields are still null, so both fragments are created here.
            if (mPhoneSignUpFragment == null)
                mPhoneSignUpFragment = new PhoneSignUpFragment();
            if (mMailSignUpFragment == null)
                mMailSignUpFragment = new MailSignUpFragment();

            transaction.add(R.id.signup_way, mPhoneSignUpFragment);
            transaction.add(R.id.signup_way, mMailSignUpFragment);
            transaction.hide(mMailSignUpFragment);
            // Both adds and the hide go through one commit, so the mail fragment is never shown at
            // start.
            transaction.commit();
        }
    }

    @Override
    public void setBack(boolean isBack)
    {
        if (mPhoneSignUpFragment != null)
            mPhoneSignUpFragment.setResult(isBack);
        if (mMailSignUpFragment != null)
            mMailSignUpFragment.setResult(isBack);
    }

    public void showMailSignUp()
    {
        if (mFragmentManager != null)
        {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mMailSignUpFragment == null)
            {
                mMailSignUpFragment = new MailSignUpFragment();
                transaction.replace(R.id.signup_way, mMailSignUpFragment);
            }
            transaction.show(mMailSignUpFragment);

            // hide is wrapped so an exception there does not prevent the commit below.
            try
            {
                transaction.hide(mPhoneSignUpFragment);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // commitAllowingStateLoss lets the switch go through even after the activity has saved
            // its state, at the cost that the change may be lost when state is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    public void showPhoneSignUp()
    {
        if (mFragmentManager != null)
        {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mPhoneSignUpFragment == null)
            {
                mPhoneSignUpFragment = new PhoneSignUpFragment();
                transaction.add(R.id.signup_way, mPhoneSignUpFragment);
            }
            transaction.show(mPhoneSignUpFragment);
            try
            {
                transaction.hide(mMailSignUpFragment);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            transaction.commitAllowingStateLoss();
        }
    }
}

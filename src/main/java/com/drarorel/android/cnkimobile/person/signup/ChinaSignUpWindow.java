/*
 * Builds the China sign-up screen from a ChinaSignUpTopBar and a ChinaSignUpBody for one activity
 * and wires them together. Top-bar selection changes reach the body's showPhoneSignUp or
 * showMailSignUp through ChinaTopListener, and the top bar's back action calls setBack(true) on
 * the body through TopBarBackListener.
 */
package com.drarorel.android.cnkimobile.person.signup;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * 中国注册主界面
 */
public class ChinaSignUpWindow implements IWindow
{
    private ITopBar mTop;
    private IBody mBody;
    private Activity mActivity;

    private ITopListener mListener;

    public ChinaSignUpWindow(@NonNull Activity activity)
    {
        mActivity = activity;

        mTop = new ChinaSignUpTopBar(mActivity);
        mBody = new ChinaSignUpBody(mActivity);
        // The cast holds because mBody was created as a ChinaSignUpBody just above;
        // ChinaTopListener needs the show methods declared on that class.
        mListener = new ChinaTopListener((ChinaSignUpBody) mBody);

        mTop.setListener(mListener);
        mTop.setOnBackListener(new TopBarBackListener(mBody));
    }

    @Override
    public IBody getBody()
    {
        return mBody;
    }

    @Override
    public ITopBar getTopBar()
    {
        return mTop;
    }

    private class ChinaTopListener implements ITopListener
    {
        private ChinaSignUpBody mChinaBody;

        public ChinaTopListener(ChinaSignUpBody chinaSignUpBody)
        {
            mChinaBody = chinaSignUpBody;
        }

        /**
         * Does nothing here; only the mail and phone callbacks act on the body.
         */
        @Override
        public void setChecked()
        {

        }

        @Override
        public void onMailChecked()
        {
            mChinaBody.showMailSignUp();
        }

        @Override
        public void onPhoneChecked()
        {
            mChinaBody.showPhoneSignUp();
        }
    }

    private class TopBarBackListener implements IBackListener
    {
        private IBody mChinaBody;

        public TopBarBackListener(IBody mBody)
        {
            mChinaBody = mBody;
        }

        @Override
        public void onBack()
        {
            mChinaBody.setBack(true);
        }
    }
}

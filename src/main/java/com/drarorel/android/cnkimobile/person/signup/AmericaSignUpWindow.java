/*
 * Pairs an AmericaSignUpTopBar with an AmericaSignUpBody for the same activity and exposes both;
 * unlike the China window, it connects no listeners between them.
 */
package com.drarorel.android.cnkimobile.person.signup;

import android.app.Activity;

/**
 * 美国分区注册主界面
 */
public class AmericaSignUpWindow implements IWindow
{
    private ITopBar mTop;
    private IBody mBody;

    private Activity mActivity;

    public AmericaSignUpWindow(Activity activity)
    {
        mActivity = activity;

        mTop = new AmericaSignUpTopBar(mActivity);
        mBody = new AmericaSignUpBody(mActivity);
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
}

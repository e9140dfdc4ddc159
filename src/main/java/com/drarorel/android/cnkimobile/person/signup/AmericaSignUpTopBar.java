/*
 * Top bar for the America sign-up screen, which offers only the mail option. After the base setup
 * it hides the phone button, zeroes the mail button's left margin and, once the slider has a
 * width, places the slider under the mail button without animation. setListener ignores its
 * argument, so this bar reports no selection changes.
 */
package com.drarorel.android.cnkimobile.person.signup;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioGroup;

import com.drarorel.android.cnkimoble.util.MyLog;

/**
 * 美国注册页登录方式选择
 */
public class AmericaSignUpTopBar extends SignUpTopBar
{
    public AmericaSignUpTopBar(Activity activity)
    {
        super(activity);
    }

    @Override
    protected void init()
    {
        super.init();
        mMail.setVisibility(View.VISIBLE);
        mPhone.setVisibility(View.GONE);

        RadioGroup.LayoutParams params = (RadioGroup.LayoutParams)mMail.getLayoutParams();
        MyLog.v("signup", "params.leftMargin = " + params.leftMargin);
        params.leftMargin = 0;
        mMail.setLayoutParams(params);

        mSlider.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Width is 0 before the first layout pass, so the listener waits for a real width
                // and removes itself after the single placement.
                if (mSlider.getWidth() > 0)
                {
                    int mail = calcSlidePos(mMail);
                    moveToPos(mail);
                    mSlider.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    @Override
    public void setListener(ITopListener listener)
    {

    }
}

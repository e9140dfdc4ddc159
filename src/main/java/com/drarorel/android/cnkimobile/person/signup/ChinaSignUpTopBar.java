/*
 * Top bar for the China sign-up screen with phone and mail radio buttons and a slider beneath
 * them. init checks phone, colours the checked label normal and the other gray, and places the
 * slider under phone once layout gives it a width. Each later check change recolours both labels,
 * calls onPhoneChecked or onMailChecked on mListener, and animates the slider from its current
 * translation to the chosen button. setChecked selects a button by number, which reaches the same
 * group listener when the state changes.
 */
package com.drarorel.android.cnkimobile.person.signup;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.MyLog;

/**
 * 本类控制动画，点击中国注册主页登录方式选择
 */
public class ChinaSignUpTopBar extends SignUpTopBar implements IAnimator
{
    public ChinaSignUpTopBar(Activity activity)
    {
        super(activity);
    }

    /**
     * Colours are read from the application resources on each call: true gives text_normal, false
     * gives text_gray2.
     */
    private void setCheckedColor(@NonNull RadioButton radioButton, boolean isChecked)
    {
        radioButton.setTextColor(isChecked ?
                CnkiApplication.getInstance().getResources().getColor(R.color.text_normal)
                :
                CnkiApplication.getInstance().getResources().getColor(R.color.text_gray2));
    }

    @Override
    protected void init()
    {
        super.init();
        RadioGroup radioGroup = getViewById(R.id.signup_radiogroup);
        // This check runs before the group listener is attached below, so the initial phone
        // selection does not call mListener.
        radioGroup.check(R.id.signup_phone);
        setCheckedColor(mPhone, true);
        setCheckedColor(mMail, false);

        mMail.setVisibility(View.VISIBLE);
        mPhone.setVisibility(View.VISIBLE);

        mSlider.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Width is 0 before the first layout pass; the listener waits for a real width and
                // removes itself after one placement.
                if (mSlider.getWidth() > 0)
                {
                    int phone = calcSlidePos(mPhone);
                    moveToPos(phone);
                    mSlider.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == R.id.signup_phone)
                {
                    setCheckedColor(mPhone, true);
                    setCheckedColor(mMail, false);
                    // mListener stays null until setListener is called; the colours and slider
                    // still update without it.
                    if (mListener != null)
                        mListener.onPhoneChecked();

                    int post  = calcSlidePos(mPhone);
                    MyLog.v("signup", "left = " + mSlider.getTranslationX() + ",pos = " + post);
                    // The animation starts from the slider's current translation, so no separate
                    // position is tracked.
                    moveToPosAnim(mSlider.getTranslationX(), post);
                }
                else if (checkedId == R.id.signup_mail)
                {
                    setCheckedColor(mPhone, false);
                    setCheckedColor(mMail, true);
                    if (mListener != null)
                        mListener.onMailChecked();

                    int left = calcSlidePos(mMail);
                    MyLog.v("signup", "left = " + mSlider.getTranslationX() + ",pos = " + left);
                    moveToPosAnim(mSlider.getTranslationX(), left);
                }
            }
        });
    }

    /**
     * 1 selects phone and 2 selects mail; any other value is ignored.
     */
    public void setChecked(int id)
    {
        switch (id)
        {
            case 1:
                mPhone.setChecked(true);
                break;
            case 2:
                mMail.setChecked(true);
                break;
        }
    }

    @Override
    public void setListener(ITopListener listener)
    {
        mListener = listener;
    }

    @Override
    public void animation(int left, int top, int width)
    {

    }
}

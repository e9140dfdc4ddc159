/*
 * Base for the sign-up top bar. It looks up a back button, phone and mail radio buttons, and a
 * slider in the host activity. The constructor stores the activity before calling init, because
 * init finds views through it. Subclasses get a slider position centred under a tab from
 * calcSlidePos and move the slider with or without animation. Back finishes the activity and then
 * notifies any registered listener.
 */
package com.drarorel.android.cnkimobile.person.signup;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.library.re.utils.AnimUtil;

public abstract class SignUpTopBar implements ITopBar, IGetView, View.OnClickListener{

    protected ITopListener mListener;
    protected RadioButton mPhone;
    protected RadioButton mMail;
    protected View mSlider;
    private Activity mActivity;

    public SignUpTopBar(Activity activity) {
        mActivity = activity;
        init();
    }

    /**
     * Returns the x offset that centres the slider under view. It takes the view's left edge in
     * the window plus half its width, minus half the slider width. For example, left 100, width
     * 200 and slider 40 give 100 + 100 - 20 = 180.
     */
    protected int calcSlidePos(View view) {
        int[] p = new int[2];
        view.getLocationInWindow(p);
        int posLeft = p[0];
        int posWidth = view.getWidth();
        mSlider.getLocationInWindow(p);
        int sliderWidth = mSlider.getWidth();
        return (posLeft + posWidth / 2 - sliderWidth / 2);

    }

    @Override
    public <T> T getViewById(int id) {
        return (T) mActivity.findViewById(id);
    }

    protected void init() {
        mBack = (ImageView) getViewById(R.id.signup_back);
        mBack.setOnClickListener(this);
        mPhone = (RadioButton) getViewById(R.id.signup_phone);
        mMail = (RadioButton) getViewById(R.id.signup_mail);
        mSlider = (View) getViewById(R.id.signup_slider);
    }

    protected void moveToPos(int pos) {
        mSlider.setTranslationX(pos);
    }

    protected void moveToPosAnim(float start, float end) {
        AnimUtil.move(mSlider, start, end);
    }

    private IBackListener mBackListener;
    private ImageView mBack;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.signup_back:
                if (mActivity != null) {
                    mActivity.finish();
                }
                if (mBackListener != null) {
                    mBackListener.onBack();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setOnBackListener(IBackListener listener) {
        mBackListener = listener;
    }

}

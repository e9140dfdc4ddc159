/*
 * An ImageView that loops a twelve-frame loading animation, capped at 16 dp square. setVisible
 * shows or hides it while starting or stopping that animation.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drarorel.android.cnkimoble.util.ScreenInfomationLoader;

public class LoadingImageView extends ImageView {
    private AnimationDrawable mAnimationDrawable;
    private Context mContext;

    public LoadingImageView(Context context) {
        super(context);
        init(context);
    }

    public LoadingImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mContext = context;

        mAnimationDrawable = new AnimationDrawable();
        int ID;
        // Frames are found by name, blue_loading0 to blue_loading11 in mipmap, and each is shown
        // for 100 ms, so one loop takes 1.2 s. A missing name yields id 0, and getDrawable then
        // throws Resources.NotFoundException.
        for (int i = 0; i < 12; i++) {
            ID = getResources().getIdentifier("blue_loading" + i, "mipmap", mContext.getPackageName());
            Drawable d = getResources().getDrawable(ID);
            mAnimationDrawable.addFrame(d, 100);
        }
        mAnimationDrawable.setOneShot(false);
        setImageDrawable(mAnimationDrawable);

        float density = ScreenInfomationLoader.getInstance().getDensity();
        // This converts 16 dp to pixels with rounding: at density 2.0, 16 × 2 + 0.5 = 32.5, which
        // truncates to 32.
        int sizE = (int) (16.f * density + 0.5f);

        setMaxWidth(sizE);
        setMaxHeight(sizE);
        mAnimationDrawable.start();
    }

    public void setVisible(boolean visible){
        // Starting before showing and stopping after hiding keeps the animation in step with
        // visibility when callers use this method rather than setVisibility.
        if (visible){
            mAnimationDrawable.start();
            setVisibility(VISIBLE);

        }else {
            setVisibility(GONE);
            mAnimationDrawable.stop();

        }
    }

}

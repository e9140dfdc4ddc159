/*
 * A gray panel that centers the same looping twelve-frame loading animation in a 16 dp square
 * child ImageView. setVisible shows or hides the panel while starting or stopping the animation.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.util.ScreenInfomationLoader;

public class LoadingView extends RelativeLayout {
    private AnimationDrawable mAnimationDrawable;
    private Context mContext;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mContext = context;

        ImageView imageView = new ImageView(mContext);
        mAnimationDrawable = new AnimationDrawable();
        int ID;
        // Frames load by name exactly as in LoadingImageView: blue_loading0 to blue_loading11 from
        // mipmap, 100 ms each, looping.
        for (int i = 0; i < 12; i++) {
            ID = getResources().getIdentifier("blue_loading" + i, "mipmap", mContext.getPackageName());
            Drawable d = getResources().getDrawable(ID);
            mAnimationDrawable.addFrame(d, 100);
        }
        mAnimationDrawable.setOneShot(false);
        imageView.setImageDrawable(mAnimationDrawable);
        // The gray background fills this whole layout, so it covers whatever lies beneath while
        // loading.
        setBackgroundColor(getResources().getColor(R.color.gray_f2));

        float density = ScreenInfomationLoader.getInstance().getDensity();
        int sizE = (int) (16.f * density + 0.5f);
        // The child is fixed at 16 dp in both directions (32 px at density 2.0). CENTER_IN_PARENT
        // keeps it centered whatever size this layout takes.
        LayoutParams animParam = new LayoutParams(sizE, sizE);
        animParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        addView(imageView, animParam);
        mAnimationDrawable.start();
    }

    public void setVisible(boolean visible){
        // Start then show, hide then stop, so the animation is running whenever this method makes
        // the view visible.
        if (visible){
            mAnimationDrawable.start();
            setVisibility(VISIBLE);

        }else {
            setVisibility(GONE);
            mAnimationDrawable.stop();

        }
    }

}

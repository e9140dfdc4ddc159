/*
 * Slides a view in or out along one axis, using translate animations measured in fractions of the
 * view's own size. Each method builds a MyTranslateAnimation, applies a decelerate interpolator,
 * the given duration and fill-after, attaches the listener only when it is non-null, and starts
 * the animation on the view. The two vertical methods also pass the view and its measured height
 * to setView before starting.
 */
package core.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class AnimationUtil {

    /**
     * 向左滑出视图
     *
     * @param view                要滑出的视图
     * @param animationListener   动画监听
     * @param animationDurationMillis 动画执行时间
     */
    public static void leftOut(View view,
                               Animation.AnimationListener animationListener, int animationDurationMillis) {
        // X runs from 0 to -1 of the view's width: a 300 px wide view ends 300 px to the left of
        // its place, just outside its own bounds.
        Animation mAnimation = new MyTranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mAnimation.setInterpolator(new DecelerateInterpolator());
        mAnimation.setDuration(animationDurationMillis);
        // Fill-after keeps the view drawn at its end position once the animation stops. Without
        // it, the view would jump back to its start.
        mAnimation.setFillAfter(true);
        if (null != animationListener) {
            mAnimation.setAnimationListener(animationListener);
        }
        view.startAnimation(mAnimation);
    }

    /**
     * 向右滑入视图
     *
     * @param view                要滑入的视图
     * @param animationListener   动画监听
     * @param animationDurationMillis 动画执行时间
     */
    public static void rightIn(View view,
                               Animation.AnimationListener animationListener, int animationDurationMillis) {
        // X runs from +1 width to 0, so the view enters from just past its right edge.
        Animation mAnimation = new MyTranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mAnimation.setInterpolator(new DecelerateInterpolator());
        mAnimation.setDuration(animationDurationMillis);
        mAnimation.setFillAfter(true);
        if (null != animationListener) {
            mAnimation.setAnimationListener(animationListener);
        }
        view.startAnimation(mAnimation);
    }


    /**
     * 从上向下滑入
     *
     * @param view                要滑入的视图
     * @param animationListener   动画监听
     * @param animationDurationMillis 动画执行时间
     */
    public static void topIn(View view,
                             Animation.AnimationListener animationListener, int animationDurationMillis) {
        // Y runs from -1 height to 0, so the view enters from just above its place.
        MyTranslateAnimation mAnimation = new MyTranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        // getMeasuredHeight is 0 until the view has been measured, so this should be called after
        // layout.
        mAnimation.setView(view, 0, view.getMeasuredHeight());
        mAnimation.setInterpolator(new DecelerateInterpolator());
        mAnimation.setDuration(animationDurationMillis);
        mAnimation.setFillAfter(true);
        if (null != animationListener) {
            mAnimation.setAnimationListener(animationListener);
        }
        view.startAnimation(mAnimation);
    }

    /**
     * 从下向上滑出
     *
     * @param view                要滑出的视图
     * @param animationListener   动画监听
     * @param animationDurationMillis 动画执行时间
     */
    public static void topOut(View view,
                              Animation.AnimationListener animationListener, int animationDurationMillis) {
        // Y runs from 0 to -1 height, so the view leaves upward by its full height.
        MyTranslateAnimation mAnimation = new MyTranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        // The height arguments are swapped compared with topIn: measured height first, then 0.
        mAnimation.setView(view, view.getMeasuredHeight(), 0);
        mAnimation.setInterpolator(new DecelerateInterpolator());
        mAnimation.setDuration(animationDurationMillis);
        mAnimation.setFillAfter(true);
        if (null != animationListener) {
            mAnimation.setAnimationListener(animationListener);
        }
        view.startAnimation(mAnimation);
    }
}

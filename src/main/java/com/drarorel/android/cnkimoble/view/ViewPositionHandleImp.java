/*
 * Adds a no-content page to a parent view and positions its prompt relative to the screen rather
 * than to the parent. The text top margin is applied at once, and the screen-based sizes are
 * captured for a global-layout listener. That listener runs after the page is added and laid out.
 * It pins the prompt block at a fixed fraction of screen height by subtracting the parent's
 * on-screen y. It also sizes the image to a fraction of screen width while keeping its aspect
 * ratio.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.util.MyLog;

public class ViewPositionHandleImp implements ViewPositionHandle {

    /**
     * Image width as a fraction of screen width, used through mWidthRatio.
     */
    private final float WIDTH_RATIO = 0.65f;
    private final float WIDTH_RATIO1 = 0.40f;


    /**
     * Top margin above the prompt text, in dp.
     */
    private final int MARGIN_TOP = 35;
    private final int MARGIN_TOP1 = 8;

    private float mWidthRatio = WIDTH_RATIO;

    /**
     * Fraction of screen height at which the top of the prompt block is placed.
     */
    private float TOPRATIO = 0.3f;

    public ViewPositionHandleImp() {
    }

    /**
     * 设置无内容页的位置
     *
     * @param rootView               承载无内容页的父视图
     * @param generalNoContentViewPre 无内容的内容装载视图
     */
    @Override
    public void handlePosition(@NonNull final ViewGroup rootView, @NonNull final GeneralNoContentViewPre generalNoContentViewPre) {
        // If any piece is missing the call does nothing, and nothing is added to rootView.
        if (rootView == null || generalNoContentViewPre == null || generalNoContentViewPre.getPromptImage() == null
                || generalNoContentViewPre.getPromptTxt() == null || generalNoContentViewPre.getPromptParent() == null) {
            return;
        }
        Context context = rootView.getContext();
        // The prompt text must sit in a LinearLayout, or this cast throws ClassCastException.
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)generalNoContentViewPre.getPromptTxt().getLayoutParams();
        layoutParam.topMargin = ViewUtils.dip2px(context,MARGIN_TOP);
        MyLog.v("no_content",layoutParam.getClass().getName());

        // Screen size comes from the application's default display, not from rootView, so margins
        // and widths are fractions of the full display.
        WindowManager windowManager = (WindowManager) CnkiApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        final int imageWidth = (int)(outMetrics.widthPixels * mWidthRatio);
        final int screenWidth = outMetrics.widthPixels;
        final int heightPixels = outMetrics.heightPixels;
        // 提示区域顶部位于屏幕高度的TOPRATIO处
        final int marginTop = (int)(heightPixels * TOPRATIO);


        // Registered before the page is added, so it fires on the layout pass that the addView
        // below triggers; the parent's on-screen position is known only after layout.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams)generalNoContentViewPre.getPromptParent().getLayoutParams();
                int[] locations = new int[2];
                rootView.getLocationOnScreen(locations);
                // Turns a screen offset into one relative to rootView. A height of 1920 gives
                // marginTop 576; with rootView at screen y 200 the margin is 376, so the prompt's
                // top lands at screen y 576. The margin goes negative when rootView starts below
                // that line.
                layoutParam.topMargin = marginTop -locations[1];
                MyLog.v("empty","locations.x = " +locations[0]+",y = "+locations[1]);
                MyLog.v("empty", "marginTop = " + marginTop + ",rootView.getTop() = " + rootView.getTop()
                        + ",layoutParams.topMargin = " + layoutParam.topMargin + ",rootView.getHeight = " + rootView.getMeasuredHeight() + ",rootView.getWidth = " + rootView.getMeasuredWidth());
                generalNoContentViewPre.getPromptParent().setLayoutParams(layoutParam);
                LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams)generalNoContentViewPre.getPromptImage().getLayoutParams();
                imgParams.width = imageWidth;
                int originalImgWidth = generalNoContentViewPre.getPromptImage().getMeasuredWidth();
                int originalImgHeight = generalNoContentViewPre.getPromptImage().getMeasuredHeight();
                if (originalImgWidth != 0 && originalImgHeight != 0) {
                    // Keeps the aspect ratio. A screen width of 1080 gives imageWidth 702, so an
                    // image measured at 300 by 200 gets a height of 702 / 300 * 200 = 468. Until
                    // the image has been measured, its height is left unchanged.
                    imgParams.height = (int)((float)imageWidth/originalImgWidth * originalImgHeight);
                }
                generalNoContentViewPre.getPromptImage().setLayoutParams(imgParams);
                // The listener stays until rootView has a non-zero size, so passes that run before
                // measuring are repeated on the next layout.
                if (rootView.getMeasuredWidth() > 0 && rootView.getMeasuredHeight() > 0) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        ViewGroup.LayoutParams viewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(generalNoContentViewPre.getRootView(),viewLayoutParams);
        rootView.invalidate();

    }

}

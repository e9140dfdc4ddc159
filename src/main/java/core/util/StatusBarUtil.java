/*
 * Colors the status bar on Lollipop and later in one of two ways: a solid color darkened by a
 * black overlay, or a bar drawn over full-screen content with a black scrim, optionally pushing
 * one view down by the bar's height. The height comes from the platform's status_bar_height
 * dimension resource. Below Lollipop both setters do nothing.
 */
package core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色与高度
 */
public class StatusBarUtil {

    /**
     * 状态栏设为 color，alpha（0-255）为叠加的黑色透明度
     */
    public static void setColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The translucent flag is cleared so that the solid color set below is what gets
            // drawn.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(calculateStatusColor(color, alpha));
        }
    }

    /**
     * 状态栏透明，alpha 为黑色遮罩透明度；needOffsetView 下移一个状态栏高度，避免内容被遮住
     */
    public static void setTranslucentForImageViewInFragment(Activity activity, int alpha, View needOffsetView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Content is laid out under the status bar, so it starts at the very top of the
            // screen; the padding added to needOffsetView below makes up for that.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));
            if (needOffsetView != null) {
                // The height is added to the view's existing top padding, so calling this twice on
                // the same view pushes it down twice.
                needOffsetView.setPadding(needOffsetView.getPaddingLeft(),
                        needOffsetView.getPaddingTop() + getStatusBarHeight(activity),
                        needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom());
            }
        }
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Yields 0 when the platform defines no such resource, since getIdentifier returns 0 when
        // nothing is found.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private static int calculateStatusColor(int color, int alpha) {
        // With alpha 0 the color is kept, and with alpha 255 it becomes black. For alpha 51, a =
        // 0.8, so a red channel of 200 becomes (int)(160 + 0.5) = 160.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        // The result is fully opaque; the input color's own alpha is dropped.
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }
}

/*
 * A ViewPager whose touch interception swallows an IllegalArgumentException thrown by the parent
 * class and treats that event as not intercepted.
 */
package core.windget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放缩图片用的 ViewPager：多指缩放时 ViewPager 会抛出 IllegalArgumentException，这里吞掉它。
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event to the child, such as a zoomable image.
            return false;
        }
    }
}

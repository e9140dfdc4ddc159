/*
 * Wraps a row's view in a horizontal scroller beside a delete menu, so the row can be swiped
 * sideways. The constructor inflates a wrapper that holds the menu and content groups and adds it
 * as the only child. attatchView then puts the caller's view into the content group and stores the
 * callback. Until the first layout with changed bounds, onMeasure sets the menu to mMenuWidth
 * pixels and the content to the screen width. Lifting the finger snaps the scroll to 0 or to
 * mMenuWidth around the mHalfMenuWidth threshold. openMenu, closeMenu and the finger-up path
 * report isOpen through OnslideCallBack.
 */
package core.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zxg.common.R;

import java.lang.reflect.Field;

public class SlidingDeleteMenu extends HorizontalScrollView {

    /**
     * Menu width in raw pixels, not scaled by screen density; also the snap target on finger-up.
     */
    private int mMenuWidth = 150;
    /**
     * Finger-up threshold: a scrollX above this snaps to mMenuWidth, anything else snaps back to
     * 0.
     */
    private int mHalfMenuWidth = 50;
    private GestureDetector mGestureDetector;

    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Becomes true after the first layout with changed bounds; from then on onMeasure stops
     * setting the child widths.
     */
    private boolean once;
    private boolean isOpen;

    private LinearLayout wrapper;
    private ViewGroup menu;
    private ViewGroup content;

    private float xDistance, yDistance, xLast, yLast;

    private OnslideCallBack listner;

    private Context context;


    public interface OnslideCallBack{
        void CallBack(SlidingDeleteMenu instance, Boolean opend);
    }

    public SlidingDeleteMenu(Context context) {
        this(context, null);
    }


    /**
     *
     * @param context
     * @param attrs 父级view中的属性页签
     */
    public SlidingDeleteMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Used only by onInterceptTouchEvent to judge whether a drag is mostly horizontal.
        mGestureDetector = new GestureDetector(new HScrollDetector());
        // Gives this view list-row layout params, so it fills the row width and wraps its height.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
        // 获取屏幕宽度
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        // The status bar height is 0 when its lookup fails, so the full screen height is kept in
        // that case.
        mScreenHeight = dm2.heightPixels - getStatusBarHeight(context);

        wrapper = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.slide_menu_delete, null);
        menu = (ViewGroup) wrapper.findViewById(R.id.sliding_del);
        content = (ViewGroup) wrapper.findViewById(R.id.sliding_content);

        // The wrapper becomes the single child that a HorizontalScrollView allows.
        addView(wrapper);
        // 将容器的滚动条隐藏
        setHorizontalScrollBarEnabled(false);

    }

    /**
     * Builds a list row: creates a menu, fills the content group with view at full size, and
     * stores the callback, which may be null.
     */
    public static SlidingDeleteMenu attatchView(Context context, View view, OnslideCallBack listner) {
        SlidingDeleteMenu menu = new SlidingDeleteMenu(context);

        menu.getContent().addView(view, new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        menu.getContent().requestLayout();
        menu.listner = listner;

        return menu;
    }
    public void closeMenu() {
        // Acts only when open, so repeated calls neither scroll nor notify twice.
        if (isOpen) {
            this.smoothScrollTo(0, 0);
            isOpen = false;
            if(listner != null) {
                listner.CallBack(this, isOpen);
            }
        }
    }

    public ViewGroup getContent() {
        return content;
    }

    /**
     * Reads the platform's internal status_bar_height resource id through reflection and converts
     * it to pixels; any exception is printed and the result stays 0.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");

            int x = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelSize(x);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Intercepts only when the scroll view itself would and the detector agrees. For a scroll,
        // the detector agrees when the horizontal distance exceeds the vertical, so a drag of dx 5
        // and dy 20 stays with the child.
        if(super.onInterceptTouchEvent(ev))
            return mGestureDetector.onTouchEvent(ev);
        else
            return false;
    }

    // 用于用户手指离开屏幕后，判断周是隐藏，还是显示
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // With the defaults, letting go at scrollX 80 exceeds 50 and snaps to 150, while 30
            // snaps back to 0; the callback is called in both cases.
            if (getScrollX() > mHalfMenuWidth) {
                this.smoothScrollTo(mMenuWidth, 0);
                isOpen = false;
                if(listner != null)
                    listner.CallBack(this, isOpen);
            } else {
                this.smoothScrollTo(0, 0);
                isOpen = true;
                if(listner != null)
                    listner.CallBack(this, isOpen);
            }

            // Consumes the up event, so the superclass's own up handling does not run after the
            // snap.
            return true;
        }

        return super.onTouchEvent(ev);

    }

    /**
     * 打开菜单
     */
    public void openMenu() {
        if (isOpen) {
            return;
        }
        this.smoothScrollTo(-mMenuWidth, 0);
        isOpen = true;
        if(listner != null)
            listner.CallBack(this, isOpen);
    }

    /**
     * Picks closeMenu or openMenu by isOpen, so each call reports one state change.
     */
    public void toggle() {
        if (isOpen) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    class HScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return Math.abs(distanceX) > Math.abs(distanceY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }
    }

    /**
     * Returns true when the event's x and y fall inside the rectangle that getGlobalVisibleRect
     * gives for the menu.
     */
    public boolean touchScrollLayout(MotionEvent ev) {
        boolean scroll = false;

        Rect scrollRect = new Rect();
        menu.getGlobalVisibleRect(scrollRect);
        int pointX = (int)ev.getX();
        int pointY = (int)ev.getY();
        if(scrollRect.contains(pointX, pointY))
        {
            scroll = true;
        }


        return scroll;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until once is set, fixes the menu at mMenuWidth and the content at the full screen
        // width, which makes the scroll range mMenuWidth.
        if (!once) {
            menu.getLayoutParams().width = mMenuWidth;
            content.getLayoutParams().width = mScreenWidth;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // On each layout with changed bounds, jumps without animation to x = -mMenuWidth and marks
        // the width setup as done.
        if (changed) {
            this.scrollTo(-mMenuWidth, 0);
            once = true;
        }
    }
}

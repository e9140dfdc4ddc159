/*
 * Stand-in for the AndroidSwipeLayout library (com.daimajia.swipe:library), which no registry
 * serves: the reader's list rows (favourites, books, search results, groups) slide their surface
 * aside to show a menu. Written from the reader's calls only: the last child is the surface, the
 * others are the menus behind it; open() moves the surface aside by the menu's width, close() puts
 * it back, and a horizontal swipe does the same while swiping is enabled. As in the library, the
 * menus of a closed layout are hidden and an open one's menu shows.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    public enum DragEdge {
        Left, Right, Top, Bottom
    }

    public enum Status {
        Open, Close
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> mListeners = new ArrayList<>();
    private final Map<DragEdge, View> mDragEdges = new EnumMap<>(DragEdge.class);
    /**
     * The mode is stored but never read; the library lays the menu out differently for each.
     */
    private ShowMode mShowMode = ShowMode.PullOut;
    private boolean mSwipeEnabled = true;
    private Status mStatus = Status.Close;
    private float mDownX;
    private final int mTouchSlop;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        mListeners.remove(listener);
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
    }

    public ShowMode getShowMode() {
        return mShowMode;
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return mSwipeEnabled;
    }

    /** The menu shown when the surface moves away from that edge. */
    public void addDrag(DragEdge edge, View child) {
        mDragEdges.put(edge, child);
    }

    public Status getOpenStatus() {
        return mStatus;
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getMenuView() {
        if (!mDragEdges.isEmpty()) {
            return mDragEdges.values().iterator().next();
        }
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private boolean menuOnLeft() {
        return mDragEdges.containsKey(DragEdge.Left) && !mDragEdges.containsKey(DragEdge.Right);
    }

    public void open() {
        open(true);
    }

    /**
     * The smooth flag is ignored: the surface jumps at once, where the library animates it.
     */
    public void open(boolean smooth) {
        View surface = getSurfaceView();
        View menu = getMenuView();
        if (surface == null || mStatus == Status.Open) {
            return;
        }
        for (SwipeListener l : new ArrayList<>(mListeners)) {
            l.onStartOpen(this);
        }
        int width = menu == null ? 0 : menu.getWidth();
        int offset = menuOnLeft() ? width : -width;
        surface.setTranslationX(offset);
        mStatus = Status.Open;
        showMenus();
        for (SwipeListener l : new ArrayList<>(mListeners)) {
            // onUpdate comes once with the final offset; the library reports each step of the
            // slide.
            l.onUpdate(this, offset, 0);
            l.onOpen(this);
        }
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null || mStatus == Status.Close) {
            return;
        }
        for (SwipeListener l : new ArrayList<>(mListeners)) {
            l.onStartClose(this);
        }
        surface.setTranslationX(0);
        mStatus = Status.Close;
        showMenus();
        for (SwipeListener l : new ArrayList<>(mListeners)) {
            l.onUpdate(this, 0, 0);
            l.onClose(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        showMenus();
    }

    /** The menu of an open layout shows; a closed one's menus, covered by the surface, are hidden. */
    private void showMenus() {
        View surface = getSurfaceView();
        View menu = getMenuView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int visibility = mStatus == Status.Open && child == menu ? VISIBLE : INVISIBLE;
            if (child != surface && child.getVisibility() != visibility) {
                child.setVisibility(visibility);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return Math.abs(ev.getX() - mDownX) > mTouchSlop;
        }
        return false;
    }

    /**
     * The surface does not follow the finger; it moves only when the touch ends past the slop.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = ev.getX() - mDownX;
                for (SwipeListener l : new ArrayList<>(mListeners)) {
                    // The distance moved in pixels is passed as xvel and 0 as yvel, where the
                    // library passes the release velocity.
                    l.onHandRelease(this, dx, 0);
                }
                if (Math.abs(dx) > mTouchSlop) {
                    boolean towardsOpen = menuOnLeft() ? dx > 0 : dx < 0;
                    if (towardsOpen) {
                        open();
                    } else {
                        close();
                    }
                    return true;
                }
                return super.onTouchEvent(ev);
            default:
                return true;
        }
    }
}

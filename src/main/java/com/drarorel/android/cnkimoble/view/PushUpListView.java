/*
 * ListView that watches each touch gesture and tells an OnTopListener when the user starts
 * dragging up or down. The top padding of a separate top view serves as a state flag for the
 * upward signal. Each signal fires at most once per gesture, and every event still goes on to
 * normal ListView handling.
 */
package com.drarorel.android.cnkimoble.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.drarorel.android.cnkimoble.util.LogSuperUtil;

/**
 * Description 可监听滑动到顶部事件的ListView
 */

public class PushUpListView extends ListView {

    /**
     * True when the gesture began with the first visible child flush with the list's top edge.
     */
    private boolean mIsTop = false;
    /**
     * Set once the upward signal has fired, so it isn't repeated within the same gesture.
     */
    private boolean mIsToTopDone = false;
    /**
     * External view whose paddingTop >= 0 allows the upward signal; without it only the first
     * check can't fire.
     */
    private View mTopView;

    public void setOnTopListener(OnTopListener mOnTopListener) {
        this.mOnTopListener = mOnTopListener;
    }

    private OnTopListener mOnTopListener;

    public PushUpListView(Context context) {
        super(context);
    }

    private int mLastY;//最后离开的Y值
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                mIsToTopDone = false;//按下重置
                // getChildAt(0) is the first visible child, so mIsTop means its top edge is at 0,
                // not necessarily that row 0 is showing.
                mLastY = (int) event.getY();
                View childAt = getChildAt(0);
                if (childAt!=null&&childAt.getTop()==0)mIsTop=true;
                else mIsTop=false;

                break;
            case MotionEvent.ACTION_UP:

                break;
            case MotionEvent.ACTION_MOVE:
                int y = (int) event.getY();
                // Delta since the previous event, because mLastY is updated on every move; it is
                // negative when the finger moves up, so 500 to 480 gives -20.
                int dy = y - mLastY;

                //特殊情况下的上滑，隐藏动画
                if (mTopView!=null&&mTopView.getPaddingTop()>=0&&!mIsToTopDone&&dy<0){
                    mIsToTopDone = true;
                    mIsTop = false;
                    LogSuperUtil.i("myscroll","特殊情况下的上滑，执行隐藏动画");
                    if (mOnTopListener!=null)mOnTopListener.toTop(true);
                }

                // Only for gestures that started at the top: an upward move with padding >= 0
                // sends true and a downward move sends false; clearing mIsTop keeps it to once.
                if (mIsTop&&mOnTopListener!=null&&mTopView!=null){
                    if (dy<0&&mTopView.getPaddingTop()>=0){
                        mIsTop = false;
                        mOnTopListener.toTop(true);
                    }else if (dy>0){
                        mIsTop = false;
                        mOnTopListener.toTop(false);
                    }
                }

                mLastY = y;
                break;
        }
        // Always passed to the ListView so scrolling and clicks keep working.
        return super.dispatchTouchEvent(event);
    }
    public void setTopView(View topView){
        this.mTopView = topView;
    }

    public PushUpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PushUpListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnTopListener{
        /**
         * @param isTop true 回到顶部 false离开顶部
         */
        void toTop(boolean isTop);
    }
}

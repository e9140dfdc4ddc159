/*
 * EditText with a delete icon on its right that is shown only while the text is not empty. A tap
 * released over the icon's horizontal band calls OnDrawableClickListener, and a key release seen
 * before the input method reaches BackListener. Only the two-argument constructor calls init, so
 * with the other constructors there is no icon, no text watcher and no icon taps.
 */
package com.drarorel.android.cnkimoble.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;

@SuppressLint("AppCompatCustomView")
public class Comment_EditText extends EditText implements TextWatcher{

    // 删除按钮的引用
    private Drawable draw;
    private final int CLEAR_HISTORY_SIZE = 20;
    private OnDrawableClickListener drawableClickListener;
    private BackListener listener;

    public Comment_EditText(Context context) {
        super(context);
    }

    public Comment_EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Comment_EditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Multiplies the value by the display density and rounds half up by adding 0.5 before the int
     * cast; 20 at density 2.75 gives 55.5 and then 55.
     */
    public static int dip2px(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }
    /**
     * 内容变化监听
     */
    @SuppressLint("NewApi")
    @Override
    public void afterTextChanged(Editable s) {
        // Runs only because init registers this object as its own TextWatcher.
        if (s.length() > 0){
            setDrawVisible(true);
        }else {
            setDrawVisible(false);

        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * 显示小图标
     */
    @SuppressLint("NewApi")
    public void init(Context context) {
        draw = this.getResources().getDrawable(R.drawable.delete_edit);
        // The icon is 20 dp square; setBounds is required because setCompoundDrawables draws with
        // the drawable's own bounds.
        int icon_width = Comment_EditText.dip2px(context, 20);
        draw.setBounds(0, 0, icon_width, icon_width); // 设置删除按钮大小的区域
        setDrawVisible(false);
        this.addTextChangedListener(this); // 这个是自己实现的TextWatcher，记得加上
    }

    @SuppressLint("NewApi")
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Reports only on key release, so one press gives one callback; returning false leaves the
        // event to normal handling.
        if (keyCode == 4 && event.getAction() == KeyEvent.ACTION_UP) {
            if (listener != null)
                listener.back(this);
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence text, int start,
                                 int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    /*
     * 当我们按下的位置，在EditText的宽度-图标到控件右边的间距-图标的宽度
     * 和EditText的宽度- 图标到控件右边的间距之间我们就算点击了图标，竖直方向就没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (draw != null) {
                boolean isInnerWidth;
                // The icon band runs from the width minus the total right padding, which includes
                // the drawable, to the width minus the plain right padding; width 300, total right
                // padding 80 and right padding 10 give x strictly between 220 and 290.
                isInnerWidth = (event.getX() > (this.getWidth() - this.getTotalPaddingRight()))
                        && (event.getX() < ((this.getWidth() - this.getPaddingRight())));
                // 点击删除图标，执行相应处理
                if (isInnerWidth && drawableClickListener != null) {
                    // The listener runs first, and normal touch handling still follows so that
                    // focus and cursor behave as usual.
                    drawableClickListener.onDrawableClick(this);
                    return super.onTouchEvent(event);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setBackListener(BackListener listener) {
        this.listener = listener;
    }

    /*
     * 显示或隐藏删除图标
     */
    public void setDrawVisible(boolean visible) {
        // Sets all four compound drawables, so any left, top or bottom drawable set elsewhere is
        // removed.
        this.setCompoundDrawables(null, null, visible ? draw : null, null);
    }

    /**
     * 当点击删除图标的时候通知外界
     *
     */
    public interface OnDrawableClickListener {

        void onDrawableClick(View v);

    }

    public void setDrawableClickListener(OnDrawableClickListener pListener) {

        this.drawableClickListener = pListener;

    }
    public interface BackListener {

        /**
         * Receives this field when the key checked in onKeyPreIme is released.
         */
        public void back(TextView v);
    }

}

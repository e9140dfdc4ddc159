/*
 * Swaps the button's background among enabled, pressed and disabled drawables, and handles touches
 * itself to decide when a click happens. The enabled drawable is the background the view had when
 * initButton ran. The pressed and disabled drawables come from styled attributes or from the
 * setters. updateButtonBg is the one place that changes the background, and it does nothing when
 * asked for the state already in currentState. Only the (Context, AttributeSet) constructor calls
 * initButton, so views built with the other constructors keep null drawables and never change
 * their background.
 */
package com.galmetra.android.mc.comp.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.galmetra.android.mc.R;
import com.galmetra.android.mc.comp.util.CompUtils;

/**
 * 
 * Button控件，能够更换在启用，禁用和点击状态下的背景图片
 */
public class TbcButton extends Button {

    /**
     * button状态
     */
    private enum State {
        ENABLE, PRESSED, DISNABLEED
    }

    /**
     * 点击状态下背景图片
     */
    private Drawable pressedBackground;

    /**
     * 禁用状态下背景图片
     */
    private Drawable disnableBackground;

    /**
     * 启用状态下背景图片
     */
    private Drawable enableBackground;

    /**
     * 属性
     */
    private AttributeSet attrs;

    /**
     * 当前状态
     */
    private State currentState = State.ENABLE;

    /**
     * 改变背景
     * 
     * @param state
     *            点击状态
     */
    private void updateButtonBg(State state) {
        // Because of this check, repeated calls for the same state, such as two setEnabled(false)
        // calls in a row, do nothing.
        if (currentState != state) {
            if (state == State.PRESSED && pressedBackground != null) {
                this.setBackgroundDrawable(pressedBackground);
            } else if (state == State.DISNABLEED && disnableBackground != null) {
                this.setBackgroundDrawable(disnableBackground);
            } else if (state == State.ENABLE && enableBackground != null) {
                this.setBackgroundDrawable(enableBackground);
            }
            // currentState advances even when the matching drawable is null, so the state is
            // recorded while the background stays as it was.
            currentState = state;
        }
    }

    /**
     * 初始化button
     * 
     * @param context
     *            上下文
     */
    public void initButton(Context context) {
        // This must run before any state change, because the background the view was inflated with
        // becomes the enabled drawable.
        enableBackground = this.getBackground();
        // This reads the attrs field, so the constructor has to store attrs before calling
        // initButton.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TbcButton);
        pressedBackground = typedArray.getDrawable(R.styleable.TbcButton_button_pressedBackground);
        disnableBackground = typedArray.getDrawable(R.styleable.TbcButton_button_disnabledBackground);
        typedArray.recycle();
        // currentState starts as ENABLE, so an enabled button needs no call here, while a disabled
        // one switches to its disabled drawable at once.
        if (!isEnabled()) {
            updateButtonBg(State.DISNABLEED);
        }
    }

    /**
     * @param attrs
     *            属性
     * @param context
     *            上下文
     */
    public TbcButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before initButton, which reads it.
        this.attrs = attrs;
        initButton(context);
    }

    /**
     * @param attrs
     *            属性
     * @param defStyle
     *            样式
     * @param context
     *            上下文
     */
    public TbcButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * @param context
     *            上下文
     */
    public TbcButton(Context context) {
        super(context);
    }

    /**
     * 响应事件，如果button禁用则为不执行，如果启用，则执行onClick
     * 
     * @param event
     *            执行事件
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button consumes every event and shows the disabled drawable, so no click is
        // performed.
        if (!isEnabled()) {
            updateButtonBg(State.DISNABLEED);
            return true;
        }

        // Down, up and cancel are handled. Move changes nothing, so the pressed background stays
        // until an up or a cancel arrives.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updateButtonBg(State.PRESSED);
                break;
            case MotionEvent.ACTION_UP:
                updateButtonBg(State.ENABLE);
                // performClick runs only when CompUtils.isClick accepts this up event for this
                // view.
                if (CompUtils.isClick(event, this)) {
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                updateButtonBg(State.ENABLE);
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }

    /**
     * @param disnableBackground
     *            禁用状态下的背景图片
     */
    public void setDisnableBackground(Drawable disnableBackground) {
        // The setter only stores the drawable, and it is shown on the next call to updateButtonBg
        // that moves to a different state.
        this.disnableBackground = disnableBackground;
    }

    /**
     * @param enabled
     *            设置button是否可用
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // isEnabled is read after super so that the background follows the value the view actually
        // stored.
        if (isEnabled()) {
            updateButtonBg(State.ENABLE);
        } else {
            updateButtonBg(State.DISNABLEED);
        }
    }

    /**
     * @param pressedBackground
     *            点击状态的背景图片
     */
    public void setPressedBackground(Drawable pressedBackground) {
        this.pressedBackground = pressedBackground;
    }

}

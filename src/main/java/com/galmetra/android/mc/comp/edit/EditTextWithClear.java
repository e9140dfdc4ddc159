/*
 * An EditText that shows its right compound drawable as a clear button only while it holds text,
 * and empties the text when a touch is released over that drawable. init keeps the drawables set
 * in the layout, works out the width of the clear area and registers a watcher whose
 * afterTextChanged hides or shows the drawable. onTouchEvent works out the touch boundary from the
 * view width on the first touch. If no right drawable is set, init returns early, no watcher is
 * added and touches never clear the text.
 */
package com.galmetra.android.mc.comp.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.EditText;

import com.galmetra.android.mc.character.StringUtils;

/**
 * 
 * @Title: EditTextWithClear.java
 * @Package com.galmetra.android.mc.comp.edit
 * @Description:带清空内容功能的EditText
 */
public class EditTextWithClear extends EditText {
  /**
   * 图片列表
   */
  private Drawable[] drawable;

  /**
   * 删除图像所在的区域范围
   */
  private int drawableTouchRect = 0;

  /**
   * touch限制范围
   */
  private int touchLimit = 0;

  /**
   * 图片距离右边界
   */
  private int interval = 10;

  public EditTextWithClear(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  /**
   * @Description 初始化EditText样式
   */
  public void init() {

    // The array is kept because the right drawable is removed while the field is empty and has to
    // be put back later. Index 2 is the right drawable, in left, top, right, bottom order.
    drawable = getCompoundDrawables();
    if (null == drawable[2]) {
      return;
    }
    // The clear area is the icon width plus the 10 px gap. For example, a 32 px icon gives 42.
    drawableTouchRect = drawable[2].getIntrinsicWidth() + interval;
    addTextChangedListener(new BaseTextWatcher());
    if (StringUtils.isEmpty(getText().toString())) {
      setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    } else {
      setCompoundDrawablesWithIntrinsicBounds(null, null, drawable[2], null);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    super.onTouchEvent(event);
    // The width is read on the first touch, when layout has run, and is then kept even if the view
    // is resized. For example, a width of 480 with a clear area of 42 gives a boundary of 438.
    if (0 == touchLimit) {
      touchLimit = this.getWidth() - drawableTouchRect;
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_UP:
        if (0 == drawableTouchRect) {
          return true;
        }
        int x = (int) event.getX();
        // A release at x 450 with that boundary clears the text; a release at x 400 leaves it.
        if (x > touchLimit && !TextUtils.isEmpty(getText())) {
          setText("");
        }
        break;

      default:
        break;
    }
    // Every event is reported as consumed, whether or not it cleared the text.
    return true;
  }


  /**
   * @Description 刷新展示状态
   */
  public void setClearDrawableState(Editable s) {
    // This relies on drawable[2], which init saved from the layout.
    if (TextUtils.isEmpty(s)) {
      setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    } else {
      setCompoundDrawablesWithIntrinsicBounds(null, null, drawable[2], null);
    }
  }

  /**
   * 
   * @Title: EditTextWithClear.java
   * @Package com.galmetra.android.mc.comp.edit
   * @Description:输入框内容修改监听器
   */
  class BaseTextWatcher implements TextWatcher {
    @Override
    public void afterTextChanged(Editable s) {
      setClearDrawableState(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
        int after) {
      Log.d("EditTextWithClear", s.toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      Log.d("EditTextWithClear", s.toString());
    }
  }
}

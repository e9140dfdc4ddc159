package com.drarorel.android.cnkimoble.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 打开或关闭软键盘
 */
public class KeyBoardUtils {
    /**
     * 打开软键盘
     *
     * @param mEditText 输入框
     * @param mContext  上下文
     */
    public static void openKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // This is a request tied to the given field. The toggle below is a second, window-level
        // request, made only when the first one is not accepted.
        if (!imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT)) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * 关闭软键盘
     *
     * @param mEditText 输入框
     * @param mContext  上下文
     */
    public static void closeKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // This hides the keyboard bound to the window that holds mEditText, so the field must
        // already be attached to a window.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
    public static void hideKeyboard(final View viewContainingEditText) {
        final InputMethodManager imm = (InputMethodManager)viewContainingEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide call is skipped unless the input method manager reports itself active.
        if (imm.isActive()) {

            imm.hideSoftInputFromWindow(viewContainingEditText.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }
}

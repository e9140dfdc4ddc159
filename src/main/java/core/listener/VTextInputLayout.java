/*
 * Applies the same validation as VText to a TextInputLayout. The watcher is attached to the
 * layout's inner EditText, and each validation also shows or clears the error on the layout
 * itself. Because validation runs after every edit, the error text updates while the user types.
 * getHasError re-validates and refreshes the display as well.
 */
package core.listener;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;

import core.util.ValidateUtil;

public class VTextInputLayout {

    private Boolean hasError = false;
    private String name;
    private String errorMessage;
    private Regex reg;
    private int minLength = 0;
    private int maxLength = 0;

    TextInputLayout textInputLayout;
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            validate();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    private VTextInputLayout(TextInputLayout editText, Regex reg, String name) {
        this.name = name;
        this.reg = reg;
        this.textInputLayout = editText;
        // getEditText() must already return the child EditText when this is constructed, or
        // attaching the watcher fails.
        textInputLayout.getEditText().addTextChangedListener(watcher);
    }

    private VTextInputLayout(TextInputLayout editText, Regex reg, String name, int min, int max) {
        this.name = name;
        this.reg = reg;
        this.textInputLayout = editText;
        textInputLayout.getEditText().addTextChangedListener(watcher);
        this.minLength = min;
        maxLength = max;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Boolean getHasError() {
        validate();
        return hasError;
    }

    public String getText() {
        return textInputLayout.getEditText().getText().toString().trim();
    }

    public static VTextInputLayout validate(TextInputLayout editText, Regex reg, String name) {
        return new VTextInputLayout(editText, reg, name);
    }

    public static VTextInputLayout validate(TextInputLayout editText, Regex reg, int min, int max, String name) {
        return new VTextInputLayout(editText, reg, name, min, max);
    }

    private void validate() {
        hasError = false;
        errorMessage = "";
        String text = textInputLayout.getEditText().getText().toString().trim();
        if (reg == Regex.PHOEN) {
            if (!ValidateUtil.isPhone(text)) {
                hasError = true;
                errorMessage = "'" + this.name + "'格式不正确";
            }
        }

        // Length bounds apply only for TEXT and only when above 0. For example, with max 5 the
        // text "abcdef" has length 6 and fails with the maximum message.
        if (reg == Regex.TEXT) {
            if (minLength > 0) {
                if (text.length() < minLength) {
                    hasError = true;
                    errorMessage = "'" + this.name + "'至少" + minLength + "个字符";
                }
            }
            if (maxLength > 0) {
                if (text.length() > maxLength) {
                    hasError = true;
                    errorMessage = "'" + this.name + "'最多允许" + maxLength + "个字符";
                }
            }
        }

        // Runs after the rule checks and overwrites their message, so an empty or all-space field
        // always shows the not-empty error.
        if (text.equals("")) {
            hasError = true;
            errorMessage = "'" + this.name + "'不能为空";
        }
        // Disabling the error when the text is valid removes the previous message from the layout.
        // When there is an error, the layout shows the last message set above.
        if (hasError) {
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(errorMessage);
        } else {
            textInputLayout.setErrorEnabled(false);
        }
    }

    /**
     * 验证规则
     */
    public enum Regex {
        PHOEN(0), TEXT(1), EMAIL(2);
        private final int value;

        private Regex(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }


    }
}

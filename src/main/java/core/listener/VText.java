/*
 * Attaches a validation rule to an EditText and re-checks the trimmed text after every edit
 * through a TextWatcher, keeping the latest result in hasError and errorMessage. Instances are
 * made only through the static validate factories. getHasError validates again before answering,
 * so its result matches the current text.
 */
package core.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import core.util.ValidateUtil;

public class VText {

    private Boolean hasError = false;
    private String name;
    private String errorMessage;
    private Regex reg;
    /**
     * A bound of 0 or less disables that length check, and both bounds apply only to the TEXT
     * rule.
     */
    private int minLength = 0;
    private int maxLength = 0;

    EditText editText;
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

    private VText(EditText editText, Regex reg, String name) {
        this.name = name;
        this.reg = reg;
        this.editText = editText;
        editText.addTextChangedListener(watcher);
    }

    private VText(EditText editText, Regex reg, String name, int min, int max) {
        this.name = name;
        this.reg = reg;
        this.editText = editText;
        editText.addTextChangedListener(watcher);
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
        return editText.getText().toString().trim();
    }

    public static VText validate(EditText editText, Regex reg, String name) {
        return new VText(editText, reg, name);
    }

    public static VText validate(EditText editText, Regex reg, int min, int max, String name) {
        return new VText(editText, reg, name, min, max);
    }

    private void validate() {
        hasError = false;
        errorMessage = "";
        String text = editText.getText().toString().trim();
        // Checks run in order, and a later failure overwrites the message of an earlier one.
        if (reg == Regex.PHOEN) {
            if (!ValidateUtil.isPhone(text)) {
                hasError = true;
                errorMessage = "'" + this.name + "'格式不正确";
            }
        }

        if (reg == Regex.TEXT) {
            // Lengths are counted after trimming: with min 3 and max 10, the text "  ab " has
            // length 2 and fails with the minimum message.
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

        // Runs last, so empty text always reports the not-empty message whatever failed before.
        // Text of only spaces counts as empty because it was trimmed.
        if (text.equals("")) {
            hasError = true;
            errorMessage = "'" + this.name + "'不能为空";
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

/*
 * Runs the same validation as the EditText version, but bound to a TextInputLayout: it reads the
 * layout's inner EditText and also shows or clears the error on the layout itself. The factories
 * attach a TextWatcher to that inner EditText, so every edit reruns validate(). Each run
 * recomputes hasError and errorMessage, then updates the layout's error display; getHasError()
 * runs the same pass.
 */
package core.listener;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;

import core.util.ValidateUtil;

public class VTextInputLayout {

    TextWatcher watcher;
    TextInputLayout textInputLayout;
    private String name;
    private Boolean hasError;
    private int minLength;
    private int maxLength;
    private Regex reg;
    private String errorMessage;

    /**
     * getEditText() is called in this constructor, so the layout must already contain its EditText
     * when the factory runs. Otherwise it returns null and the listener registration throws.
     */
    private VTextInputLayout(TextInputLayout ti, Regex reg, String name) {
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validate();
            }
        };

        hasError = false;
        minLength = maxLength = 0;
        this.name = name;
        this.reg = reg;
        this.textInputLayout = ti;
        this.textInputLayout.getEditText().addTextChangedListener(watcher);
    }

    private VTextInputLayout(TextInputLayout ti, Regex reg, String name, int min, int max) {
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validate();
            }
        };

        hasError = false;
        // Bounds are cleared, then replaced by min and max. A 0 for either leaves that side
        // unchecked, and both matter only for Regex.TEXT.
        minLength = maxLength = 0;
        this.name = name;
        this.reg = reg;
        this.textInputLayout = ti;
        this.textInputLayout.getEditText().addTextChangedListener(watcher);
        this.minLength = min;
        this.maxLength = max;
    }

    public static VTextInputLayout validate(TextInputLayout ti, Regex reg, String name) {
        return new VTextInputLayout(ti, reg, name);
    }

    public static VTextInputLayout validate(TextInputLayout ti, Regex reg, int min, int max, String name) {
        return new VTextInputLayout(ti, reg, name, min, max);
    }

    private void validate() {
        hasError = false;
        errorMessage = "";
        // Because of trimming, surrounding spaces count toward neither length nor emptiness, so "
        // " is treated as empty.
        String text = textInputLayout.getEditText().getText().toString().trim();
        if (reg == Regex.PHOEN) {
            if (!ValidateUtil.isPhone(text)) {
                hasError = true;
                errorMessage = "'" + name + "'格式不正确";
            }
        }
        if (reg == Regex.EMAIL) {
            if (!ValidateUtil.isEmail(text)) {
                hasError = true;
                errorMessage = "'" + name + "'格式不正确";
            }
        }
        if (reg == Regex.TEXT) {
            if (minLength > 0 && text.length() < minLength) {
                hasError = true;
                errorMessage = "'" + name + "'至少" + minLength + "个字符";
            }
            if (maxLength > 0 && text.length() > maxLength) {
                hasError = true;
                errorMessage = "'" + name + "'最多允许" + maxLength + "个字符";
            }
        }

        // Checked last, so for an empty field the empty message replaces any phone, email or
        // length message set above.
        if (text.equals("")) {
            hasError = true;
            errorMessage = "'" + name + "'不能为空";
        }

        // The error display follows hasError: a failing check shows errorMessage under the field,
        // and a passing one disables the error area so the old message disappears.
        if (hasError) {
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(errorMessage);
        } else {
            textInputLayout.setErrorEnabled(false);
        }
    }

    public String getText() {
        return textInputLayout.getEditText().getText().toString().trim();
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Besides returning the flag, this call refreshes the layout's error display as a side effect
     * of validate().
     */
    public Boolean getHasError() {
        validate();
        return hasError;
    }

    /**
     * A separate enum from VText.Regex, so constants of one cannot be passed to the other's
     * factories.
     */
    public enum Regex {
        PHOEN(0), TEXT(1), EMAIL(2);
        private final int value;

        Regex(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}

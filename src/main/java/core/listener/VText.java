/*
 * Checks the trimmed text of an EditText against one of three rules (phone, email or length) and
 * keeps an error flag and message for the caller. The static validate factories attach a
 * TextWatcher whose afterTextChanged reruns validate() after every edit. getHasError() reruns it
 * again before answering, so the flag matches the current text even when no edit has happened.
 */
package core.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import core.util.ValidateUtil;

public class VText {

    EditText editText;
    TextWatcher watcher;
    private String name;
    private Boolean hasError;
    /**
     * Length bounds apply only to Regex.TEXT, and a value of 0 disables that bound. With the
     * three-argument factory, a TEXT field therefore gets nothing but the empty check.
     */
    private int minLength;
    private int maxLength;

    private Regex reg;
    private String errorMessage;


    private VText(EditText ed, Regex reg, String name) {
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
        editText = ed;
        // Registering here means validate() runs after every change to the field from construction
        // on; no code here removes the watcher.
        editText.addTextChangedListener(watcher);
    }

    private VText(EditText ed, Regex reg, String name, int min, int max) {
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
        editText = ed;
        editText.addTextChangedListener(watcher);
        minLength = min;
        maxLength = max;
    }

    public static VText validate(EditText et, Regex reg, String name) {
        return new VText(et, reg, name);
    }

    public static VText validate(EditText et, Regex reg, int min, int max, String name) {
        return new VText(et, reg, name, min, max);
    }

    /**
     * Each failing check overwrites errorMessage, so the last one wins. Example: TEXT with min 3
     * and max 10, input "  ab  " trims to "ab"; length 2 is below 3, so hasError becomes true with
     * the at-least-3 message.
     */
    private void validate() {
        hasError = false;
        errorMessage = "";
        String text = editText.getText().toString().trim();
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
        // The empty test runs last, so blank or all-space input reports the empty message in place
        // of any format or length message set above.
        if (text.equals("")) {
            hasError = true;
            errorMessage = "'" + name + "'不能为空";
        }
    }

    public String getText() {
        return editText.getText().toString().trim();
    }

    /**
     * Null until validate() first runs, since no constructor sets it; after that it is an empty
     * string whenever the text passed.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    public Boolean getHasError() {
        validate();
        return hasError;
    }

    /**
     * validate() compares these constants directly; the int given to each is only exposed through
     * value().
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

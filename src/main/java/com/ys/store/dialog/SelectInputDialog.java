/*
 * Centred dialog with a single text field, an optional character filter and OK/cancel buttons,
 * returning the entered text to OnSelectSuccess. The constructor arguments set the title, hint,
 * initial text, minimum line count and allowed characters. initView applies them and wires the
 * buttons. dismiss hides the soft keyboard before closing.
 */
package com.ys.store.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

import core.activity.BaseDialog;
import core.util.CommonUtil;

import io.dcloud.H54305372.R;

import java.util.regex.Pattern;

public class SelectInputDialog extends BaseDialog {
    @ViewInject(R.id.head_title)
    TextView head_title;
    @ViewInject(R.id.cancle_btn)
    TextView cancle_btn;
    @ViewInject(R.id.confirm_btn)
    TextView confirm_btn;
    @ViewInject(R.id.value_edit)
    private EditText value_edit;
    private OnSelectSuccess listener;
    private String defaultString = "", title = "", hint, acceptedChars;
    private int minLines = 1;

    public SelectInputDialog(Context context, String title, String acceptedChars, String hint, String defaultString, int minLines, OnSelectSuccess listener) {
        super(context, -1, -1);
        this.acceptedChars = acceptedChars;
        this.listener = listener;
        this.hint = hint;
        this.defaultString = defaultString;
        this.title = title;
        this.minLines = minLines;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(lp);
        initView();
    }

    private void initView() {
        value_edit.setHint(hint);
        value_edit.setText(defaultString);
        // Puts the cursor after the prefilled text, so defaultString must be non-null here.
        value_edit.setSelection(defaultString.length());
        value_edit.setMinLines(minLines);
        head_title.setText(title + "");

        // A blank acceptedChars leaves input unrestricted. Otherwise only its characters can be
        // typed.
        if(acceptedChars.trim().length()>0){
            value_edit.setKeyListener(new NumberKeyListener() {
                @Override
                protected char[] getAcceptedChars() {
                    return acceptedChars.toCharArray();
                }
                @Override
                public int getInputType() {
                    // Matches the whole string: "0123456789." gives a numeric keyboard, while
                    // "abc123" contains letters and gets a text keyboard.
                    if(Pattern.matches("[0-9.]+",acceptedChars)){
                        return InputType.TYPE_CLASS_NUMBER;
                    }else{
                        return InputType.TYPE_CLASS_TEXT;
                    }
                }

            });
        }


        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a toast and keeps the dialog open.
                if (CommonUtil.isNullOrEmpty(value_edit)) {
                    CommonUtil.showToast(getContext(), "输入不能为空");
                    return;
                }
                if (listener != null) {
                    listener.succress(value_edit.getText().toString());
                }
                dismiss();
            }
        });
    }


    public interface OnSelectSuccess {
        void succress(String value);
    }


    @Override
    public void dismiss() {
        // Hides the keyboard before the window goes, so every close path, including cancel,
        // confirm and back, drops it.
        hideSoftInput();
        super.dismiss();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.customer_dialog_layout;
    }
}

/*
 * Asks for a number in a centred, non-cancellable dialog whose text box starts with a default
 * value. Confirm hands the dialog and the raw text to OnSelectSuccess without checking or closing,
 * so the listener decides whether to dismiss; cancel just closes. dismiss() hides the soft
 * keyboard before closing.
 */
package com.ys.user.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;

import core.activity.BaseDialog;
import core.util.CommonUtil;

import io.dcloud.H54305372.R;

public class GoodsOrderSelectNumDialog extends BaseDialog {

    @ViewInject(R.id.cancle_btn)
    TextView cancle_btn;

    @ViewInject(R.id.confirm_btn)
    TextView confirm_btn;

    @ViewInject(R.id.value_edit)
    EditText value_edit;
    private OnSelectSuccess listener;
    private String defaultString;

    public GoodsOrderSelectNumDialog(Context context, int width, int height, String defaultString,OnSelectSuccess listener) {
        super(context, width, height);
        this.listener = listener;
        this.defaultString=defaultString;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The text is passed as typed, so it may be empty or not a number.
                    listener.succress(GoodsOrderSelectNumDialog.this, value_edit.getText().toString());
                }
            }
        });
        // A null default becomes an empty box; otherwise the cursor goes to the end, so "12" puts
        // it at position 2 and typing appends.
        value_edit.setText(CommonUtil.null2String(defaultString));
        if (CommonUtil.null2String(defaultString).length()>0){
            value_edit.setSelection(CommonUtil.null2String(defaultString).length());
        }

    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before the window goes, so it does not stay up after the dialog
        // closes.
        hideSoftInput();
        super.dismiss();
    }



    @Override
    protected int getContentViewId() {
        return R.layout.goods_order_select_num_dialog;
    }


    public interface OnSelectSuccess {
        void succress(GoodsOrderSelectNumDialog dialog, String num);
    }


}

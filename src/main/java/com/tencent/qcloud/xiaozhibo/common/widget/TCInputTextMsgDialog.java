package com.tencent.qcloud.xiaozhibo.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The message input of the live room: a text field, a 弹幕 switch (send as a flying comment) and
 * a send button; sending passes the text and the switch to the listener and closes the dialog.
 */
public class TCInputTextMsgDialog extends Dialog {
    private OnTextSendListener mOnTextSendListener;

    public interface OnTextSendListener {
        void onTextSend(String msg, boolean tanmuOpen);
    }

    public TCInputTextMsgDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(0xFFFFFFFF);
        row.setGravity(Gravity.CENTER_VERTICAL);
        final CheckBox danmu = new CheckBox(context);
        danmu.setText("弹幕");
        row.addView(danmu);
        final EditText input = new EditText(context);
        input.setHint("和大家说点什么吧");
        row.addView(input, new LinearLayout.LayoutParams(0, -2, 1));
        Button send = new Button(context);
        send.setText("发送");
        row.addView(send);
        setContentView(row);
        getWindow().setGravity(Gravity.BOTTOM);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = input.getText().toString().trim();
                if (mOnTextSendListener != null) {
                    mOnTextSendListener.onTextSend(msg, danmu.isChecked());
                }
                input.setText("");
                dismiss();
            }
        });
    }

    public void setmOnTextSendListener(OnTextSendListener listener) {
        mOnTextSendListener = listener;
    }
}

package com.tencent.qcloud.xiaozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.tencent.giftrain.model.BoxPrizeBean;

/**
 * Shows what an opened red packet gave: the prize, or the message when it gave nothing.
 */
public class LiveRedpacketActResultDialog extends Dialog {
    private final TextView text;

    public LiveRedpacketActResultDialog(Context context) {
        super(context);
        text = new TextView(context);
        int p = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(p, p, p, p);
        setContentView(text);
        setCanceledOnTouchOutside(true);
    }

    public void setData(BoxPrizeBean prize) {
        setTitle(prize.amount > 0 ? "恭喜中奖" : "很遗憾");
        text.setText(prize.message == null ? "" : prize.message);
    }
}

/*
 * A bottom toolbar for the audience screen of a live room, with share, gift, goods and
 * message-input buttons and a like counter. Each click handler passes the current roomId to the
 * live UI business object, so setRoomId must be called before the buttons are used. The message
 * button opens a full-width input dialog whose sent text comes back through onTextSend. That text
 * is checked and then forwarded to the hosting activity, which also receives gift sends from the
 * gift dialog.
 */
package com.tencent.qcloud.xiaozhibo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qcloud.xiaozhibo.LiveAppContext;
import com.tencent.qcloud.xiaozhibo.R;
import com.tencent.qcloud.xiaozhibo.audience.TCAudienceActivity;
import com.tencent.qcloud.xiaozhibo.business.LiveUiBaseBusiness;
import com.tencent.qcloud.xiaozhibo.common.widget.TCInputTextMsgDialog;

import java.io.UnsupportedEncodingException;

public class LiveAnchorBottomView extends LinearLayout implements TCInputTextMsgDialog.OnTextSendListener {
    private static final String TAG = LiveAnchorBottomView.class.getSimpleName();
    View btn_share, btn_gift, btn_message_input,buypacker;
    TCAudienceActivity activity;
    TextView like_count_tv;
    String roomId;
    private TCInputTextMsgDialog mInputTextMsgDialog;
    public LiveAnchorBottomView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast fails if the view is inflated in any context other than TCAudienceActivity, so
        // it can only live inside that activity.
        activity = (TCAudienceActivity) context;
        inflate(context, R.layout.live_anchor_bottom_view,this);
        // In the layout preview nothing below runs, which leaves every button field, like_count_tv
        // and the dialog null.
        if(!isInEditMode()){
            // mutate gives this button its own copy of the drawable, so setting alpha to 100 out
            // of 255 does not change other views that share the background.
            findViewById(R.id.btn_message_input).getBackground().mutate().setAlpha(100);
            mInputTextMsgDialog = new TCInputTextMsgDialog(context, R.style.InputDialog);
            mInputTextMsgDialog.setmOnTextSendListener(this);

            btn_share = findViewById(R.id.btn_share);
            btn_gift = findViewById(R.id.btn_gift);
            buypacker = findViewById(R.id.buypacker);
            like_count_tv = (TextView) findViewById(R.id.like_count_tv);
            btn_message_input = findViewById(R.id.btn_message_input);

            btn_share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // roomId is read when the button is clicked, not when the listener is created,
                    // so a later setRoomId still takes effect here.
                    LiveAppContext.getLiveAppInstance().getLiveUiBusiness().showLiveRoomShareDialog(activity, roomId);
                }
            });

            btn_message_input.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInputMsgDialog();
                }
            });

            buypacker.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveAppContext.getLiveAppInstance().getLiveUiBusiness().showLiveRoomGoodsDialog(context, roomId);
                }
            });

            btn_gift.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveAppContext.getLiveAppInstance().getLiveUiBusiness().showLiveRoomGiftDialog(context, roomId, new LiveUiBaseBusiness.OnSendGiftListener() {
                        @Override
                        public void sendGift(String gift_id, String gift_name, String gift_url, int give_count, String user_ids) {
                            // Gift details chosen in the dialog are passed unchanged to the
                            // activity, which sends the gift message.
                            activity.sendGiftMessage(gift_id, gift_name, gift_url, give_count, user_ids);
                        }
                    });
                }
            });
        }
    }

    public void setRoomId(String roomId){
        this.roomId = roomId;
    }

    private void showInputMsgDialog() {
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mInputTextMsgDialog.getWindow().getAttributes();
        // Stretching the dialog to the display width makes the input bar span the whole screen.
        lp.width = display.getWidth(); //设置宽度
        mInputTextMsgDialog.getWindow().setAttributes(lp);
        mInputTextMsgDialog.setCancelable(true);
        // Asks for the soft keyboard to be visible as soon as the dialog appears.
        mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.show();
    }

    @Override
    public void onTextSend(String msg, boolean recordShow) {
        // An empty message is dropped without any feedback to the user.
        if (msg.length() == 0)return;
        try {
            // The limit counts UTF-8 bytes, not characters. For example, 160 ASCII letters take
            // 160 bytes and pass, while 54 Chinese characters at 3 bytes each take 162 bytes and
            // are rejected with a toast.
            int length = msg.getBytes("utf8").length;
            if (length > 160) {
                Toast.makeText(getContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If the charset lookup fails, the message is discarded rather than sent unchecked.
            return;
        }
        activity.onTextSend(msg, recordShow);
    }

    public void updateLikeCount(String total) {
        // The null check covers edit mode, where like_count_tv is never assigned.
        if (like_count_tv != null){
            like_count_tv.setText(total);
        }
    }
}

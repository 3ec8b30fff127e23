/*
 * Presents a bottom sheet of share and report actions for a live room, driven by one share-info
 * object. initView routes every row's click to this dialog's onClick. onClick copies the share URL
 * to the clipboard, opens a QR code dialog, opens the report screen, or hands the title, text, URL
 * and image to share for one of four social platforms. Every action except copying the link closes
 * the sheet afterwards.
 */
package com.ys.live.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRoomShareInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ys.live.activity.LiveTipOffActivity;

import core.activity.BaseDialog;

import io.dcloud.H54305372.R;

public class LiveRoomShareDialog extends BaseDialog implements View.OnClickListener {

    @Override
    public void dismiss() {
        super.dismiss();
    }


    EXPLiveRoomShareInfo data;
    View share_jubao_lay;
    View share_ewm_lay;
    View cancle_lay;
    View copy_link_lay;
    View share_qq_circle_lay;
    View share_qq_lay;
    View share_wx_circle_lay;
    View share_wx_lay;
    private final String roomId;
    /**
     * Kept as an Activity rather than a plain Context because ShareAction's constructor takes an
     * Activity; the clipboard lookup and the screen launches also run from it.
     */
    Activity context;
    /**
     * Passed as the callback to every share; each hook receives the platform and does nothing with
     * it.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    public LiveRoomShareDialog(Activity context, String roomId, EXPLiveRoomShareInfo data, double widthScale, double heightScale) {
        super(context, widthScale, heightScale);
        this.data = data;
        this.roomId = roomId;
        this.context = context;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.liveroom_share_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the sheet to the bottom edge of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        initView();
    }

    protected void initView() {
        share_ewm_lay = findViewById(R.id.share_ewm_lay);
        cancle_lay = findViewById(R.id.cancle_lay);
        copy_link_lay = findViewById(R.id.copy_link_lay);
        share_qq_circle_lay = findViewById(R.id.share_qq_circle_lay);
        share_qq_lay = findViewById(R.id.share_qq_lay);
        share_wx_circle_lay = findViewById(R.id.share_wx_circle_lay);
        share_wx_lay = findViewById(R.id.share_wx_lay);
        share_jubao_lay = findViewById(R.id.share_jubao_lay);
        cancle_lay.setOnClickListener(this);
        share_ewm_lay.setOnClickListener(this);
        copy_link_lay.setOnClickListener(this);
        share_qq_circle_lay.setOnClickListener(this);
        share_qq_lay.setOnClickListener(this);
        share_wx_circle_lay.setOnClickListener(this);
        share_wx_lay.setOnClickListener(this);
        // All eight rows share the single onClick below, which tells them apart by view id.
        share_jubao_lay.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancle_lay:
                dismiss();
                break;
            case R.id.copy_link_lay:
                // Copying keeps the sheet open so another action can follow; the clip is plain
                // text holding only the share URL.
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", data.share_url);
                cm.setPrimaryClip(mClipData);
                showToastMsg("复制链接成功");
                break;
            case R.id.share_ewm_lay:
                // The QR dialog gets the same share-info object and is shown before this sheet is
                // dismissed.
                new ShowLiveRoomQrcodeDialog(context, data).show();
                dismiss();
                break;
            case R.id.share_jubao_lay:
                LiveTipOffActivity.toActivity(context, roomId);
                dismiss();
                break;
            case R.id.share_qq_circle_lay:
                // The four platform rows differ only in the SHARE_MEDIA value; all of them pass
                // the same title, text, URL and image from data.
                share(SHARE_MEDIA.QZONE, data.share_title, data.share_content, data.share_url, data.share_img);
                break;
            case R.id.share_qq_lay:
                share(SHARE_MEDIA.QQ, data.share_title, data.share_content, data.share_url, data.share_img);
                break;
            case R.id.share_wx_circle_lay:
                share(SHARE_MEDIA.WEIXIN_CIRCLE, data.share_title, data.share_content, data.share_url, data.share_img);
                break;
            case R.id.share_wx_lay:
                share(SHARE_MEDIA.WEIXIN, data.share_title, data.share_content, data.share_url, data.share_img);
                break;
        }
    }


    public void share(SHARE_MEDIA shareMedia, String shareTitle, String desc, String url, String imagePath) {
        // The image path becomes the link's thumbnail, and the SCALE style has the library shrink
        // it by scaling its size.
        UMImage thumb = new UMImage(context, imagePath);
        thumb.compressStyle = UMImage.CompressStyle.SCALE;

        UMWeb web = new UMWeb(url);
        web.setTitle(shareTitle);//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(desc + " ");//描述
        // The link is sent as a web card with a title, thumbnail and description. share() starts
        // the platform flow and returns before it ends, so the sheet closes right away instead of
        // waiting for the callback.
        new ShareAction(context).setPlatform(shareMedia)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
        dismiss();
    }
}

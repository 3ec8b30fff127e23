/*
 * Shows a centered, non-cancelable dialog with a live room's QR code image and anchor name, built
 * from the EXPLiveRoomShareInfo passed to the constructor. onCreate fills the views and wires
 * three buttons. Close dismisses the dialog, and save-to-album hands the QR URL to CAppContext.
 * The share row dismisses, loads the QR bitmap through ImageLoader, stores it with
 * CAppContext.saveFile and then opens a share through ShareUtils, whose outcome reaches
 * shareListener.
 */
package com.ys.live.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRoomShareInfo;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ys.base.CAppContext;

import core.activity.BaseDialog;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.io.IOException;

import syderix.ShareUtils;

/**
 * 创建房间二维码分享弹窗
 */
public class ShowLiveRoomQrcodeDialog extends BaseDialog {


    /**
     * Injected views are used only after super.onCreate in onCreate, so they must be bound by the
     * time that call returns.
     */
    @ViewInject(R.id.qrcode_ImageView)
    AutoLoadImageView qrcode_ImageView;

    @ViewInject(R.id.anchor_name)
    TextView anchor_name;

    @ViewInject(R.id.close_img)
    View close_img;

    @ViewInject(R.id.open_app)
    View open_app;

    @ViewInject(R.id.save_local)
    View save_local;

    @ViewInject(R.id.save_share_lay)
    View save_share_lay;

    @ViewInject(R.id.status_tv)
    TextView status_tv;



    /**
     * onCreate reads user_name and qrcode_url, and the share row also reads share_title,
     * share_content and share_url, so this must be non-null before the dialog is shown.
     */
    private EXPLiveRoomShareInfo data;

    /**
     * Used as the Activity for saving and sharing inside the image callback, which runs after the
     * dialog has already been dismissed.
     */
    Activity context;

    public interface OnCallbckListener {

        void onCommplete();
    }

    public ShowLiveRoomQrcodeDialog(Activity context,EXPLiveRoomShareInfo data) {
        super(context, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.data=data;
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        // Together these stop outside taps and the back key from closing the dialog, so only the
        // close, save or share actions end it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back returns false and falls through to default handling, which the
                // non-cancelable setting turns into a no-op; every other key returns true and is
                // consumed here.
                switch (keyCode){
                    case KeyEvent.KEYCODE_BACK:
                        return false;
                    default:
                        return true;
                }
            }
        });
        anchor_name.setText(data.user_name);
        qrcode_ImageView.load(data.qrcode_url);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        save_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CAppContext.getInstance().saveToAlbum(getContext(),data.qrcode_url);
                dismiss();
            }
        });

        save_share_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the bitmap arrives; the rest of the work runs in the
                // loader callback and uses the Activity field rather than the dialog.
                dismiss();
                ImageLoader.getInstance().loadImage(data.qrcode_url, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // The bitmap is saved first, and the share opens only if saveFile throws
                        // no IOException; on an exception the stack trace is printed and nothing
                        // is shared.
                        try {
                            CAppContext.getInstance().saveFile(context,bitmap);
                            ShareUtils.shareOther(context,
                                    data.share_title,
                                    data.share_content,
                                    data.share_url,
                                    data.qrcode_url,
                                    shareListener);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });


            }
        });


    }

    /**
     * Only onResult acts, dismissing the dialog; errors, cancels and starts are ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            dismiss();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

    };


    /**
     * Layout handed to BaseDialog; it has to contain every id injected above.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.show_wx_pay_qrcode_dialog;
    }
}

package com.tencent.qcloud.xiaozhibo.common.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.qcloud.xiaozhibo.audience.TCAudienceActivity;

/**
 * Helpers of the live room.
 */
public class TCUtils {

    /** The text cut to len characters with "..." after it when longer; null gives "". */
    public static String getLimitString(String text, int len) {
        if (text == null) {
            return "";
        }
        return text.length() > len ? text.substring(0, len) + "..." : text;
    }

    /** Shows the picture at url blurred (strongly scaled down) in the view, or defaultRes. */
    public static void blurBgPic(TCAudienceActivity activity, final ImageView view, String url, int defaultRes) {
        view.setImageResource(defaultRes);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(activity).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int w = Math.max(1, resource.getWidth() / 16), h = Math.max(1, resource.getHeight() / 16);
                view.setImageBitmap(Bitmap.createScaledBitmap(resource, w, h, true));
            }
        });
    }

    /** Whether camera and microphone may be used; asks for them when not. */
    public static boolean checkRecordPermission(TCAudienceActivity activity) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, 100);
                return false;
            }
        }
        return true;
    }

    /** Tells the viewer the account was signed in elsewhere, then closes the room. */
    public static void showKickOut(final TCAudienceActivity activity) {
        new AlertDialog.Builder(activity).setMessage("您的帐号已在其他地方登录")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
    }
}

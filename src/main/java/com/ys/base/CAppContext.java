/*
 * Acts as the app's Application object. On creation it registers itself with the default EventBus
 * and, on Android 8 and later, creates the notification channel. After that it lazily opens the
 * local database, turns stored start-up records into splash image URLs and remembers the last
 * posted LocationEvent. It also keeps the user's chosen area as JSON in shared preferences, clears
 * login state, opens the app's system settings page, saves remote images to the album and returns
 * one shared pair of live-room business objects.
 */
package com.ys.base;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.qcloud.xiaozhibo.LiveAppContext;
import com.tencent.qcloud.xiaozhibo.business.LiveBaseBusiness;
import com.tencent.qcloud.xiaozhibo.business.LiveUiBaseBusiness;
import com.tencent.qcloud.xiaozhibo.login.TCUserMgr;
import com.ys.event.LocationEvent;
import com.ys.event.LoginEvent;
import com.ys.live.tools.LiveBusiness;
import com.ys.live.tools.LiveUiBusiness;
import com.ys.table.Area;
import com.ys.table.EXPStartUp;
import com.ys.tools.MessageNotifyTool;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: its database, the cached start-up images, the last location and the
 * user's chosen area.
 */
public class CAppContext extends LiveAppContext {

    private DbManager db;
    private LocationEvent locationEvent;
    /**
     * Both business objects are built once per Application instance and returned by the two
     * overrides at the end, so every caller gets the same pair.
     */
    private final LiveBaseBusiness liveBusiness = new LiveBusiness();
    private final LiveUiBaseBusiness liveUiBusiness = new LiveUiBusiness();

    @Override
    public void onCreate() {
        super.onCreate();
        // This registration is what lets onEvent(LocationEvent) receive posted locations; without
        // it readLocationEvent keeps returning null.
        EventBus.getDefault().register(this);
        // PushDemoReceiver posts its local notifications on this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("yangsen", "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public static CAppContext getInstance() {
        return (CAppContext) LiveAppContext.getLiveAppInstance();
    }

    /**
     * synchronized so that two threads asking at the same time cannot open the database twice; the
     * single handle is then reused for the life of the process.
     */
    public synchronized DbManager getDb() {
        if (db == null) {
            db = DbManager.open(this, "yangsen.db");
        }
        return db;
    }

    /**
     * The splash images that the last start-up settings named, none before the first answer.
     */
    public List<String> getFlashImages() {
        List<String> images = new ArrayList<>();
        // With no stored start-up records the result is an empty list rather than null.
        List<EXPStartUp> startUps = EXPStartUp.getAll();
        if (startUps != null) {
            for (EXPStartUp startUp : startUps) {
                images.add(startUp.logoUrl);
            }
        }
        return images;
    }

    /**
     * Keeps the last location that the location client posted.
     */
    public void onEvent(LocationEvent event) {
        locationEvent = event;
    }

    public LocationEvent readLocationEvent() {
        return locationEvent;
    }

    public void saveUserSelectArea(Area area) {
        // Stored under key userSelectArea in the "message" preferences as a fastjson string;
        // commit writes it synchronously before returning.
        getSharedPreferences("message", MODE_PRIVATE).edit().putString("userSelectArea", JSON.toJSONString(area)).commit();
    }

    public Area readUserSelectArea() {
        String area = getSharedPreferences("message", MODE_PRIVATE).getString("userSelectArea", "");
        // A missing or empty value gives null, not an Area with empty fields.
        return TextUtils.isEmpty(area) ? null : JSON.parseObject(area, Area.class);
    }

    public boolean isImLogin() {
        // Requires both the base login and a non-empty IM signature from TCUserMgr.
        return isLogin() && !TextUtils.isEmpty(TCUserMgr.getUserSign());
    }

    public void loginOut() {
        // Clears the stored uid, password and user info first, then posts a LoginEvent with code
        // -1, so subscribers react only after the state is already cleared.
        MessageNotifyTool.setUid("");
        MessageNotifyTool.setLoginPwd("");
        TCUserMgr.clearUserInfo();
        EventBus.getDefault().post(new LoginEvent(-1, "退出登录"));
    }

    public void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets this start from a context that is not an Activity, such as the Application
        // itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Loads the image and puts it in the album.
     */
    public void saveToAlbum(final Context context, String imageUrl) {
        // The callbacks run when the image loader finishes. A failed load and an IOException while
        // writing both show the same save-failed toast.
        ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, android.view.View view, Bitmap bitmap) {
                try {
                    saveFile(context, bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, android.view.View view, FailReason failReason) {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void saveFile(Context context, Bitmap bitmap) throws IOException {
        // Uses the app's external Pictures directory, or the internal files directory when
        // getExternalFilesDir returns null.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        // The file is named by the current time in milliseconds with a .jpg suffix.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Writes JPEG at quality 100; the finally block closes the stream even if compress
            // throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
        // Besides the file just written, the bitmap is also inserted into the system MediaStore
        // images so that it appears in the gallery.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, file.getName(), null);
    }

    @Override
    public LiveBaseBusiness getLiveBusiness() {
        return liveBusiness;
    }

    @Override
    public LiveUiBaseBusiness getLiveUiBusiness() {
        return liveUiBusiness;
    }
}

/*
 * Handles JPush callbacks. A custom message carries a "data" string in its extra JSON, which is
 * parsed into PushMessageJson and shown as a local notification. Tapping a JPush notification
 * parses the same "data" from its extras and opens screens directly. On both paths pushType 0
 * targets the main screen and pushType 1 a web page, and the back stack depends on whether
 * AppContext reports IndexMainActivity as running. Tag, alias, tag-check and mobile-number results
 * go to TagAliasOperatorHelper before the superclass, and the other callbacks are only logged.
 */
package com.ys.base;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.jpushdemo.TagAliasOperatorHelper;
import com.ys.entity.PushMessageJson;
import com.ys.user.activity.FlashActivity;
import com.ys.user.activity.IndexMainActivity;
import com.ys.user.activity.WebUrlActivity;

import core.AppContext;

import io.dcloud.H54305372.R;

import java.util.List;

/**
 * 自定义接收器
 */
public class PushDemoReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";


    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
        processCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        try {
            // Any parse failure, such as missing extras or no "data" key, ends in the catch below,
            // and nothing opens.
            JSONObject mJo = JSON.parseObject(message.notificationExtras);
            PushMessageJson pushMessageJson=JSON.parseObject(mJo.getString("data"),PushMessageJson.class);
            Intent[] intents =new Intent[2];
            // With the main screen alive, only the target page starts. NEW_TASK is required
            // because a receiver's Context is not an Activity. A pushType other than 0 or 1 opens
            // nothing.
            if(AppContext.getInstance()!=null&& AppContext.getInstance().isActivityRuning(IndexMainActivity.class)){
                if(pushMessageJson.pushType==0){
                    Intent intent = new Intent(context, IndexMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }else if(pushMessageJson.pushType==1){
                    Intent intent = new Intent(context, WebUrlActivity.class);
                    intent.putExtra("title",pushMessageJson.title);
                    // The URL is sent as a one-element String array, not a plain string.
                    intent.putExtra("url",new String[]{pushMessageJson.linkUrl});
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }else{
                // With the main screen not running, a stack is built: the main screen on tab 0
                // first, then the web page above it. Back from the page then returns to the main
                // screen.
                intents[0] =new Intent(context, IndexMainActivity.class).putExtra("tabpos", 0); 
                intents[0].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Only pushType 1 fills the second slot; pushType 2, for example, leaves it null
                // and only the main screen starts.
                if(pushMessageJson.pushType!=0&&pushMessageJson.pushType==1){
                    intents[1] = new Intent(context, WebUrlActivity.class);
                    intents[1].putExtra("title",pushMessageJson.title);
                    intents[1].putExtra("url",new String[]{pushMessageJson.linkUrl});
                    intents[1].setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                // startActivities rejects null entries, so start only the main screen when there is no second page
                if(intents[1]==null){
                    context.startActivity(intents[0]);
                }else{
                    context.startActivities(intents);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        // Reads the extra that JPush attaches to a notification action button.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Each known extra is only logged; no button triggers any other action.
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageArrived] " + message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The helper is told first, then the superclass default runs; the three methods below use
        // the same order.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    private void processCustomMessage(Context context, CustomMessage customMessage) {
        String message = customMessage.message;
        try{
            // Any error on this path is caught and printed, and no notification appears. That
            // includes a missing "data" key and a null title inside showNotify.
            JSONObject mJo = JSON.parseObject(customMessage.extra);
            PushMessageJson pushMessageJson=JSON.parseObject(mJo.getString("data"),PushMessageJson.class);
            showNotify(context,pushMessageJson);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:"+isOn+",source:"+source);
    }

    /**
     * Fetched again on each showNotify call; the field only holds the latest one.
     */
    private NotificationManager notificationManager;


    private void showNotify(Context context,PushMessageJson pushMessageJson ) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int icon = R.drawable.jpush_notification_icon;
        PendingIntent pendingIntent = null;
        Intent[] intents =new Intent[2];
        // Same running check as onNotifyMessageOpened, but here it only sets what a tap opens. A
        // pushType other than 0 or 1 leaves pendingIntent null, so no tap target is set.
        if(AppContext.getInstance()!=null&& AppContext.getInstance().isActivityRuning(IndexMainActivity.class)){
            if(pushMessageJson.pushType==0){
                Intent intent = new Intent(context, IndexMainActivity.class);
                // The title's hash is both the request code and the notification id. A later push
                // with the same title therefore replaces the earlier notification, and
                // FLAG_UPDATE_CURRENT updates the extras of its pending intent.
                pendingIntent = PendingIntent.getActivity(context,pushMessageJson.title.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            if(pushMessageJson.pushType==1){
                Intent intent = new Intent(context, WebUrlActivity.class);
                intent.putExtra("title",pushMessageJson.title);
                intent.putExtra("url",new String[]{pushMessageJson.linkUrl});
                pendingIntent = PendingIntent.getActivity(context,pushMessageJson.title.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            }
        }else{
            // When the main screen is not running, the path starts at FlashActivity rather than
            // IndexMainActivity.
            intents[0] =new Intent(context, FlashActivity.class).putExtra("tabpos", 0);
            if(pushMessageJson.pushType==0){
                pendingIntent = PendingIntent.getActivity(context,pushMessageJson.title.hashCode(), intents[0], PendingIntent.FLAG_UPDATE_CURRENT);
            }
            if(pushMessageJson.pushType==1){
                intents[1] = new Intent(context, WebUrlActivity.class);
                intents[1].putExtra("title",pushMessageJson.title);
                intents[1].putExtra("url",new String[]{pushMessageJson.linkUrl});
                // Starts both in order, FlashActivity below and WebUrlActivity on top.
                pendingIntent = PendingIntent.getActivities(context,pushMessageJson.title.hashCode(), intents, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }


        // On Android 8.0 and later a channel with this id must already exist, or the notification
        // is not shown.
        String CHANNEL_ONE_ID = "yangsen";
        // Adding "" turns a null description into the text "null". The count shown is 2 for every
        // notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,CHANNEL_ONE_ID)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        icon))
                .setSmallIcon(icon)
                .setContentTitle(pushMessageJson.title)
                .setContentText(pushMessageJson.description+"")
                .setWhen(System.currentTimeMillis()) // 通知产生的时间，会在通知信息里显示
                .setTicker(pushMessageJson.title) // 这里是通知第一次出现时的内容，会在状态栏上一闪而过
                .setAutoCancel(true) // 点击后取消
                .setNumber(2)
                .setContentIntent(pendingIntent);
        Notification notification = builder.build();
        notificationManager.notify(pushMessageJson.title.hashCode(), notification); // 通过通知管理
    }


    /**
     * Asks for the single most recent task and returns false only when that task's top activity
     * belongs to this package. An empty list or another app on top gives true. On Android 5.0 and
     * later getRunningTasks is limited to the caller's own tasks.
     */
    protected boolean isInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (tasks.size() > 0) {
            ActivityManager.RunningTaskInfo info = tasks.get(0);
            if (context.getPackageName().equals(info.topActivity.getPackageName())) {
                return false;
            }
        }
        return true;
    }
}

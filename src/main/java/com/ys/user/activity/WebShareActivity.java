/*
 * Shows one or more web pages in an in-app web view and keeps its own stack of URLs, which drives
 * back navigation and the close button; a header action shares the page. Pages call back through
 * the JS callback interfaces to open native screens, save images and start payment through
 * WXpayUtil or AlipayUtil. Both payment paths end in a PayResultEvent, and a success pops one
 * page. With storage access it also listens for screenshots, adds a footer image to each one and
 * offers it for sharing, and every completed share is reported to the server. The listener starts
 * in onResume and stops in onStop and onDestroy.
 */
package com.ys.user.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.ys.alipay.AlipayUtil;
import com.ys.alipay.PayResult;
import com.ys.base.CAppContext;
import com.ys.base.CBaseActivity;
import com.ys.event.LoginEvent;
import com.ys.tools.UdeskTools;
import com.ys.util.AESOperator;
import com.ys.util.CUrl;

import core.activity.ScreenShotActivity;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.BitmapUtil;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.util.MyLogger;
import core.util.ScreenShotListenManager;
import core.util.StatusBarUtil;
import core.webview.TencentWebView;

import de.greenrobot.event.EventBus;

import io.dcloud.H54305372.R;
import io.dcloud.H54305372.wxapi.PayResultEvent;
import io.dcloud.H54305372.wxapi.WXpayUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import syderix.ShareUtils;

@RuntimePermissions
public class WebShareActivity extends CBaseActivity implements TencentWebView.JSCallbackLinstener,TencentWebView.JSPayCallbackLinstener {

    @ViewInject(R.id.webview)private TencentWebView webView;
    private String title;
    private String isShowTitle;
    private String[] urls;
    /**
     * The top entry is the page currently shown, and the close button is visible only while the
     * stack holds more than one entry. Back actions pop it and pages opened inside the web view
     * push onto it.
     */
    private Stack<String> urlStack= new Stack<>();
    private AlipayUtil alipayUtil;
    // 屏幕模式，0是纵向，1是横向
    private int screenModel = 0;
    /**
     * Set to 1 by openNativeWeb so that onResume reloads the top page once when the user comes
     * back, then reset to 0.
     */
    private int refreshModel=0;

    /**
     * Share data taken from the intent and reused on every tap of the header share button.
     */
    String share_title;
    String share_content;
    String imageUrl;
    String shareUrl;

    @ViewInject(R.id.close_img)
    ImageView close_img;

    /**
     * Every extra is read back in setView; url is a String array whose entries become the initial
     * stack, and the last entry is shown first.
     */
    public static void toActivity(Context context,String title,String[] url,String isShowTitle,String share_title,String share_content,String shareUrl,String imageUrl){
        Intent intent=new Intent(context,WebShareActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        intent.putExtra("isShowTitle",isShowTitle);
        intent.putExtra("share_title",share_title);
        intent.putExtra("share_content",share_content);
        intent.putExtra("shareUrl",shareUrl);
        intent.putExtra("imageUrl",imageUrl);
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(context,Color.rgb(255,255,255),80);

    }

    @Override
    protected int getContentView() {
        return R.layout.weburl_activity;
    }

    @Override
    protected void setView() {
        initEventBus();
        alipayUtil=new AlipayUtil(context,mHandler);
        title=getIntent().getExtras().getString("title");
        urls=getIntent().getExtras().getStringArray("url");
        isShowTitle=getIntent().getExtras().getString("isShowTitle");

        share_title=getIntent().getExtras().getString("share_title");
        share_content=getIntent().getExtras().getString("share_content");
        shareUrl=getIntent().getExtras().getString("shareUrl");
        imageUrl=getIntent().getExtras().getString("imageUrl");

        MyLogger.d(TAG,urls.toString());

        setHeadText(title);
        // Only the exact string "false" hides the title, while null or any other value shows it;
        // INVISIBLE keeps the title's space in the header.
        if (isShowTitle!=null&&isShowTitle.equals("false")){
            head_title.setVisibility(View.INVISIBLE);
        }else {
            head_title.setVisibility(View.VISIBLE);
        }
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With more than one entry it pops the record and steps back in the web view's own
                // history; with one entry left it leaves the screen.
                if (urlStack.size()>1){
                    urlStack.pop();
                    webView.goBack();
                    refreshHead();
                }else {
                    finish();
                }

            }
        });
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        head_operate.setVisibility(View.VISIBLE);
        head_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareOther(context,share_title,share_content,shareUrl,imageUrl,shareListener);
            }
        });

        // 默认缓存模式
        webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Example: urls {A, B} gives a stack with B on top, so initData opens B and refreshHead
        // shows the close button because the size is 2.
        for (String url : urls) {
            urlStack.add(url);
        }
        refreshHead();
        // Links the page opens inside the web view are pushed here so that later back actions can
        // pop them.
        webView.setOnOpenNewUrlListener(new TencentWebView.OnOpenNewUrlListener() {
            @Override
            public void onOpenNewUrl(String url) {
                urlStack.add(url);
                refreshHead();
            }
        });
    }

    /**
     * Call after every push or pop so the close button matches the stack size.
     */
    void refreshHead(){
        if (urlStack.size()<=1){
            close_img.setVisibility(View.GONE);
        }else {
            close_img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // Relies on setView having filled urlStack, since peek on an empty array of urls throws
        // EmptyStackException. Screenshot listening starts at once if storage access is already
        // granted, otherwise after the user grants it.
        webView.loadUrlNew(urlStack.peek());
        WebShareActivityPermissionsDispatcher.initScreenShotListenManagerWithPermissionCheck(WebShareActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the dispatcher match the request code and call
        // initScreenShotListenManager, saveToAlbumCheck or onSTORAGEDenied.
        WebShareActivityPermissionsDispatcher.onRequestPermissionsResult(WebShareActivity.this,requestCode,grantResults);
    }

    ScreenShotListenManager screenShotListenManager;
    /**
     * Reached only through the dispatcher once storage access is confirmed; the manager is created
     * here but listening is started by onResume while the field is non-null.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void initScreenShotListenManager() {
        // 初始化截屏监听
        screenShotListenManager = ScreenShotListenManager.newInstance(context);
        screenShotListenManager.setListener(
                new ScreenShotListenManager.OnScreenShotListener() {
                    public void onShot(String imagePath) {
                        // If a preview is already open, this shot is ignored, so screenshots taken
                        // over the preview do not open another one.
                        ScreenShotActivity screenShotActivity= (ScreenShotActivity) appContext.getRuningActivity(ScreenShotActivity.class);
                        if (screenShotActivity!=null){
                            return;
                        }
                        Bitmap shortCutBitmap=BitmapFactory.decodeFile(imagePath);
                        Bitmap waterBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.screenshort_share_bottom);
                        // addBitmap combines the shot with the footer drawable; the true flag is
                        // passed on unchanged.
                        shortCutBitmap= BitmapUtil.addBitmap(shortCutBitmap,waterBitmap,true);

                        // Keeps the original file name inside the app cache directory, so a shot
                        // at /sdcard/Pictures/s1.png is saved as <cacheDir>/s1.png and a later
                        // shot with the same name overwrites it.
                        String saveUrl=appContext.getCacheDir()+ File.separator + (new File(imagePath).getName());
                        try {
                            BitmapUtil.saveFile(shortCutBitmap,saveUrl);
                            ScreenShotActivity.toActivity(context,saveUrl,true);
                            // The window alpha is set to 0.5 while the preview is up, and onResume
                            // sets it back to 1.0.
                            backgroundApha(0.5f);

                            // The listener is registered through a static setter after the preview
                            // starts; each choice decodes the saved file at path, attaches a fixed
                            // thumbnail and reports through shareListener.
                            ScreenShotActivity.setOnShareResultLinstener(new ScreenShotActivity.OnShareResultLinstener() {
                                @Override
                                public void onShareWeixin(String path) {
                                    UMImage image;
                                    image = new UMImage(context, BitmapFactory.decodeFile(path));
                                    image.compressStyle = UMImage.CompressStyle.QUALITY;
                                    image.setThumb(new UMImage(context,R.drawable.jpush_notification_icon));
                                    new ShareAction(context ).setPlatform(SHARE_MEDIA.WEIXIN)
                                            .withMedia( image )
                                            .setCallback(shareListener)
                                            .share();
                                }

                                @Override
                                public void onShareWeixinCircle(String path) {
                                    UMImage image;
                                    image = new UMImage(context, BitmapFactory.decodeFile(path));
                                    image.compressStyle = UMImage.CompressStyle.QUALITY;
                                    image.setThumb(new UMImage(context,R.drawable.jpush_notification_icon));
                                    // Same steps as onShareWeixin, only sent to the WEIXIN_CIRCLE
                                    // platform.
                                    new ShareAction(context ).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                            .withMedia( image )
                                            .setCallback(shareListener)
                                            .share();
                                }
                            });

                        }catch (Exception e){

                        }
                    }
                }
        );

    }

    /**
     * Shown when storage access is refused for screenshot listening or for album saving. The
     * dialog cannot be cancelled, so the user must pick "去设置" (go to settings), which opens the
     * app's settings page, or "取消" (cancel).
     */
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onSTORAGEDenied() {
        new AlertDialog.Builder(this)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        CAppContext.getInstance().getAppDetailSettingIntent(context);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .setMessage("需要开启存储权限，才能正常使用，建议您进行开启")
                .show();
    }

    /**
     * 分享监听
     */
    private UMShareListener shareListener =new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // A successful share, whether from the header button or the screenshot preview, closes
            // the preview and reports the current top URL through saveToShare; errors and cancels
            // do nothing.
            appContext.finishActivity(ScreenShotActivity.class);
            if (urlStack!=null&&urlStack.size()>0){
                saveToShare(urlStack.peek());
            }
        }
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };


    public void saveToShare(String url) {
        String ip = CUrl.share_app_end;
        String from = "";
        try {
            from = AESOperator.getInstance().encrypt(url+"||"+ (new Date()).getTime(), CUrl.AESKEY,CUrl.AESKEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Map<String,String> params=new HashMap<>();
        params.put("from",""+from);
        // Only pareserAll shows a toast, with the server message; the error, system-error and
        // network-error callbacks stay silent.
        HttpUtil.post(params, ip, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain,String errInfo) {
                showToastMsg(coreDomain.getMessage() + "");
            }

            @Override
            public void pareserError(CoreDomain coreDomain,String errInfo) {
            }

            @Override
            public void pareserSystemError(String errInfo) {
            }

            @Override
            public void pareserNetWorkError(String errInfo) {
            }
        });

    }

    @Override
    public void onEventMainThread(LoginEvent msgEvent) {
        String eventInfo="onEventMainThread收到了消息："+msgEvent.getMsg();
        Log.d(getClass().getSimpleName(), eventInfo);
        // Code 3 closes the screen; every other code, -1 included, reloads the first URL from the
        // intent (the bottom of the stack) without popping anything.
        if (msgEvent.getCode()==-1){
            webView.loadUrlNew(urlStack.get(0));
        }else if (msgEvent.getCode()==3){
            finish();
        }else {
            webView.loadUrlNew(urlStack.get(0));
        }
    }

    /**
     * Bound to the title view, but the switch has no cases, so clicks on the title change nothing.
     */
    @Event(R.id.head_title)
    public void onClick(View v){
        switch (v.getId()){
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the header back button, this pops the stack and reloads the new top URL with
        // loadUrlNew instead of stepping back in the web view's history. Other keys, and back with
        // one entry left, get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK&&urlStack.size()>1) {
            urlStack.pop();
            webView.loadUrlNew(urlStack.peek());
            refreshHead();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }





    /**
     * 屏幕转向切换的时候回走这个方法，需要在AndroidManifest   <activity/>节点添加这个属性  android:configChanges="screenSize|orientation"
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait update screenModel; any other value leaves it unchanged.
        int ori = newConfig.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            screenModel=1;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            screenModel=0;
        }
    }

    /**
     * 自定义处理返回键事件
     */
    @Override
    public void onBackPressed() {
        // In landscape, back first clears fullscreen and locks the screen to portrait instead of
        // leaving. Once onConfigurationChanged has set screenModel to 0, the next back leaves
        // normally.
        if (screenModel==1){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager stays null until storage access is granted, so listening only runs with that
        // access; it is paired with stopListen in onStop.
        if (screenShotListenManager!=null){
            screenShotListenManager.startListen();
        }
        backgroundApha(1.0f);
        // The flag is cleared before loading, so each openNativeWeb causes exactly one reload.
        if(refreshModel==1){
            refreshModel=0;
            webView.loadUrlNew(urlStack.peek());
        }
    }

    @Override
    public void onStop() {
        if (screenShotListenManager!=null){
            screenShotListenManager.stopListen();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed first, then the listener is stopped and the reference dropped
        // along with the activity.
        webView.onDestroy();
        if (screenShotListenManager!=null){
            screenShotListenManager.stopListen();
        }
        screenShotListenManager = null;
        super.onDestroy();
    }



    @Override
    public void saveToAlbum(final String imageUrl) {
        // Posted to the UI thread because the permission request, dialog and toast it may lead to
        // all touch the UI.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebShareActivityPermissionsDispatcher.saveToAlbumCheckWithPermissionCheck(WebShareActivity.this,imageUrl);
            }
        });
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void saveToAlbumCheck(String imageUrl) {
        try{
            CAppContext.getInstance().saveToAlbum(context,imageUrl);
        }catch (Exception e){
            e.printStackTrace();
            showToastMsg("保存失败");
        }
    }

    @Override
    public void toHome() {
        finish();
    }

    @Override
    public void goBack() {
        // Same pop-and-reload as the back key; only refreshHead is posted to the UI thread, since
        // it changes a view's visibility. A successful payment also lands here through
        // onEventMainThread(PayResultEvent).
        if (urlStack.size()>1){
            urlStack.pop();
            webView.loadUrlNew(urlStack.peek());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshHead();
                }
            });
        }else {
            finish();
        }
    }

    @Override
    public void openfile(String url) {

    }


    @Override
    public void openNativeWeb(String title, String url) {
        // Flags onResume to reload the current page once this screen is shown again.
        PayWebUrlActivity.toActivity(context,title,new String[]{url});
        refreshModel=1;
    }

    @Override
    public void toGoodsOrderDetail(String id) {
        // Null or empty ids are ignored, and the same holds for the three detail methods below.
        if (!CommonUtil.isNullOrEmpty(id)){
            UserGoodsOrderDetailActivity.toActivity(context,id);
        }
    }

    @Override
    public void toIntegralGoodsOrderDetail(String id) {
        if (!CommonUtil.isNullOrEmpty(id)){
            UserIntegralGoodsOrderDetailActivity.toActivity(context,id);
        }
    }

    @Override
    public void toGoodsDetail(String goods_id) {
        if (!CommonUtil.isNullOrEmpty(goods_id)){
            GoodsDetailNewActivity.toActivity(context,goods_id);
        }
    }

    @Override
    public void toIntegralGoodsDetail(String goods_id) {
        if (!CommonUtil.isNullOrEmpty(goods_id)){
            IntegralGoodsDetailActivity.toActivity(context,goods_id);
        }
    }

    @Override
    public void toGoodsCar() {
        GoodsCartActivity.toActivity(context);
    }

    @Override
    public void toUdeskChat() {
        UdeskTools.entryChat(context,null);
    }

    @Override
    public void toPay(String orderStr,String payType) {//微信：wxpay，其他为支付宝
        // Only the exact value "wxpay" uses WXpayUtil; anything else goes to AlipayUtil, whose
        // result arrives in mHandler. A thrown exception posts the failure event (code -1, "支付失败",
        // payment failed), so the usual result path still runs.
        if (payType.equals("wxpay")){
            WXpayUtil.getInstance().directPay(orderStr,context);
        }else {
            try {
                alipayUtil.payOrderInfo(orderStr);
            }catch (Exception e){
                e.printStackTrace();
                EventBus.getDefault().post(new PayResultEvent(-1, "支付失败"));
            }
        }
    }

    /**
     * 支付结果
     * @param msgEvent
     */
    public void onEventMainThread(PayResultEvent msgEvent){
        // Closes both payment dialogs whichever path was used. Code 0, which covers both success
        // and "result being confirmed", leaves the payment page through goBack.
        WXpayUtil.getInstance().closeDialog();
        alipayUtil.closeDialog();
        showToastMsg(msgEvent.getMessage());
        if (msgEvent.getCode()==0){//支付成功,返回上一页
            goBack();
        }
    }

    /**
     * Handed to AlipayUtil in setView; a message with what equal to 1 carries the result map, and
     * other messages are ignored.
     */
    private android.os.Handler mHandler = new android.os.Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    alipayUtil.closeDialog();
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // Status "9000" posts code 0 with "支付成功" (payment succeeded), "8000" posts
                    // code 0 with "支付结果确认中" (result being confirmed), and any other status posts
                    // code -1 failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post(new PayResultEvent(0, "支付成功"));
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            EventBus.getDefault().post(new PayResultEvent(0, "支付结果确认中"));
                        } else {
                            EventBus.getDefault().post(new PayResultEvent(-1, "支付失败"));
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };
}

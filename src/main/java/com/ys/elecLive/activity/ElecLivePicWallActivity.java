/*
 * Shows the picture wall in a TencentWebView and keeps its own stack of visited URLs for in-app
 * back navigation. The URLs passed in are pushed in order, and the top one is loaded. Links the
 * page opens are pushed and loaded, and back, either the key or a JS goBack call, pops the stack
 * and reloads the new top while at least two entries remain. The page calls native features
 * through the JSCallbackLinstener methods: saving an image (gated by a storage-permission check),
 * opening native pages, and jumping to goods, order, cart or chat screens.
 */
package com.ys.elecLive.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CAppContext;
import com.ys.base.CBaseActivity;
import com.ys.tools.UdeskTools;
import com.ys.user.activity.DwWebUrlActivity;
import com.ys.user.activity.GoodsCartActivity;
import com.ys.user.activity.GoodsDetailNewActivity;
import com.ys.user.activity.IntegralGoodsDetailActivity;
import com.ys.user.activity.UserGoodsOrderDetailActivity;
import com.ys.user.activity.UserIntegralGoodsOrderDetailActivity;

import core.util.CommonUtil;
import core.util.StatusBarUtil;
import core.webview.TencentWebView;

import io.dcloud.H54305372.R;

import java.util.Stack;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The permission annotations pair saveToAlbumCheck with onSTORAGEDenied. Requests go through
 * ElecLivePicWallActivityPermissionsDispatcher, which onRequestPermissionsResult must feed.
 */
@RuntimePermissions
public class ElecLivePicWallActivity extends CBaseActivity implements TencentWebView.JSCallbackLinstener {


    /**
     * Every element of `url` is pushed onto the history stack, and the last one is loaded first.
     * The single-element array used by callers gives a one-page history.
     */
    public static void toActivity(Context context, String title, String[] url) {
        Intent intent = new Intent(context, ElecLivePicWallActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(context, Color.rgb(255, 255, 255), 80);
    }


    @ViewInject(R.id.webview)
    private TencentWebView webView;

    @ViewInject(R.id.head_goback)
    ImageView head_goback;
    @ViewInject(R.id.close_img)
    ImageView close_img;
    @ViewInject(R.id.head_title)
    TextView head_title;


    private String[] urls;
    /**
     * Navigation history. The top entry is the page shown, and the bottom entry is never popped by
     * the back paths.
     */
    private Stack<String> urlStack = new Stack<String>();
    private int screenModel = 0;
    /**
     * 1 means a native page was opened and the web page should reload on the next onResume.
     * Otherwise it is 0.
     */
    private int refreshModel = 0;
    @Override
    protected void setView() {
        Bundle bundle = getIntent().getExtras();
        urls = bundle.getStringArray("url");

        String title = getIntent().getExtras().getString("title");
        head_title.setText(title);
        webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        for (String u : urls) {
            urlStack.add(u);
        }
        webView.setOnOpenNewUrlListener(new TencentWebView.OnOpenNewUrlListener() {

            @Override
            public void onOpenNewUrl(String url) {
                // A URL already anywhere in the history is not pushed again but is still loaded.
                // Returning to an earlier page therefore does not grow the stack, and back pops
                // from the current top.
                if (!urlStack.contains(url)) {
                    urlStack.add(url);
                }
                webView.loadUrlNew(url);
                refreshHead();
            }
        });
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.setJsCallbackLinstener(this);

        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Loads the top of the stack, which is the last element of the launch array.
        webView.loadUrlNew(urlStack.peek());
    }

    /**
     * The close button appears only when there is history to step back through. With a single
     * page, back already closes the activity.
     */
    void refreshHead() {
        if (urlStack.size() <= 1) {
            close_img.setVisibility(View.GONE);
        } else {
            close_img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ElecLivePicWallActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * The back key steps back through the web history first. It falls through to the default
     * handling (and onBackPressed) only with one page left.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (urlStack.size() > 1) {
                urlStack.pop();
                webView.loadUrlNew(urlStack.peek());
                refreshHead();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Records the orientation for onBackPressed: 0 is portrait and 1 is landscape.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                || newConfig.orientation == getResources().getConfiguration().ORIENTATION_PORTRAIT) {
            screenModel = 0;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                || newConfig.orientation == getResources().getConfiguration().ORIENTATION_LANDSCAPE) {
            screenModel = 1;
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back leaves full screen and forces portrait instead of closing. A further
        // back then closes normally.
        if (screenModel == 1) {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        webView.onDestroy();
        super.onDestroy();
    }


    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void saveToAlbumCheck(String imageUrl) {
        // Any exception while saving is caught and ignored, so a failed save shows the user
        // nothing.
        try {
            CAppContext.getInstance().saveToAlbum(context, imageUrl);
        } catch (Exception e) {
        }
    }

    /**
     * When storage permission is refused, a non-cancelable dialog offers app settings ("去设置") or
     * dismissal ("取消").
     */
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onSTORAGEDenied() {
        new android.app.AlertDialog.Builder(this).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                CAppContext.getInstance().getAppDetailSettingIntent(context);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false).setMessage("需要开启相册权限，才能保存到相册，建议您进行开启").show();
    }

    @Override
    public void saveToAlbum(final String imageUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ElecLivePicWallActivityPermissionsDispatcher.saveToAlbumCheckWithPermissionCheck(ElecLivePicWallActivity.this, imageUrl);
            }
        });
    }

    @Override
    public void toHome() {
        finish();
    }

    @Override
    public void goBack() {
        // the first page stays on the stack, peek() would fail on an empty one
        if (urlStack.size() > 1) {
            urlStack.pop();
            webView.loadUrlNew(urlStack.peek());
            // Only the close button update is posted to the UI thread; the pop and reload run on
            // the calling thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshHead();
                }
            });
        }
    }

    @Override
    public void openNativeWeb(String title, String url) {
        DwWebUrlActivity.toActivity(context, title, new String[]{url});
        // Marks that a native page was opened, so onResume reloads the current page on return. The
        // flag is reset there, so only that one resume reloads.
        refreshModel = 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //更改亮度
        backgroundApha(1.0f);
        if (refreshModel == 1) {
            refreshModel = 0;
            // Reloads the current top so the web page picks up changes made in the native page.
            // The flag is cleared first so later resumes do not reload.
            webView.loadUrlNew(urlStack.peek());
        }
    }

    /**
     * Loads the file URL without pushing it, so back returns to the stack top before it.
     */
    @Override
    public void openfile(String url) {
        webView.loadUrlNew(url);
    }

    @Override
    public void toGoodsOrderDetail(String orderId) {
        // Null or empty ids are ignored, and the same guard appears on the other goods jumps
        // below.
        if (!CommonUtil.isNullOrEmpty(orderId)) {
            UserGoodsOrderDetailActivity.toActivity(context, orderId);
        }
    }

    @Override
    public void toIntegralGoodsOrderDetail(String orderId) {
        if (!CommonUtil.isNullOrEmpty(orderId)) {
            UserIntegralGoodsOrderDetailActivity.toActivity(context, orderId);
        }
    }


    @Override
    public void toGoodsDetail(String goodsId) {
        if (!CommonUtil.isNullOrEmpty(goodsId)) {
            GoodsDetailNewActivity.toActivity(context, goodsId);
        }
    }

    @Override
    public void toIntegralGoodsDetail(String goodsId) {
        if (!CommonUtil.isNullOrEmpty(goodsId)) {
            IntegralGoodsDetailActivity.toActivity(context, goodsId);
        }
    }

    @Override
    public void toGoodsCar() {
        GoodsCartActivity.toActivity(context);
    }

    @Override
    public void toUdeskChat() {
        UdeskTools.entryChat(context, null);
    }

    @Override
    protected int getContentView() {
        return R.layout.eleclive_picwall_activity;
    }
}

/*
 * Hosts a TencentWebView and keeps its own stack of urls, which drives back navigation and the
 * visibility of the close button. Urls come either from a deep link with scheme yangsenapp and
 * host towebview, or from the extras "title" and "url". They are pushed in order, and initData
 * loads the top one. Pages the web view opens push onto the stack, and the header back button, the
 * back key and a JS goBack pop it. As the web view's JS callback listener, the activity maps
 * script calls to native screens, finishes on logout and reloads after login.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.tools.UdeskTools;

import core.util.CommonUtil;
import core.util.MyLogger;
import core.util.StatusBarUtil;
import core.webview.TencentWebView;

import io.dcloud.H54305372.R;

import java.util.Stack;

public class DwWebUrlActivity extends CBaseActivity implements TencentWebView.JSCallbackLinstener {

    private String title;
    @ViewInject(R.id.webview)
    private TencentWebView webView;
    @ViewInject(R.id.close_tv)
    View close_tv;
    /**
     * Each element is pushed onto urlStack in order, so the last url is shown first and the
     * earlier ones are reached by going back.
     */
    private String[] urls;
    /**
     * The top is the current page; a size above 1 means back stays inside this screen instead of
     * finishing it.
     */
    private Stack<String> urlStack = new Stack<>();
    /**
     * 1 while the device is in landscape, 0 in portrait; onBackPressed reads it.
     */
    private int screenModel = 0;
    /**
     * Set to 1 when openNativeWeb opens another instance; onResume then reloads the top url once
     * and resets it.
     */
    private int refreshModel = 0;

    /**
     * The url array travels as the "url" extra and is read back with getStringArray.
     */
    public static void toActivity(Context context, String title, String[] url) {
        Intent intent = new Intent(context, DwWebUrlActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
    
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(context, getResources().getColor(R.color.main_color), 80);
    }
    
    @Override
    protected void setView() {
        initEventBus();
        Uri intent = getIntent().getData();
        // When the intent carries no matching deep-link data, the caller must supply both extras.
        if(intent != null && intent.getScheme().equals("yangsenapp") && intent.getHost().equals("towebview")){
            title = intent.getQueryParameter("title");
            urls = TencentWebView.ownUrls(intent.getQueryParameter("url"));
        }else {
            title = getIntent().getExtras().getString("title");
            urls = getIntent().getExtras().getStringArray("url");
        }
        MyLogger.d(TAG, urls.toString());
        setHeadText(title);
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back button pops the stack and steps back through the web view's own
                // history. For example, with [a, b] it leaves [a] and hides the close button.
                if (urlStack.size() > 1) {
                    urlStack.pop();
                    webView.goBack();
                    refreshHead();
                } else {
                    finish();
                }
            }
        });
        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        // For example, urls {a, b} gives the stack [a, b]; b loads first and back returns to a.
        for (String url : urls) {
            urlStack.add(url);
        }
        refreshHead();
        webView.setOnOpenNewUrlListener(new TencentWebView.OnOpenNewUrlListener() {
            @Override
            public void onOpenNewUrl(String url) {
                urlStack.add(url);
                refreshHead();
            }
        });
        webView.setJsCallbackLinstener(this);
    }

    /**
     * The close button appears only when back would step within the stack, so it offers a direct
     * way out; with one url, back already finishes.
     */
    void refreshHead() {
        if (urlStack.size() <= 1) {
            close_tv.setVisibility(View.GONE);
        } else {
            close_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        webView.loadUrlNew(urlStack.peek());
    }

    @Override
    protected int getContentView() {
        return R.layout.dw_weburl_activity;
    }
    
    @Override
    protected void onNoLoginInEvent() {
        finish();
    }
    
    @Override
    protected void onLoginInEvent() {
        // After login the first url pushed is reloaded, and the stack itself is left unchanged.
        webView.loadUrlNew(urlStack.get(0));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the header button, the back key reloads the new top with loadUrlNew rather than
        // using web history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (urlStack.size() > 1)) {
            urlStack.pop();
            webView.loadUrlNew(urlStack.peek());
            refreshHead();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Other orientation values leave screenModel unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenModel = 0;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenModel = 1;
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back leaves fullscreen and forces portrait instead of closing. The
        // resulting configuration change resets screenModel to 0, so the next back closes
        // normally.
        if (screenModel == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The web view receives activity results for requests that it started.
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onDestroy() {
        webView.onDestroy();
        // When the title is that specific label, a running ActivityDetailNewActivity, if there is
        // one, refreshes its data as this screen closes.
        if ("活动评价".equals(title)) {
            ActivityDetailNewActivity activity = appContext.getRuningActivity(ActivityDetailNewActivity.class);
            if (activity != null) activity.refreshData();
        }
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (refreshModel == 1) {
            refreshModel = 0;
            webView.loadUrlNew(urlStack.peek());
        }
    }
    
    @Override
    public void toHome() {
        finish();
    }

    /**
     * This is the script-triggered back. refreshHead changes view visibility, so it is posted to
     * the UI thread.
     */
    @Override
    public void goBack() {
        if (urlStack.size() > 1) {
            urlStack.pop();
            webView.loadUrlNew(urlStack.peek());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshHead();
                }
            });
        } else {
            finish();
        }
    }
    
    @Override
    public void openNativeWeb(String title, String url) {
        // Opens a new instance of this screen for the single url, and marks this one to reload its
        // top page when the user returns.
        toActivity(context, title, new String[]{url});
        refreshModel = 1;
    }
    
    @Override
    public void toGoodsOrderDetail(String orderId) {
        // Null or empty ids are ignored, and the same holds for the three detail callbacks below.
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
    public void openfile(final String url) {
    }

    @Override
    public void toUdeskChat() {
        UdeskTools.entryChat(context, null);
    }

    @Override
    public void saveToAlbum(String url) {
    }
}

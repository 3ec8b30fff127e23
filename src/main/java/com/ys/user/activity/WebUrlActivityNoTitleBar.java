/*
 * Shows web pages in a TencentWebView under a translucent header that hides on scroll, with no
 * share, payment, screenshot or close-button handling. URLs from the intent seed a stack whose top
 * is loaded first, and links the page opens are pushed onto it. The header back button, the back
 * key and login events move through that stack. The header shows only at the top of the scroll
 * view and takes the page's title once loading finishes.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.smtt.sdk.WebView;
import com.ys.base.CBaseActivity;
import com.ys.event.LoginEvent;

import core.util.StatusBarUtil;
import core.view.BorderScrollView;
import core.webview.TencentWebView;

import io.dcloud.H54305372.R;

import java.util.Stack;

public class WebUrlActivityNoTitleBar extends CBaseActivity {

    @ViewInject(R.id.webview)
    private TencentWebView webView;

    /**
     * Header container, also passed to the translucent status bar setup; its visibility follows
     * the scroll position.
     */
    @ViewInject(R.id.head_lay)
    View head_lay;

    @ViewInject(R.id.myScrollView)
    BorderScrollView myScrollView;

    private String[] urls;

    private String title;

    private String isShowTitle;

    /**
     * Index 0 is the first URL and the top is the page shown; every pop happens only while more
     * than one entry remains.
     */
    private Stack<String> urlStack = new Stack<String>();

    /**
     * 0 for portrait and 1 for landscape, so that the back key can leave landscape first.
     */
    private int screenModel = 0;

    /**
     * 启动此Activity
     *
     * @param context
     * @param title
     * @param urls
     * @param isShowTitle
     */
    public static void toActivity(Context context, String title, String[] urls, String isShowTitle) {
        // These extra keys must match the ones setView reads.
        Intent intent = new Intent(context, WebUrlActivityNoTitleBar.class);
        intent.putExtra("title", title);
        intent.putExtra("url", urls);
        intent.putExtra("isShowTitle", isShowTitle);
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        // The status bar is made translucent over head_lay rather than given a solid color.
        StatusBarUtil.setTranslucentForImageView(context, 0, head_lay);
    }

    @Override
    protected int getContentView() {
        return R.layout.web_notitlebar_activity;
    }

    @Override
    protected void setView() {
        initEventBus();

        // Relies on the extras that toActivity writes; this screen has no deep-link path.
        title = getIntent().getExtras().getString("title");
        urls = getIntent().getExtras().getStringArray("url");
        isShowTitle = getIntent().getExtras().getString("isShowTitle");

        setHeadText(title);
        if (isShowTitle != null && isShowTitle.equals("false")) {
            head_title.setVisibility(View.INVISIBLE);
        } else {
            head_title.setVisibility(View.VISIBLE);
        }

        // The share button is always hidden here.
        head_operate.setVisibility(View.GONE);

        head_goback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Steps back through the web view's own history while popping; there is no close
                // button to refresh.
                if (urlStack.size() > 1) {
                    urlStack.pop();
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        webView.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setLayerType(View.LAYER_TYPE_NONE, null);

        // The last given URL ends on top and initialData loads it.
        for (String url : urls) {
            urlStack.add(url);
        }
        webView.setOnOpenNewUrlListener(new TencentWebView.OnOpenNewUrlListener() {

            @Override
            public void onOpenNewUrl(String url) {
                // Each link the page opens is pushed so that the back paths can return to it.
                urlStack.add(url);
            }
        });

        webView.setOnProgressListener(new TencentWebView.OnProgressListener() {
            @Override
            public void onProgressChanged(WebView webView, int i) {

            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // 用网页标题更新标题栏
                String title = webView.getTitle();
                // An empty page title keeps the title from the intent.
                if (!TextUtils.isEmpty(title)) {
                    head_title.setText(title);
                }
            }
        });

        myScrollView.setOnBorderListener(new BorderScrollView.OnBorderListener() {
            @Override
            public void onTop() {
                head_lay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBottom() {

            }

            @Override
            public void onScroll(int y) {
                head_lay.setVisibility(View.INVISIBLE);
            }
        });

    }

    @Override
    public void initData() {
        webView.loadUrlNew(urlStack.peek());
    }

    @Override
    public void onEventMainThread(LoginEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        Log.d(this.getClass().getSimpleName(), msg);
        // Code 3 closes the screen; every other code reloads the first stacked URL.
        if (event.getCode() == -1) {
            webView.loadUrlNew(urlStack.get(0));
        } else if (event.getCode() == 3) {
            finish();
        } else {

            webView.loadUrlNew(urlStack.get(0));
        }

    }

    @Event(value = {R.id.close_img})
    public void onClick(View v) {

        switch (v.getId()) {

            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While history remains, the back key pops and reloads the new top URL; otherwise it falls
        // through to the superclass handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // 返回键
            if (urlStack.size() > 1) {
                urlStack.pop();
                webView.loadUrlNew(urlStack.peek());
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int ori = newConfig.orientation; //获取屏幕方向

        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            screenModel = 0;
        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            screenModel = 1;
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back clears fullscreen and requests portrait instead of closing.
        if (screenModel == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onStop() {
        // Stops the web view before the activity itself stops.
        webView.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        webView.onDestroy();

        super.onDestroy();
    }
}

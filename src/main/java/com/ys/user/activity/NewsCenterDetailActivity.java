/*
 * Shows one news item in a web view, with in-app back navigation and sharing; the item arrives in
 * the Intent as a serialized EXPNews. urlStack records the pages: the item's url sits at the
 * bottom, and each new url the web view reports is pushed on top. The stack's size decides what
 * back does and whether the close icon shows. A successful share posts the current top url,
 * encrypted together with a timestamp, to CUrl.share_app_end. Login events either reload the start
 * page or close the screen.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ys.base.CBaseActivity;
import com.ys.event.LoginEvent;
import com.ys.user.entity.EXPNews;
import com.ys.util.AESOperator;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.util.StatusBarUtil;
import core.webview.TencentWebView;

import io.dcloud.H54305372.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import syderix.ShareUtils;

/**
 * 新闻详情
 */
public class NewsCenterDetailActivity extends CBaseActivity {
    @ViewInject(R.id.webview)
    private TencentWebView webView;

    @ViewInject(R.id.close_img)
    ImageView close_img;
    //主要用来保存主页面
    private Stack<String> urlStack = new Stack<>();

    EXPNews data;

    /**
     * Read by onBackPressed and changed only in onConfigurationChanged, so it stays 0 until an
     * orientation change is reported there.
     */
    private int screenModel = 0;

    public static void toActivity(Context context, EXPNews data) {
       Intent intent = new Intent(context, NewsCenterDetailActivity.class);

        // setView reads this back with getSerializableExtra and casts it to EXPNews.
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(context, Color.rgb(255, 255, 255), 80);
    }

    @Override
    protected void setView() {
        initEventBus();
        data = (EXPNews) getIntent().getSerializableExtra("data");
        // The start url is the bottom entry, and no back path pops it, since both pop only when
        // the size is above one. The stack therefore always holds at least one url.
        urlStack.add(data.url);
        setHeadText("新闻");
        head_operate.setVisibility(View.VISIBLE);

        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With more than one entry, the header back pops the stack and steps the web view
                // back through its own history. With only the start page left, it closes the
                // screen.
                if (urlStack.size() > 1) {
                    urlStack.pop();
                    webView.goBack();
                    refreshHead();
                } else {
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

        head_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    // Shares the item's share title, content, url and photo; shareListener handles
                    // the outcome.
                    ShareUtils.shareOther(context, data.share_title, data.share_content, data.shareUrl, data.photo, shareListener);
                }

            }
        });
        //默认缓存模式
        webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Called once here so the close icon starts hidden for the single-entry stack.
        refreshHead();

        webView.setOnOpenNewUrlListener(new TencentWebView.OnOpenNewUrlListener() {
            @Override
            public void onOpenNewUrl(String url) {
                // Each page opened inside the web view is pushed, so the close icon appears as
                // soon as the user leaves the start page.
                urlStack.add(url);
                refreshHead();
            }
        });
    }

    void refreshHead() {
        if (urlStack.size() <= 1) {
            close_img.setVisibility(View.GONE);
        } else {
            close_img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // At this point the top of the stack is the item url, because setView pushed only that.
        webView.loadUrlNew(urlStack.peek());
    }

    @Override
    public void onEventMainThread(LoginEvent event) {
        String string = "onEventMainThread收到了消息：" + event.getMsg();
        Log.d(getClass().getSimpleName(), string);
        // Code 3 closes the screen. Every other code, including -1, reloads urlStack.get(0), the
        // start url, without changing the stack.
        if (event.getCode() == -1) {
            webView.loadUrlNew(urlStack.get(0));
        } else if (event.getCode() == 3) {
            this.finish();
        } else {
            webView.loadUrlNew(urlStack.get(0));
        }
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // The reported url is the current top of the stack, which may be an inner page rather
            // than the item url.
            if (urlStack != null && urlStack.size() > 0) {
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

        String free_word_end = CUrl.share_app_end;
        String from = "";
        try {
            // The payload is the url, "||" and the current time in milliseconds, with CUrl.AESKEY
            // passed for both key arguments. If encryption throws, from stays empty and the
            // request is still sent.
            from = AESOperator.getInstance().encrypt(url + "||" + new Date().getTime(), CUrl.AESKEY, CUrl.AESKEY);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> maps = new HashMap<>();
        maps.put("from", from + "");
        HttpUtil.post(maps, free_word_end, new BaseParser<String>() {

            @Override
            public void pareserAll(CoreDomain domain, String d) {
                // Only a successful reply gives feedback, as a toast of the server message. The
                // error callbacks do nothing.
                showToastMsg(domain.getMessage() + "");
            }

            @Override
            public void pareserError(CoreDomain domain, String meg) {

            }

            @Override
            public void pareserNetWorkError(String message) {

            }

            @Override
            public void pareserSystemError(String message) {

            }
        });
    }


    @Event(value = {R.id.head_operate})
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key pops the stack and loads the new top url directly, without using web
            // history. At the start page it leaves the key to the default back handling.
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
        /**设置当前屏幕状态,0 竖;1 横;*/
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenModel = 0;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            screenModel = 1;
        }

    }

    @Override
    public void onBackPressed() {
        // In landscape, back clears fullscreen and forces portrait instead of closing the screen.
        if (screenModel == 1){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.news_center_detail_activity;
    }
}

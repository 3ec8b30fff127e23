/*
 * Shows a learning news item in a web view and lets the user collect it and share it. urlStack
 * starts with the URLs passed in the intent. Each URL the web view opens is pushed onto it, and
 * both back handlers pop it, so it tracks in-page navigation. initData loads the top URL and asks
 * the server whether the item is collected. It stores that answer as a Boolean tag on the collect
 * button, and collect later updates the tag from the server's reply. After a share succeeds, the
 * current URL plus the time is encrypted and posted to the server.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.melbelor.OnLoadingAndRetryListener;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ys.base.CBaseActivity;
import com.ys.user.entity.EXPLearningNews;
import com.ys.util.AESOperator;
import com.ys.util.CUrl;

import core.activity.ScreenShotActivity;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.webview.TencentWebView;

import io.dcloud.H54305372.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import syderix.ShareUtils;

public class LearningNewsDetailActivity extends CBaseActivity {


    @ViewInject(R.id.webview)
    private TencentWebView webView;
    @ViewInject(R.id.head_share)
    ImageView head_share;


    /**
     * URL history. The intent's URLs sit at the bottom in array order, and the page on screen is
     * the top entry.
     */
    private Stack<String> urlStack = new Stack<>();

    private String[] urls;

    /**
     * Item from the intent. Its id keys the collect requests, and its title, hits, shareUrl and
     * photo fill the share message.
     */
    EXPLearningNews data;

    /**
     * urlArr must hold at least one URL, because initData loads urlStack.peek() and Stack.peek
     * throws on an empty stack.
     */
    public static void toActivity(Context context, EXPLearningNews data, String[] urlArr) {
        Intent intent = new Intent(context, LearningNewsDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("url", urlArr);
        context.startActivity(intent);
    }


    @Override
    protected void setView() {
        initEventBus();
        data = (EXPLearningNews) getIntent().getSerializableExtra("data");
        urls = getIntent().getExtras().getStringArray("url");
        setHeadText("课堂");
        head_operate.setVisibility(View.VISIBLE);
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Header back steps the web view back while more than one URL is stacked and
                // closes the screen at the last one. With a stack of {a, b}, the first tap pops b
                // and goes back, and the second tap finishes.
                if (urlStack.size() > 1) {
                    urlStack.pop();
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        head_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag stays null until the collected-state request answers, so taps before
                // that do nothing.
                if (head_operate.getTag() != null) {
                    collect(data.id);
                }
            }
        });
        head_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a photo the share uses a local drawable as its image. The description is
                // built from hits, so hits 12 gives "12人正在学习".
                if (CommonUtil.isNullOrEmpty(data.photo)) {
                    ShareUtils.shareOther(context, data.title + "", String.format("%s人正在学习", data.hits), data.shareUrl, R.drawable.jpush_notification_icon, shareListener);
                } else {
                    ShareUtils.shareOther(context, data.title + "", String.format("%s人正在学习", data.hits), data.shareUrl, data.photo, shareListener);
                }

            }
        });
        webView.setCacheMode(WebSettings.LOAD_DEFAULT);
        // URLs are pushed in array order, so the last entry of urlArr ends on top and is the first
        // page loaded.
        for (String url : urls) {
            urlStack.add(url);
        }
        webView.setOnOpenNewUrlListener(new TencentWebView.OnOpenNewUrlListener() {
            @Override
            public void onOpenNewUrl(String url) {
                // Each URL the web view opens is pushed, which keeps the stack in step with the
                // page's own navigation for both back handlers.
                urlStack.add(url);
            }
        });
        initLoadViewHelper(webView, new OnLoadingAndRetryListener() {
            @Override
            public View generateLoadingLayout() {
                View root = LayoutInflater.from(context).inflate(R.layout.learning_news_detail_load_ing, null);
                return root;
            }
        });
        // The custom loading layout stays up until progress passes 50 or the page finishes,
        // whichever comes first.
        helper.showLoading("正在加载数据");
        webView.setOnProgressListener(new TencentWebView.OnProgressListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                if (newProgress > 50) {
                    helper.restore();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                helper.restore();

            }
        });
    }

    @Override
    public void initData() {
        // The web page and the collected-state request start together and finish independently of
        // each other.
        webView.loadUrlNew(urlStack.peek());
        String url = CUrl.getIsCollectLearningNews;
        Map<String, String> dicParames = new HashMap<String, String>();
        dicParames.put("id", "" + data.id);
        HttpUtil.post(dicParames, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain data, String model) {
                // The reply string is turned into the collected flag. Setting the tag here also
                // makes the collect button respond to taps.
                if (CommonUtil.null2Boolean(model)) {
                    head_operate.setTag(true);
                    head_operate.setImageResource(R.mipmap.icon_collect_red);
                } else {
                    head_operate.setTag(false);
                    head_operate.setImageResource(R.mipmap.icon_collect);
                }
            }


            @Override
            public void pareserNetWorkError(String error) {
                // A retry reruns the whole of initData, so the web page is loaded again as well.
                showRetry(error, "initData");
            }

            @Override
            public void pareserSystemError(String error) {
                showRetry(error, "initData");
            }

            @Override
            public void pareserError(CoreDomain domain, String error) {
                // On a server error the item counts as not collected, but the tag is still set, so
                // a tap will still send a collect request.
                head_operate.setTag(false);
                if (domain != null) {
                    head_operate.setImageResource(R.mipmap.icon_collect);
                }
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.learningnews_detail_activity;
    }


    /**
     * Posts the item id and shows a progress dialog, which every callback closes before showing
     * the server or error message.
     */
    public void collect(String id) {
        String url = CUrl.saveCollectLearningNews;
        Map<String, String> dicParames = new HashMap<String, String>();
        dicParames.put("id", "" + id);
        showProgressDialog("", false);
        HttpUtil.post(dicParames, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain domain, String data) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
                // The new state is read from the reply's data field instead of flipping the old
                // tag, so the icon shows what the server reports.
                Boolean status = CommonUtil.null2Boolean(domain.getData());
                head_operate.setTag(status);
                head_operate.setImageResource(status ? R.mipmap.icon_collect_red : R.mipmap.icon_collect);
            }

            @Override
            public void pareserNetWorkError(String error) {
                closeProgressDialog();
                showToastMsg(error);
            }

            @Override
            public void pareserSystemError(String error) {
                closeProgressDialog();
                showToastMsg(error);
            }

            @Override
            public void pareserError(CoreDomain domain, String error) {
                closeProgressDialog();
                showToastMsg(error);
            }
        });
    }

    /**
     * Only a successful share does anything: any open screenshot screen is closed and the current
     * page URL is reported.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            appContext.finishActivity(ScreenShotActivity.class);
            // Reports the top of the stack, which is the page on screen when the share finished.
            if (urlStack != null && urlStack.size() > 0) {
                saveToShare(urlStack.peek());
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };


    /**
     * Encrypts the URL joined by "||" to the current time in milliseconds and posts it as "from".
     * If encryption throws, encryText stays empty and the request is still sent with an empty
     * value.
     */
    public void saveToShare(String url) {
        String util = CUrl.share_app_end;
        String encryText = "";
        try {
            encryText = AESOperator.getInstance().encrypt(url + "||" + new Date().getTime(), CUrl.AESKEY, CUrl.AESKEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> dicParames = new HashMap<String, String>();
        dicParames.put("from", "" + encryText);
        // Only success gives feedback, as a toast of the server message. Failures are ignored.
        HttpUtil.post(dicParames, util, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain data, String model) {
                showToastMsg("" + data.getMessage());
            }

            @Override
            public void pareserNetWorkError(String error) {
            }

            @Override
            public void pareserSystemError(String error) {
            }

            @Override
            public void pareserError(CoreDomain domain, String error) {
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back reloads the previous stacked URL instead of calling goBack. It is consumed
        // only while more than one URL remains, and at the last one default handling takes over.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (urlStack.size() > 1) {
                urlStack.pop();
                webView.loadUrlNew(urlStack.peek());
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 0 for portrait and 1 for landscape. Configuration changes update it, and onBackPressed reads
     * it.
     */
    private int screenModel = 0;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //这里监听横竖屏改变事件
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            /**
             * 竖屏
             */
            screenModel = 0;
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            /**
             * 横屏
             */
            screenModel = 1;
        }
    }


    @Override
    public void onBackPressed() {
        // In landscape, back leaves full screen and forces portrait instead of closing the screen.
        if (screenModel == 1) {
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void onStop() {
        // The web view's own stop and destroy are forwarded before the activity's, so it is
        // released along with the screen.
        webView.onStop();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        webView.onDestroy();
        super.onDestroy();
    }


}

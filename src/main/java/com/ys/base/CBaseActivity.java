/*
 * Base for the app's activities. It makes the status bar translucent on create and fills a shared
 * header with a title and a back action. Once initEventBus has registered the activity, it turns
 * LoginEvent codes into onNoLoginInEvent or onLoginInEvent calls. It also shows the helper's empty
 * or retry view with a button that calls a subclass method picked by name through reflection,
 * styles refresh layouts, opens sign-in and passes posts to HttpUtil.
 */
package com.ys.base;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ys.event.LoginEvent;
import com.ys.user.activity.UserSignInOrUpActivity;

import core.activity.CoreActivity;
import core.util.HttpUtil;
import core.util.PostResultListener;
import core.util.StatusBarUtil;

import de.greenrobot.event.EventBus;

import io.dcloud.H54305372.R;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class CBaseActivity extends CoreActivity {

    /**
     * Simple name of the runtime subclass, so each screen logs under its own tag.
     */
    public final String TAG = this.getClass().getSimpleName();

    protected ImageView head_operate;
    protected TextView head_title;
    protected View head_goback;

    /**
     * Views are looked up again on every call and each one is null-checked, so a layout that lacks
     * any header part still works. Call it after setContentView. The operate icon goes INVISIBLE
     * and keeps its space, and the back view closes this activity.
     */
    protected void setHeadText(String text) {
        head_goback = findViewById(R.id.head_goback);
        head_title = (TextView) findViewById(R.id.head_title);
        head_operate = (ImageView) findViewById(R.id.head_operate);
        if (head_operate != null) {
            head_operate.setVisibility(View.INVISIBLE);
        }
        if (head_title != null) {
            head_title.setVisibility(View.VISIBLE);
            head_title.setText(text);
        }
        if (head_goback != null) {
            head_goback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs for every subclass after the superclass setup; override setStatusBar to change or
        // skip the translucent bar.
        setStatusBar();
    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucent(context);
    }

    public void onEventMainThread(LoginEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        Log.d(TAG, msg);
        // -1 means logged out and any positive code means logged in, so code 3 calls
        // onLoginInEvent. A code of 0 or another negative is only logged.
        if (event.getCode() == -1) {
            onNoLoginInEvent();
        } else if (event.getCode() > 0) {
            onLoginInEvent();
        }
    }

    protected void startLogin() {
        Intent item_intent = new Intent(context, UserSignInOrUpActivity.class);
        startActivity(item_intent);
    }

    /**
     * Header uses the Scale spinner style. Footer uses title size 13, arrow size 10, no finish
     * delay and the FixedBehind style.
     */
    public void initRefreshLayout(BGARefreshLayout mRefreshLayout) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Scale));
        mRefreshLayout.setRefreshFooter((ClassicsFooter) new ClassicsFooter(context).setTextSizeTitle(13.0F)
                .setDrawableArrowSize(10.0F).setFinishDuration(0).setSpinnerStyle(SpinnerStyle.FixedBehind));
    }

    /**
     * The name must match a no-argument method declared on the runtime subclass itself, since
     * getDeclaredMethod skips inherited ones; setAccessible allows a private one.
     */
    public void showEmpty(String text, String method) {
        if (helper != null) {
            Method emptyButtonMethod = null;
            try {
                emptyButtonMethod = this.getClass().getDeclaredMethod(method);
                emptyButtonMethod.setAccessible(true);
            } catch (Exception e) {
                // If lookup fails, the button is still shown, and its click fails inside the
                // caught invoke, so it does nothing.
                e.printStackTrace();
            }
            final Method finalEmptyButtonMethod = emptyButtonMethod;
            helper.showEmpty(text, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Called with no arguments on context.
                        finalEmptyButtonMethod.invoke(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Same flow as showEmpty but for the retry view; passing "reload" makes the button call a
     * declared reload().
     */
    public void showRetry(String text, String method) {
        if (helper != null) {
            Method retryButtonMethod = null;
            try {
                retryButtonMethod = this.getClass().getDeclaredMethod(method);
                retryButtonMethod.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Method finalRetryButtonMethod = retryButtonMethod;
            helper.showRetry(text, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        finalRetryButtonMethod.invoke(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    protected void initEventBus() {
        // EventBus rejects registering the same subscriber twice, so this check lets the method be
        // called more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * @param server_address 服务地址
     * @param listerer       请求监听
     * @param <T>
     */
    protected <T> void postData(String server_address, Map<String, String> map,
                                final PostResultListener<T> listerer) {

        // The arguments are reordered because HttpUtil.post takes the map first; the result
        // reaches the listener through HttpUtil.
        HttpUtil.post(map, server_address, listerer);
    }
}

/*
 * Base for the app's fragments, mirroring the activity base. It fills the header title, maps
 * LoginEvent codes to login callbacks, styles refresh layouts and opens sign-in. It also shows the
 * helper's empty or retry view with a button wired to a method picked by name, and forwards posts
 * to HttpUtil. All view lookups go through getView(), so the header and lookup methods work only
 * while the fragment's view exists.
 */
package com.ys.base;

import android.content.Intent;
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

import core.fragment.BaseFragment;
import core.util.HttpUtil;
import core.util.PostResultListener;

import io.dcloud.H54305372.R;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class CBaseFragment extends BaseFragment {
    /**
     * setHeadText casts this to ImageView, so the layout's head_goback must be an ImageView or
     * that call throws ClassCastException.
     */
    protected ImageView head_goback;
    protected TextView head_title;
    protected ImageView head_operate;


    protected void startLogin() {
        Intent item_intent = new Intent(context, UserSignInOrUpActivity.class);
        startActivity(item_intent);
    }

    public final String TAG = this.getClass().getSimpleName();

    public void onEventMainThread(LoginEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        Log.d(TAG, msg);
        // Here -1 means logged out and only 0 means logged in. Any other code, 5 for example, is
        // logged and ignored.
        if (event.getCode() == -1) {
            onNoLoginInEvent();
        } else if(event.getCode() == 0){
            onLoginInEvent();
        }
    }

    /**
     * Searches only this fragment's root view. getView() is null before the view is created and
     * after it is destroyed, and in those states this throws NullPointerException.
     */
    protected View findViewById(int id){
        return  getView().findViewById(id);
    }

    /**
     * Empty so subclasses need not supply initData.
     */
    @Override
    public void initData() {
    }

    /**
     * Unlike the activity version, this one attaches no click action to the back view.
     */
    protected void setHeadText(String text) {
        head_goback = (ImageView) getView().findViewById(R.id.head_goback);
        head_title = (TextView) getView().findViewById(R.id.head_title);
        head_operate = (ImageView) getView().findViewById(R.id.head_operate);
        if (head_operate != null) {
            head_operate.setVisibility(View.INVISIBLE);
        }
        if (head_title != null) {
            head_title.setVisibility(View.VISIBLE);
            head_title.setText(text);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void initRefreshLayout(BGARefreshLayout mRefreshLayout) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Scale));
        // Same styling as the activity, except the footer uses the Translate spinner style.
        mRefreshLayout.setRefreshFooter((ClassicsFooter) new ClassicsFooter(context).setTextSizeTitle(13.0F)
                .setDrawableArrowSize(10.0F).setFinishDuration(0).setSpinnerStyle(SpinnerStyle.Translate));
    }

    public void showEmpty(String text, String method) {
        if (helper != null) {
            Method emptyButtonMethod = null;
            try {
                // The method is looked up on instance's class and invoked on instance, so the name
                // must be a no-argument method declared directly on that class.
                emptyButtonMethod = instance.getClass().getDeclaredMethod(method);
                emptyButtonMethod.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Method finalEmptyButtonMethod = emptyButtonMethod;
            helper.showEmpty(text, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        finalEmptyButtonMethod.invoke(instance);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Same flow as showEmpty, for the retry view. A failed lookup still shows the button, and
     * clicking it only prints a stack trace.
     */
    public void showRetry(String text, String method) {
        if (helper != null) {
            Method retryButtonMethod = null;
            try {
                retryButtonMethod = instance.getClass().getDeclaredMethod(method);
                retryButtonMethod.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final Method finalRetryButtonMethod = retryButtonMethod;
            helper.showRetry(text, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        finalRetryButtonMethod.invoke(instance);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * @param server_address 服务地址
     * @param listerer       请求监听
     * @param <T>
     */
    protected <T> void postData(final String server_address, Map<String, String> map, final PostResultListener listerer) {
        // The listener is raw-typed here, and HttpUtil.post receives the map first.
        HttpUtil.post(map, server_address, listerer);
    }
}

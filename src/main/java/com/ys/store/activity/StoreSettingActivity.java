/*
 * Drives the store settings screen. setView fills the views from shared app state: the
 * notification on/off icon, the cache size, the version name, and a logout button that shows only
 * for a logged-in user. onClick then handles logout, cache clearing and the notification toggle,
 * and updates the icon when the toggle changes.
 */
package com.ys.store.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CAppContext;
import com.ys.base.CBaseActivity;
import com.ys.tools.MessageNotifyTool;

import core.AppContext;

import io.dcloud.H54305372.R;

public class StoreSettingActivity extends CBaseActivity {
    @ViewInject(R.id.version)
    TextView version;
    @ViewInject(R.id.cache_size)
    TextView cache_size;
    @ViewInject(R.id.btn_login_out)
    View btn_login_out;
    @ViewInject(R.id.notice_volice)
    private ImageView notice_volice;

    @Override
    protected int getContentView() {
        return R.layout.setting;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void setView() {
        setHeadText("设置");
        // The icon reflects the stored notification flag, using the same open/close drawable
        // mapping that onClick applies after a toggle.
        notice_volice.setImageResource(MessageNotifyTool.getMessageState() ? R.drawable.check_btn_open : R.drawable.check_btn_close);
        // The cache size is shown with an "M" suffix appended to the returned value, so 12 is
        // displayed as "12M".
        cache_size.setText(AppContext.getInstance().getCacheSize() + "M");
        version.setText(AppContext.getInstance()
                .getVersionName());
        // The login state is read only when setView runs, so the button's visibility is decided
        // once per call.
        if(CAppContext.getInstance().isLogin()){
            btn_login_out.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE hides the button but still reserves its space in the layout.
            btn_login_out.setVisibility(View.INVISIBLE);
        }
    }

    @Event({R.id.btn_login_out, R.id.clear_cache, R.id.notice_volice})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_out:
                CAppContext.getInstance().loginOut();
                // The screen is closed right after logout, so the user never sees the settings
                // with a stale login state.
                finish();
                break;
            case R.id.clear_cache:
                AppContext.getInstance().clearCache();
                // The confirmation toast is shown after clearCache returns.
                showToastMsg("清除缓存成功");
                break;
            case R.id.notice_volice:
                // The flag is inverted from its current stored value, and then read again on the
                // next line so the icon matches what was actually stored.
                MessageNotifyTool.changeMessageState(!MessageNotifyTool.getMessageState());
                notice_volice.setImageResource(MessageNotifyTool.getMessageState() ? R.drawable.check_btn_open : R.drawable.check_btn_close);
                break;
        }
    }
}

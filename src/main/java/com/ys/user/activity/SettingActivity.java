/*
 * Settings screen that shows the app version, the cache size and the message notification switch,
 * and lets the user clear the cache, log out or toggle notifications. Those three actions reach
 * one onClick through the xUtils Event annotation, which switches on the view id. A long press on
 * the version text opens the slimming screen.
 */
package com.ys.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CAppContext;
import com.ys.base.CBaseActivity;
import com.ys.slimming.activity.SlimmingMainActivity;
import com.ys.tools.MessageNotifyTool;

import core.AppContext;

import io.dcloud.H54305372.R;

public class 	SettingActivity extends CBaseActivity {
	@ViewInject(R.id.version)
	TextView version;
	@ViewInject(R.id.cache_size)
	TextView cache_size;

	@ViewInject(R.id.btn_login_out)
	View btn_login_out;
    @ViewInject(R.id.notice_volice)
    private ImageView notice_volice;
	
	public static void toActivity(Activity context){
		context.startActivity(new Intent(context,SettingActivity.class));
	}

	@Override
	protected void setView() {
		setHeadText("设置");
		// The switch icon mirrors the stored notification state at the time the screen opens.
		notice_volice.setImageResource(MessageNotifyTool.getMessageState()?R.drawable.check_btn_open:R.drawable.check_btn_close);
		// getCacheSize is shown with an "M" suffix added here, so the value is treated as
		// megabytes.
		cache_size.setText(AppContext.getInstance().getCacheSize()+"M");
		version.setText(AppContext.getInstance().getVersionName());
		// INVISIBLE rather than GONE keeps the button's space in the layout when nobody is logged
		// in.
		btn_login_out.setVisibility(CAppContext.getInstance().isLogin()?View.VISIBLE:View.INVISIBLE);
		
		version.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
			    SlimmingMainActivity.toActivity(context);
				// Returning false leaves the long press unconsumed after opening the screen.
				return false;
			}
		});
	}
	
	@Override
	public void initData() {
	}
	

	@Event(value={R.id.clear_cache,R.id.btn_login_out,R.id.notice_volice})
	public void onClick(View view){
		switch(view.getId()){
		case R.id.clear_cache:
			AppContext.getInstance().clearCache();
			showToastMsg("清除缓存成功");
			break;
		case R.id.btn_login_out:
			// Logs out and then closes settings.
			CAppContext.getInstance().loginOut();
			finish();
			break;
		case R.id.notice_volice:
			// Flips the stored state, then reads it back to choose the icon, so the icon shows
			// what was actually stored.
			MessageNotifyTool.changeMessageState(!MessageNotifyTool.getMessageState());
			notice_volice.setImageResource(MessageNotifyTool.getMessageState()?R.drawable.check_btn_open:R.drawable.check_btn_close);
			break;
		}
	}
	
	
	@Override
	protected int getContentView() {
		return R.layout.setting;
	}


}

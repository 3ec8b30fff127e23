/*
 * Shows one in-store service booking to a store manager and lets them accept or cancel it while it
 * awaits confirmation. setView reads the booking id and store_id from the intent and wires up the
 * buttons. initData loads the detail, and setData stores the result in data, which the button
 * handlers and both save methods rely on. setStatus uses the numeric status to decide which
 * actions and whether the log area are visible. After a successful cancel or confirm, a running
 * ManagerStoreSrvListActivity is told about the changed record and this screen closes.
 */
package com.ys.store.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.store.adapter.ManagerStoreSrvListAdapter;
import com.ys.user.entity.EXPApplyStoreSrvDetail;
import com.ys.user.entity.EXPApplyStoreSrvLog;
import com.ys.util.CUrl;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.windget.AutoLoadCircleImageView;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 店内服务预约详情接单详情
 */
public class ManagerApplyStoreSrvDetailActivity extends CBaseActivity {
 

	@ViewInject(R.id.number_people)
	TextView number_people;
	@ViewInject(R.id.time_str)
	TextView time_str;
	@ViewInject(R.id.applyuserName)
	TextView applyuserName;
	@ViewInject(R.id.image_tel)
	ImageView image_tel;
	@ViewInject(R.id.status_tv)
	TextView status_tv; 
	@ViewInject(R.id.remark)
	TextView remark;
 
	@ViewInject(R.id.reach_time_str)
	TextView reach_time_str;
	@ViewInject(R.id.cancle_reasion)
	TextView cancle_reasion;
	@ViewInject(R.id.photoUrl)
	AutoLoadCircleImageView photoUrl;
	/**
	 * Booking id from the intent, sent as id when loading the detail.
	 */
	private String id; 
	/**
	 * Null until the detail request succeeds; the cancel and confirm handlers check it because
	 * both save methods read data.id.
	 */
	private EXPApplyStoreSrvDetail data;
	@ViewInject(R.id.cancle_btn)
	Button cancle_btn;
	@ViewInject(R.id.confirm_btn)
	Button confirm_btn;
	@ViewInject(R.id.dealer_company)
	TextView dealer_company;
	@ViewInject(R.id.scrollView)
	ScrollView scrollView;
	@ViewInject(R.id.cancle_reasion_lay)
	View cancle_reasion_lay;
	@ViewInject(R.id.parentGroup)
	ViewGroup parentGroup;
	private String store_id;
 

	public static void toActivity(Context context, String id,String store_id) {
		Intent intent = new Intent(context, ManagerApplyStoreSrvDetailActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("store_id", store_id);
		context.startActivity(intent);
	}

	@Override
	protected void setView() {
		id = getIntent().getStringExtra("id");
		store_id = getIntent().getStringExtra("store_id");
		setHeadText("预约详情");
		initLoadViewHelper(scrollView);
		cancle_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirmation dialog only opens after the detail has loaded.
				if (data != null) {
					new AlertDialog.Builder(context).setMessage("确认取消预约?").setPositiveButton("确定", new DialogInterface.OnClickListener() { // 为弹出框的确定按钮添加事件监听。
						public void onClick(DialogInterface dialog, int whichButton) {
							saveCancle();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}

					}).show();

				}

			}
		});
		
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (data != null&&data!= null) {
					new AlertDialog.Builder(context).setMessage("确认预约?").setPositiveButton("确定", new DialogInterface.OnClickListener() { // 为弹出框的确定按钮添加事件监听。
						public void onClick(DialogInterface dialog, int whichButton) {
							saveConfirm();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}

					}).show();
					
				}
				
			}
		});
		
		image_tel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is the detail object set in setData, so a tap before loading does
				// nothing.
				if (v.getTag() != null && v.getTag() instanceof EXPApplyStoreSrvDetail) {
					EXPApplyStoreSrvDetail data = (EXPApplyStoreSrvDetail) v.getTag();
					// ACTION_DIAL opens the dialer with the applicant's number filled in rather
					// than placing the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.applyuserPhone));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}

			}
		});
		// Both actions stay hidden until setStatus sees a status of 0.
		cancle_btn.setVisibility(View.GONE);
		confirm_btn.setVisibility(View.GONE);
	}
	@Override
	public void initData() {
		initDetailData();
	}

	protected void initDetailData() {
		String url = CUrl.getUsrAppStoreSrvDetail;
		Map<String, String> params = new HashMap<String, String>();
		// String concatenation turns a null id into the text "null" rather than throwing.
		params.put("storeId", ""+store_id);
		params.put("id", ""+id);
		helper.showLoading("正在加载数据");
		HttpUtil.post(params, url, new BaseParser<EXPApplyStoreSrvDetail>() {

			@Override
			public void pareserAll(CoreDomain coreDomain, EXPApplyStoreSrvDetail data) {
				helper.restore();
				setData(data);
			}

			@Override
			public void pareserNetWorkError(String msg) {
				// The string matches this method's name; keep the two in step if the method is
				// renamed.
				showRetry(msg, "initDetailData");
			}

			@Override
			public void pareserSystemError(String msg) {
				showRetry(msg, "initDetailData");
			}

			@Override
			public void pareserError(CoreDomain domain, String msg) {
				// An error reported by the server shows the empty state instead of a retry prompt.
				showEmpty(msg, "initDetailData");
			}
		});
	}
	
	protected void saveCancle() {
		String url = CUrl.saveCancleUserStoreSrv;
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", "" + data.id);
		params.put("storeId", "" + store_id);
		showProgressDialog("正在取消预约", false);
		HttpUtil.post(params, url, new BaseParser<String>() {

			@Override
			public void pareserAll(CoreDomain coreDomain, String obj) {
				closeProgressDialog();
				showToastMsg(coreDomain.getMessage());
				// Status -1 marks the booking cancelled; setStatus then hides both buttons and
				// shows the log area, before the list screen is updated and this one finishes.
				data.status = -1;
				setStatus(data);

				// The list is patched in place only if it is still running, so it shows the new
				// status without reloading.
				if (AppContext.getInstance().isActivityRuning(ManagerStoreSrvListActivity.class)) {
					ManagerStoreSrvListActivity activity = appContext.getRuningActivity(ManagerStoreSrvListActivity.class);
					if (activity != null) {
						activity.notifyDataChange(data);
					}
				}
				finish();
			}

			@Override
			public void pareserNetWorkError(String msg) {
				closeProgressDialog();
				showToastMsg(msg);
			}

			@Override
			public void pareserSystemError(String msg) {
				closeProgressDialog();
				showToastMsg(msg);
			}

			@Override
			public void pareserError(CoreDomain domain, String msg) {
				closeProgressDialog();
				showToastMsg(msg);
			}
		});
	}
	protected void saveConfirm() {
		String url = CUrl.saveConfirmUserStoreSrv;
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", "" + data.id);
		params.put("storeId", "" + store_id);
		showProgressDialog("正在确认", false);
		HttpUtil.post(params, url, new BaseParser<String>() {
			
			@Override
			public void pareserAll(CoreDomain coreDomain, String obj) {
				closeProgressDialog();
				showToastMsg(coreDomain.getMessage());
				// Status 10 marks the booking confirmed; setStatus is not called here because the
				// screen finishes right after.
				data.status = 10;
				if (AppContext.getInstance().isActivityRuning(ManagerStoreSrvListActivity.class)) {
					ManagerStoreSrvListActivity activity = appContext.getRuningActivity(ManagerStoreSrvListActivity.class);
					if (activity != null) {
						activity.notifyDataChange(data);
					}
				}
				finish();
			}
			
			@Override
			public void pareserNetWorkError(String msg) {
				closeProgressDialog();
				showToastMsg(msg);
			}
			
			@Override
			public void pareserSystemError(String msg) {
				closeProgressDialog();
				showToastMsg(msg);
			}
			
			@Override
			public void pareserError(CoreDomain domain, String msg) {
				closeProgressDialog();
				showToastMsg(msg);
			}
		});
	}

	@Override
	protected int getContentView() {
		return R.layout.manager_apply_storesrv_detail_activity;
	}

	public void setData(EXPApplyStoreSrvDetail data) {
		this.data = data;
		// Tagging the phone icon with the record gives its click handler the number to dial.
		image_tel.setTag(data);
		this.remark.setText(""+data.remark); 
		this.applyuserName.setText(""+data.applyuserName);  
		// Concatenation keeps null from throwing; for example, 3 people gives "3人".
		number_people.setText(""+data.number_people+"人");
		dealer_company.setText(""+data.dealer_company);
		// The adapter maps the status, passed as text, to the same label and background the list
		// uses.
		status_tv.setText(ManagerStoreSrvListAdapter.getStatus(""+data.status));
		time_str.setText(String.format("预约时间:%s", ""+data.addTime));
		reach_time_str.setText(String.format("到店时间:%s", ""+data.apply_time));
		status_tv.setBackgroundResource(ManagerStoreSrvListAdapter.getStatusBgResource(""+data.status));  
		photoUrl.load("" + data.userPhoto); 
		setStatus(data);
		
	}

	void setStatus(EXPApplyStoreSrvDetail model) {
		// Everything is hidden first so each call starts clean, whatever the previous status
		// showed.
		cancle_btn.setVisibility(View.GONE);
		confirm_btn.setVisibility(View.GONE);
		cancle_reasion_lay.setVisibility(View.GONE);
		
		String state = "";
		// Each log entry is followed by a line break, so two entries become two lines; with no
		// logs the text is empty.
		if (model.logs != null && model.logs.size() > 0) {
			for (EXPApplyStoreSrvLog item : model.logs) {
				state = state + (item.log_info+"\n");
			}
		}
		cancle_reasion.setText(""+state);
		
		// null2Int converts the status to an int for the switch.
		int status = CommonUtil.null2Int(model.status);
		switch (status) {
		case -1:
			cancle_reasion_lay.setVisibility(View.VISIBLE);
			break;
		// Only a pending booking, status 0, offers cancel and confirm; 10, 30 and any other value
		// leave the buttons and the log area hidden.
		case 0:
			//0等待确认(未服务)
			cancle_btn.setVisibility(View.VISIBLE); 
			confirm_btn.setVisibility(View.VISIBLE);
			break;
		case 10:
			//确认
			break;
		case 30:
			
			break;
		}
		
	}

 
}

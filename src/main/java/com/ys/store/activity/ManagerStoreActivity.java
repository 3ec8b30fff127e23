/*
 * Store management hub: it loads a summary for the store_id passed by toActivity and shows the
 * follower count and the number of bookings awaiting handling. Each tile opens a sub-screen for
 * the same store. Most tiles pass the intent's store_id, while the pending-bookings and activities
 * tiles pass data.storeId from the loaded summary. initDetailData posts the request and shows a
 * loading state, and on success hands the result to setData, which fills in the counts.
 */
package com.ys.store.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.user.entity.EXPStoreManagerInfo;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 门店管理
 */
public class ManagerStoreActivity extends CBaseActivity {
	 
	@ViewInject(R.id.scrollView)
	ScrollView scrollView;
	@ViewInject(R.id.user_attention_lay)
	View user_attention_lay;
	@ViewInject(R.id.hexiao_lay)
	View hexiao_lay;
	@ViewInject(R.id.mendian_service_lay)
	View mendian_service_lay;
	@ViewInject(R.id.mendian_xingxiang_lay)
	View mendian_xingxiang_lay;
	@ViewInject(R.id.user_attention_tv)
	TextView user_attention_tv;
	@ViewInject(R.id.confirmApply)
	TextView confirmApply;
	@ViewInject(R.id.confirmApply_des)
	TextView confirmApply_des;
	@ViewInject(R.id.confirmApply_lay)
	View confirmApply_lay;
	@ViewInject(R.id.activity_lay)
	View activity_lay;
	@ViewInject(R.id.zijin_lay)
	View zijin_lay;
	Calendar apply_date = Calendar.getInstance();
	private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	@ViewInject(R.id.parentGroup)
	ViewGroup parentGroup;
	/**
	 * Read from the intent in setView and sent as storeId when loading the summary.
	 */
	private String store_id;
	public static void toActivity(Context context,String store_id) {
		Intent intent = new Intent(context, ManagerStoreActivity.class);
		intent.putExtra("store_id", store_id);
		context.startActivity(intent);
	}
	/**
	 * Null until the summary loads.
	 */
	EXPStoreManagerInfo data;
	@Override
	protected void setView() {
		this.store_id = getIntent().getStringExtra("store_id");
		setHeadText("门店管理");
		initLoadViewHelper(scrollView);
		confirmApply_lay.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				// Taps made before the summary has loaded are ignored, since the store id here
				// comes from data.
				if(data != null)
				ManagerStoreSrvListActivity.toActivity(context, data.storeId);
			}
		});
		activity_lay.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				// Reads the store id from the loaded summary, so this tile assumes data is already
				// set.
				ManagerActivityIndexListActivity.toActivity(context, data.storeId);
			}
		});
		hexiao_lay.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				// This tile and the ones after it use the store id from the intent, so they work
				// before the summary has loaded.
				VerificationServiceCodeActivity.toActivity(context, store_id);
			}
		});
		mendian_service_lay.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				ManagerStoreSrvItemsActivity.toActivity(context, store_id);
			}
		});
		mendian_xingxiang_lay.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				StoreDisplayInfoActivity.toActivity(context, store_id);
			}
		});
		user_attention_lay.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				StoreAttentionMemberListActivity.toActivity(context, store_id);
				
			}
		});
		zijin_lay.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		
		
	}

	@Override
	protected int getContentView() {
		return R.layout.manager_store_activity;
	}

	@Override
	public void initData() {
		initDetailData();
	}

	protected void initDetailData() {
		String url = CUrl.getStoreManagerInfo;
		Map<String, String> params = new HashMap<String, String>();
		params.put("storeId", "" + store_id);
		// The helper set up on the scroll view in setView shows a loading state until restore is
		// called on success.
		helper.showLoading("正在加载数据");
		HttpUtil.post(params, url, new BaseParser<EXPStoreManagerInfo>() {

			@Override
			public void pareserAll(CoreDomain coreDomain, EXPStoreManagerInfo data) {
				helper.restore();
				setData(data);
			}

			@Override
			public void pareserNetWorkError(String msg) {
				showRetry(msg, "initDetailData");
			}

			@Override
			public void pareserSystemError(String msg) {
				showRetry(msg, "initDetailData");
			}

			@Override
			public void pareserError(CoreDomain domain, String msg) {
				// An error returned by the server shows the empty state, while network and system
				// failures offer a retry instead.
				showEmpty(msg, "initDetailData");
			}
		});
	}

	public void setData(EXPStoreManagerInfo data) {
		this.data = data;
		// For example, an attentionUser of 12 gives "12人关注".
		user_attention_tv.setText(String.format("%s人关注", ""+data.attentionUser));
		confirmApply.setText(""+data.waitConfirmApply);//等待处理的请求
		// A count of zero or less hides both the number and its description, so no "0" is shown.
		if(CommonUtil.null2Int(data.waitConfirmApply) <= 0){
			confirmApply_des.setVisibility(View.GONE);
			confirmApply.setVisibility(View.GONE);
		}
		if(CommonUtil.null2Int(data.attentionUser) <= 0){
			user_attention_tv.setVisibility(View.GONE);
		}
	}
 
 
	
	

}

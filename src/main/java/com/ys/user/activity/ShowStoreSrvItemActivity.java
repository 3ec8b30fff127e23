/*
 * Loads the list of store service items under the "活动" heading and hands it to
 * StoreDetailSrvItemView, with a loading overlay on content_view while the request runs.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseActivity;
import com.ys.user.entity.EXPStoreSrvItem;
import com.ys.user.view.StoreDetailSrvItemView;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowStoreSrvItemActivity extends CBaseActivity {

	@ViewInject(io.dcloud.H54305372.R.id.parentGroup) ViewGroup parentGroup;
	@ViewInject(io.dcloud.H54305372.R.id.storeDetailSrvItemView) StoreDetailSrvItemView storeDetailSrvItemView;
	@ViewInject(R.id.content_view) View content_view;
	
	public static void toActivity(Context context) {
		Intent intent = new Intent(context,ShowStoreSrvItemActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void setView() {
		setHeadText("活动");
		// This sets up the loading, empty and retry states over content_view that initListData's
		// helper calls switch between.
		initLoadViewHelper(content_view);
	}

	@Override
	public void initData() {
		initListData();
	}

	@Override
	protected int getContentView() {
		return io.dcloud.H54305372.R.layout.show_storesrvitem_activity;
	}

	protected void initListData() {
		// An empty parameter map is posted to CUrl.getShowStoreSrvItems.
		String url = CUrl.getShowStoreSrvItems;
		Map<String,String> params = new HashMap<>();
		
		helper.showLoading("正在加载数据");
		HttpUtil.post(params, url, new BaseParser<EXPStoreSrvItem>() {
			@Override
			public void pareserAll(CoreDomain bean, List<EXPStoreSrvItem> resultList) {
				// restore removes the loading overlay before the parsed list is shown.
				helper.restore();
				storeDetailSrvItemView.setData(resultList);
			}

			@Override
			public void pareserNetWorkError(String str) {
				// Network and system failures offer a retry that names initListData, while an
				// error response from the server shows the empty state instead.
				showRetry(str, "initListData");
			}

			@Override
			public void pareserSystemError(String str) {
				showRetry(str, "initListData");
			}

			@Override
			public void pareserError(CoreDomain bean, String str) {
				showEmpty(str, "initListData");
			}
		});
	}
}

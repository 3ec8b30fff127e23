/*
 * Builds the recommended home tab: a banner carousel, a grid of app-menu shortcuts and a paged
 * content floor, all inside a pull-to-refresh layout. initView wires the views and click handlers
 * and seeds the carousel with a single empty placeholder banner. initData, which pull-to-refresh
 * also calls, posts for the "index" banners and separately loads the "index_top" menu. A banner
 * response (success or server error) starts floor1 on page 1, and load-more asks floor1 for its
 * next page; every path ends the refresh and load-more animations.
 */
package com.ys.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseFragment;
import com.ys.entity.TopAdvertJson;
import com.ys.table.EXPAppMenuShort;
import com.ys.user.activity.WebShareActivity;
import com.ys.user.adapter.IndexMenuAdapter;
import com.ys.user.view.IndexRecommendFloor1View;
import com.ys.util.CUrl;
import com.ys.view.CBannerView;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.view.BorderScrollView;
import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐页面
 */
public class IndexRecommendFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

	private static final String TAG="IndexFragment";
	@ViewInject(R.id.refreshLayout)
	private BGARefreshLayout refreshLayout;
	@ViewInject(R.id.bannerView)
	CBannerView cBannerView;
	@ViewInject(R.id.floor1)
	IndexRecommendFloor1View floor1;
	@ViewInject(R.id.menu)
	ExGridView app_menu;
	@ViewInject(R.id.myScrollView)
	BorderScrollView myScrollView;
	private IndexMenuAdapter menuAdapter;

	private int screenWidth=0;

	OnViewCreateListener onViewCreateListener;
	
	public static IndexRecommendFragment getInstance(){
		return new IndexRecommendFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.index_recommend_fragment, container, false);
	}

	@Override
	protected void initView() {
		super.initView();
		screenWidth=getResources().getDisplayMetrics().widthPixels;
		// The listener fires before the refresh delegate, the banner click handler and the menu
		// adapter are set up, so its callback cannot rely on them yet.
		if(onViewCreateListener!=null) onViewCreateListener.createCommolete();
		initEventBus();
		initRefreshLayout(refreshLayout);
		refreshLayout.setDelegate(this);

		//解决listview竞争焦点问题
		cBannerView.setFocusable(true);
		cBannerView.setFocusableInTouchMode(true);
		cBannerView.requestFocus();
		floor1.setFocusable(false);

		cBannerView.setOnImageClickListener(new CBannerView.OnImageClickListener() {
			@Override
			public void onClick(TopAdvertJson item) {
				// A banner with no model_name opens a web page, but a url of "#" or an empty url
				// means it has no target and the click is ignored; a banner with a model_name
				// opens an app module instead.
				if(CommonUtil.isNullOrEmpty(item.model_name)){
					if(CommonUtil.null2String(item.url).equals("#")) return;
					if(CommonUtil.isNullOrEmpty(item.url)) return;
					WebShareActivity.toActivity(getContext(),item.title,
							new String[]{item.url}, "true",
							item.share_title,item.share_content,item.shareUrl,item.imageUrl);
				}
				else {
					EXPAppMenuShort.opnenAppModel(context, item.emAppMenuType, item.model_name, item.model_redirect);
				}
			}
		});

		// Seeds the carousel with one blank banner so it has an item before the server replies;
		// the success callback replaces it through setData.
		banners = new ArrayList<>();
				TopAdvertJson json=new TopAdvertJson();
				json.imageUrl="";
				json.url="";
				banners.add(json);
		cBannerView.setData(banners);

		menuAdapter = new IndexMenuAdapter(getContext(), new IndexMenuAdapter.OnClickListener() {
			@Override
			public void onClick(EXPAppMenuShort item) {
				// Items needing login send a logged-out user to login and stop there; otherwise
				// only items whose enable is true open, and a null enable counts as disabled and
				// shows disable_msg.
				if(item.need_login&&!appContext.isLogin()){
					startLogin();
					return;
				}
				if(item.enable!=null&&item.enable)
					EXPAppMenuShort.opnenAppModel(context,item.emAppMenuType,item.model_name,item.model_redirect);
				else showToastMsg(""+item.disable_msg);
			}
		});
		app_menu.setAdapter(menuAdapter);
	}

	boolean firstLoad=false;
	boolean bannerLoadSuccess=false;
	@Override
	public void initData() {
		// The banner request and the menu request are sent one after the other without waiting, so
		// their responses can arrive in either order.
		intBannerData();
		if(firstLoad==false){
			firstLoad=true;
		}
		EXPAppMenuShort.loadFromServer("index_top", new EXPAppMenuShort.OnloadCompleteListener() {
			@Override
			public void complete(List<EXPAppMenuShort> datas) {
				// The menu list is replaced rather than appended, so repeated refreshes do not
				// duplicate shortcuts.
				menuAdapter.clear();
				menuAdapter.addAll(datas);
			}
		});
	}

	private void intBannerData() {
		String urlAdv = CUrl.getTopAdvert;
		Map<String, String> params = new HashMap<String, String>();
		params.put("position", "index");
		HttpUtil.post(params, urlAdv, new BaseParser<TopAdvertJson>() {
			@Override
			public void pareserAll(CoreDomain t, List<TopAdvertJson> datas) {
				banners.clear();
				cBannerView.setData(datas);
				// floor1 loads page 1 with flag 0 and no completion callback, so the refresh
				// animation is ended here instead of by floor1.
				floor1.loadData(1, 0, null);
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
				bannerLoadSuccess=true;
			}

			@Override
			public void pareserNetWorkError(String msg) {
				// Network and system errors end the animations and reset isDataLoad but do not
				// load floor1, whereas a server-reported error at pareserError still loads
				// floor1's first page.
				isDataLoad=false;
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
			}

			@Override
			public void pareserSystemError(String msg) {
				isDataLoad=false;
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
			}

			@Override
			public void pareserError(CoreDomain t, String msg) {
				isDataLoad=false;
				floor1.loadData(1, 0, null);
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
			}
		});
	}

	private ArrayList<TopAdvertJson> banners;


	@Override
	public void onVisableChange(boolean flag) {
	}



	public interface OnViewCreateListener{
		void createCommolete();
	}

	public void setOnViewCreateListener(OnViewCreateListener onViewCreateListener) {
		this.onViewCreateListener = onViewCreateListener;
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		initData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(final BGARefreshLayout refreshLayout) {
		// Asks for floor1.currentPage + 1 with flag 1; for example, after page 2 has shown this
		// requests page 3, and the callback ends both animations when it completes.
		floor1.loadData(floor1.currentPage + 1, 1, new IndexRecommendFloor1View.OnLoadCommplete() {
			@Override
			public void commplete() {
				refreshLayout.endRefreshing();
				refreshLayout.endLoadingMore();
			}
		});
		// The floor1 request is sent in both cases; the return value only tells BGARefreshLayout
		// whether to keep its own loading-more state, and it is false while floor1's loadmore_lay
		// is visible.
		if(floor1.loadmore_lay.getVisibility()==View.VISIBLE) return false;
		return true;
	}
}

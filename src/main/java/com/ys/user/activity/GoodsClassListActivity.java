/*
 * Shows goods split into category tabs, one grid fragment per category, with a search box and
 * button that both open a separate search screen. initData fetches the category list from the
 * server, and intPages builds one GoodsGridListFragment per category, puts them in the ViewPager
 * and links the tab indicator. When the activity receives a new intent, refreshAllData writes its
 * keyword into the search box and pushes it into each existing fragment, then reloads each one.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.adapter.PagerAdapter1;
import com.ys.base.CBaseActivity;
import com.ys.entity.FragmentBean;
import com.ys.user.entity.EXPGoodsClassList;
import com.ys.user.fragment.GoodsGridListFragment;

import core.util.MyLogger;
import core.windget.TabPageIndicator;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

public class GoodsClassListActivity extends CBaseActivity{

	public static void toActivity(Context context,String keyWord) {
		Intent intent = new Intent(context, GoodsClassListActivity.class);
		intent.putExtra("keyWord",keyWord);
		context.startActivity(intent);
	}


	@ViewInject(R.id.mIndicator)
	TabPageIndicator mIndicator;
	
	@ViewInject(R.id.pager)
	ViewPager mViewPager;
	
	@ViewInject(R.id.search_edit)
	EditText search_edit;
	
	@ViewInject(R.id.head_goback)
	ImageView head_goback;
	
	@ViewInject(R.id.tv_search)
	TextView tv_search;

	
	private PagerAdapter1 adapter;

	/**
	 * Filled only by intPages after the server load returns; until then refreshAllData updates
	 * only the search box.
	 */
	List<FragmentBean> datas = new ArrayList<>();
	private String keyWord = "";

	@Override
	protected int getContentView() {
		return R.layout.goods_classlist_activity;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		keyWord = intent.getStringExtra("keyWord");
		refreshAllData();
	}
	
	@Override
	protected void setView()
	{
		keyWord = getIntent().getStringExtra("keyWord");
		head_goback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The box and the button both open the search screen instead of searching here.
		search_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GoodsSearchListActivity.toActivity(context);
			}
		});
		tv_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GoodsSearchListActivity.toActivity(context);
			}
		});
	}
	
	
	private void refreshAllData(){
		hideSoftKeyboard();
		search_edit.setText(keyWord);
		for (FragmentBean fb : datas){
			// The cast holds because intPages adds only GoodsGridListFragment pages.
			GoodsGridListFragment fg = (GoodsGridListFragment) fb.getFragment();
			fg.setKeyWord(keyWord);
			fg.initData();
		}
		
	}

	@Override
	public void initData() {
		MyLogger.d(TAG,"setListener()");
		// Cleared before loading, so calling initData again does not append a second set of tabs.
		datas.clear();

		EXPGoodsClassList.loadFromServer(new EXPGoodsClassList.OnloadCompleteListener() {
			@Override
			public void complete(List<EXPGoodsClassList> data) {

				intPages(data);
			}
		});
	}

	void intPages(List<EXPGoodsClassList> data) {
		for (int i=0;i<data.size();i++) {
			String class_name = data.get(i).class_name;
			GoodsGridListFragment gf = GoodsGridListFragment.getInstance(data.get(i).id,true);
			datas.add(new FragmentBean(class_name, gf, true));
		}
		mViewPager.setAdapter(new PagerAdapter1(getSupportFragmentManager(), datas));
		// A limit of 2000 keeps every category page alive for any list of up to 2000 categories,
		// so swiping away does not destroy the fragments refreshAllData updates.
		mViewPager.setOffscreenPageLimit(2000);
		mIndicator.setViewPager(0, mViewPager);
		mIndicator.setOnPageChangeListener(new OnPageSelectedListener());
	}
	
	public ViewPager getmViewPager(){
		return mViewPager;
	}
	
	class OnPageSelectedListener extends ViewPager.SimpleOnPageChangeListener{

		@Override
		public void onPageSelected(int position) {
		}
		
	}

}

/*
 * Pages grid menus through a banner from the c_view_banner_noauto layout: each inner list given to
 * setData becomes one MenuItemView page. Each page is built with numColumns and the item click
 * listener. numColumns comes from the numColumns XML attribute and defaults to 4.
 */
package com.ys.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.adapter.GridMenuAdapter;
import com.ys.entity.GridMenu;

import core.util.MyLogger;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

public class CMenuPanView extends LinearLayout {

	@ViewInject(R.id.banner_main_default)
	BGABanner mBGABanner;

	GridMenuAdapter.OnClickListener onItemClickListener;

	private List<View> views = new ArrayList<>();
	private int numColumns = 4;

	public CMenuPanView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CMenuPanView);
		try {
			numColumns = a.getInt(R.styleable.CMenuPanView_numColumns, 4);
		} catch (Exception ex) {
			MyLogger.d("CMenuPanView", ex.toString());
		} finally {
			// Recycling in finally returns the TypedArray even when reading the attribute throws.
			a.recycle();
		}


		inflate(context, R.layout.c_view_banner_noauto, this);
		x.view().inject(this);
	}



	/** 设置数据，显示banner */
	public void setData(final List<List<GridMenu>> menus, GridMenuAdapter.OnClickListener onItemClickListener) {
		// This must be stored before getViews runs, because each MenuItemView receives the
		// listener when it is constructed.
		this.onItemClickListener = onItemClickListener;

		views.clear();
		views = getViews(menus);
		mBGABanner.setViews(views);
	}

	private List<View> getViews(final List<List<GridMenu>> menus) {
		List<View> views = new ArrayList<>();
		// One page is made per inner list, so an empty outer list gives the banner no pages.
		for (int i = 0; i < menus.size(); i++) {
			List<GridMenu> menu = menus.get(i);
			MenuItemView itemView = new MenuItemView(getContext(), numColumns, onItemClickListener);
			itemView.setData(menu);

			views.add(itemView);
		}
		return views;
	}

}

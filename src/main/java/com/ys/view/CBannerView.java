/*
 * Shows a swipeable advert banner: the view inflates a banner layout, xUtils injects the BGABanner
 * into mBGABanner, and the banner starts with a 0.6 height ratio. setData builds one
 * center-cropped AutoLoadImageView per advert, starts loading each advert's imageUrl, and then
 * hands the views to the banner. Tapping an image passes that image's advert to the listener set
 * through setOnImageClickListener.
 */
package com.ys.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.entity.TopAdvertJson;

import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

public class CBannerView extends LinearLayout {

	@ViewInject(R.id.banner_main_default)
	BGABanner mBGABanner;


	OnImageClickListener onImageClickListener;
	public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
		this.onImageClickListener = onImageClickListener;
	}

	public CBannerView(Context context) {
		this(context, null);
	}

	public CBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.c_view_banner, this);

		// Injection must follow inflate, because the annotated field is looked up in the inflated
		// hierarchy; otherwise mBGABanner stays null and the next line fails.
		x.view().inject(this);

		// 设置Banner的宽高比例
		mBGABanner.setHeightRatio(0.6);
	}

	/** 设置高度比例 */
	public void setHeightRatio(float heightRatio) {
		mBGABanner.setHeightRatio(heightRatio);
		// Asks for a new layout pass so that a ratio changed after the first layout takes effect.
		mBGABanner.requestLayout();
	}


	/** 设置数据，显示banner */
	public void setData(final List<TopAdvertJson> topAdvertJsons) {
		List<View> views = getViews(topAdvertJsons);

		int count = views.size();
		// getViews makes exactly one view per advert, so view i loads the image of advert i.
		for(int i=0; i<count; i++)
			((AutoLoadImageView)views.get(i)).load(topAdvertJsons.get(i).imageUrl);

		mBGABanner.setViews(views);
	}
	
	private List<View> getViews(final List<TopAdvertJson> bannerInfos) {
		List<View> views = new ArrayList<>();
		for (int i = 0; i < bannerInfos.size(); i++) {
			AutoLoadImageView imageView = new AutoLoadImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// Copies the loop index into a final local so the anonymous listener can capture it.
			final int postion = i;
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					TopAdvertJson item = bannerInfos.get(postion);
					// The listener is read at click time, so it can be set after setData; without
					// a listener, taps are ignored.
					if (onImageClickListener != null)
						onImageClickListener.onClick(item);
				}
			});

			views.add(imageView);
		}
		return views;
	}



	public interface OnImageClickListener {
		void onClick(TopAdvertJson topAdvertJson);
	}

}

/*
 * Shows a list of image URLs as a swipeable banner. The constructor inflates the layout, injects
 * the banner and sets its height ratio. setData builds one image view per URL and hands the views
 * to the banner. It then starts each view loading the URL at the same index.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;

import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

public class StoreDetailBannerView extends LinearLayout {
    @ViewInject(R.id.banner_main_default)
    BGABanner mBGABanner;

    public StoreDetailBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.c_view_banner, this);
        x.view().inject(this);
        mBGABanner.setHeightRatio(0.6);
    }

    public void setData(List<String> infos) {
        // The view is made visible even for an empty list, and then returns before touching the
        // banner, so pages from an earlier call stay.
        setVisibility(View.VISIBLE);
        if (infos.size() <= 0) {
            return;
        }
        // With one or two images auto-play is force-stopped; three or more leave auto-play as it
        // was.
        if (infos.size() <= 2) {
            mBGABanner.forceStopAutoPlay();
        }
        List<View> views = getViews(infos);
        mBGABanner.setViews(views);

        // getViews makes exactly one view per URL in order, so index i of views matches index i of
        // infos.
        for (int i = 0, size = views.size(); i < size; i++) {
            AutoLoadImageView child = (AutoLoadImageView) views.get(i);
            child.load(infos.get(i));
        }

    }

    private List<View> getViews(List<String> bannerInfos) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < bannerInfos.size(); i++) {
            AutoLoadImageView child = new AutoLoadImageView(getContext());
            child.setScaleType(ImageView.ScaleType.FIT_XY);
            // Each view carries its URL as a tag keyed by the layout id.
            child.setTag(R.layout.c_view_banner, bannerInfos.get(i));
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            views.add(child);
        }
        return views;
    }
}

/*
 * Image carousel of news items. The constructor inflates a BGABanner layout and fixes its height
 * ratio. setData builds one stretched image page per EXPNews, gives the pages to the banner, and
 * then loads each item's photo. A tap opens the article's URL in WebUrlActivity unless its
 * redirection is one of three excluded labels.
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
import com.ys.user.activity.WebUrlActivity;
import com.ys.user.entity.EXPNews;

import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

public class NewsBannerView extends LinearLayout {
    @ViewInject(R.id.banner_main_default)
    BGABanner mBGABanner;

    public NewsBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.c_view_banner, this);
        x.view().inject(this);
        mBGABanner.setHeightRatio(0.6);
    }


    public void setData(List<EXPNews> list) {
        setVisibility(VISIBLE);
        if (list.size() <= 2){
            //停止自动滚动
            mBGABanner.forceStopAutoPlay();
        }
        List<View> viewList = getViews(list);
        mBGABanner.setViews(viewList);
        AutoLoadImageView backgroud;
        // Photos load after setViews. The views and the list share indices because getViews
        // creates exactly one view per item, in order, and the cast holds because every page is an
        // AutoLoadImageView.
        for (int i = 0, size = viewList.size(); i < size; i++) {
            backgroud = (AutoLoadImageView) viewList.get(i);
            backgroud.load(list.get(i).photo);
        }
    }



    private List<View> getViews(List<EXPNews> list) {
        List<View> views = new ArrayList<>();
        ImageView backgroud;
        for (int i = 0; i < list.size(); i++) {
            backgroud=new AutoLoadImageView(getContext());
            //设置ImageView的ScaleType属性，指定背景图片的填充方式。
            backgroud.setScaleType(ImageView.ScaleType.FIT_XY);
            // The tag carries the news item, so the click handler can find which entry was tapped.
            backgroud.setTag(R.layout.c_view_banner, list.get(i));
            backgroud.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    EXPNews data = (EXPNews) view.getTag(R.layout.c_view_banner);
                    if (null != data) {
                        // Items with any of the three excluded redirection values ignore the tap.
                        // All others open with the article's title and URL, plus two string flags
                        // passed as given.
                        if (!CommonUtil.null2String(data.articleRedirection).equals("跳转专题")
                                && !CommonUtil.null2String(data.articleRedirection).equals("跳转题库分类")
                                && !CommonUtil.null2String(data.articleRedirection).equals("跳转试卷")
                                ){
                            WebUrlActivity.toActivity(getContext(),data.title,new String[]{data.url},"true","false");
                        }
                    }
                }
            });
            views.add(backgroud);
        }
        return views;
    }




}

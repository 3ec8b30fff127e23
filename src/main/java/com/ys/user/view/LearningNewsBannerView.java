/*
 * Carousel of learning-news articles built on BGABanner. The constructor sizes the view from the
 * screen width and injects the banner. setData turns each EXPLearningNews into an inflated
 * image-and-title page and hands the pages to the banner. Tapping a page opens the detail screen
 * unless the article's redirection value is one of three excluded labels.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.activity.LearningNewsDetailActivity;
import com.ys.user.entity.EXPLearningNews;

import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

public class LearningNewsBannerView extends LinearLayout {
    @ViewInject(R.id.banner_main_default)
    BGABanner mBGABanner;

    public LearningNewsBannerView(Context context) {
        this(context, null);
    }

    public LearningNewsBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        int width = metric.widthPixels;
        // The height is the width divided by 1.6, so a 1080-pixel-wide screen gives a 675-pixel
        // banner; the int cast drops any fraction.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,(int)(width/1.6)));
        inflate(context, R.layout.learning_news_view_banner, this);
        x.view().inject(this);
    }


    public void setData(List<EXPLearningNews> list) {
        setVisibility(VISIBLE);
        // With two or fewer items, automatic paging is stopped. The list must be non-null, since
        // its size is read directly.
        if (list.size() <= 2) {
            mBGABanner.forceStopAutoPlay();
        }
        List<View> viewList = getViews(list);
        mBGABanner.setViews(viewList);
        for (int i = 0, size = viewList.size(); i < size; i++) {
        }
    }


    private List<View> getViews(List<EXPLearningNews> list) {
        List<View> views = new ArrayList<>();
        View bgimg;
        AutoLoadImageView avatar;
        TextView title;
        for (int i = 0; i < list.size(); i++) {
            // A fresh page with no parent is inflated for each list entry, in list order.
            bgimg = inflate(getContext(), R.layout.news_list_item_head_item, null);
            avatar = (AutoLoadImageView) bgimg.findViewById(R.id.avatar1);
            title = (TextView) bgimg.findViewById(cn.udesk.R.id.title);
            // The article is stored on the image under a resource id used as a tag key, so the
            // click handler can read back which article was tapped.
            avatar.setTag(R.layout.c_view_banner, list.get(i));
            avatar.load(list.get(i).photo + "");
            title.setText(list.get(i).title + "");
            // Sets the title background alpha to 100 out of 255, making it partly see-through; the
            // title must have a background drawable for this call.
            title.getBackground().setAlpha(100);

            avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    EXPLearningNews data = (EXPLearningNews) view.getTag(R.layout.c_view_banner);
                    if (null != data) {
                        // null2String keeps a null redirection from throwing. Only values that
                        // differ from all three labels open LearningNewsDetailActivity with the
                        // article URL.
                        if (!CommonUtil.null2String(data.articleRedirection).equals("跳转专题")
                                && !CommonUtil.null2String(data.articleRedirection).equals("跳转题库分类")
                                && !CommonUtil.null2String(data.articleRedirection).equals("跳转试卷")
                                ){
                            LearningNewsDetailActivity.toActivity(getContext(), data,new String[]{data.url});
                        }
                    }
                }
            });

            views.add(bgimg);
        }
        return views;
    }




}

/*
 * Builds the news home screen: a banner carousel on top and a column of floor views below, filled
 * from one request with no parameters. setView shows a single blank banner until data arrives.
 * initData, which every pull-down refresh also runs, posts the request. On success the banner gets
 * the top news, and the floor container is matched to the returned floors by reusing, trimming or
 * adding views, so a refresh updates the screen in place instead of stacking new floors. Load-more
 * is turned off, and each of the four response callbacks ends the refresh animation.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.user.entity.EXPNews;
import com.ys.user.entity.EXPNewsIndex;
import com.ys.user.view.NewsBannerView;
import com.ys.user.view.NewsCenterFloor1View;
import com.ys.user.view.NewsCenterFloor2View;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.view.BorderScrollView;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 新闻中心
 */

public class NewsCenterActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    private static final String TAG = "IndexFragment";

    boolean firstLoad = false;
    boolean bannerLoadSuccess = false;

    @ViewInject(R.id.bannerView)
    NewsBannerView cBannerView;

    @ViewInject(R.id.floor_contain)
    LinearLayout floor_contain;
    @ViewInject(R.id.myScrollView)
    BorderScrollView myScrollView;

    private ArrayList<EXPNews> banners;


    @Override
    protected int getContentView() {
        return R.layout.news_center_activity;
    }

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, NewsCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setView() {
        setHeadText("新闻中心");

        initRefreshLayout(refreshLayout);
        //设置下拉刷新
        refreshLayout.setDelegate(this);

        // The banner is made focusable and asks for focus, so it holds focus when the screen
        // opens.
        cBannerView.setFocusable(true);
        cBannerView.setFocusableInTouchMode(true);
        cBannerView.requestFocus();

        //先放一条空的占位轮播
        banners = new ArrayList<>();
        // The placeholder has an empty photo and url, giving the carousel one item to draw before
        // the request answers.
        EXPNews banner = new EXPNews();
        banner.photo = "";
        banner.url = "";
        banners.add(banner);
        cBannerView.setData(banners);
    }

    @Override
    public void initData() {


        intBannerData();

        if (!firstLoad) {
            firstLoad = true;
        }
    }

    //获取新闻首页的轮播和楼层数据
    private void intBannerData() {
        String getNewsIndex = CUrl.getNewsIndex;
        // The map stays empty because the index request sends no parameters.
        Map<String, String> maps = new HashMap<>();
        HttpUtil.post(maps, getNewsIndex, new BaseParser<EXPNewsIndex>() {

            @Override
            public void pareserAll(CoreDomain domain, EXPNewsIndex exp) {

                // The placeholder list is emptied, and the banner is handed the server's topNews
                // list instead.
                NewsCenterActivity.this.banners.clear();
                NewsCenterActivity.this.cBannerView.setData(exp.topNews);
                // When floors is null, the floor views from the previous load stay as they are.
                if (null != exp.floors) {
                    // Extra views are removed from the end. For example, with 5 floor views and 3
                    // floors, i runs 5 then 4, removing indices 4 and 3 and leaving 3 views.
                    if (exp.floors.size() < floor_contain.getChildCount()) {
                        for (int i = floor_contain.getChildCount(); i > exp.floors.size(); i--) {
                            floor_contain.removeViewAt(i - 1);
                        }
                    }

                    // Each slot reuses whatever floor view already sits there, whichever of the
                    // two kinds it is. Only missing slots get new views: a Floor1 view at index 0
                    // and Floor2 views after it. For example, with one view in place and three
                    // floors, index 0 is reused and indices 1 and 2 get new Floor2 views, appended
                    // in order.
                    for (int i = 0; i < exp.floors.size(); i++) {
                        View view = floor_contain.getChildAt(i);
                        if (null != view && view instanceof NewsCenterFloor1View) {
                            ((NewsCenterFloor1View) view).setData(exp.floors.get(i));
                        } else if (null != view && view instanceof NewsCenterFloor2View) {
                            ((NewsCenterFloor2View) view).setData(exp.floors.get(i));
                        } else {
                            if (i == 0) {
                                NewsCenterFloor1View floor1View = new NewsCenterFloor1View(context);
                                floor1View.setData(exp.floors.get(i));
                                floor_contain.addView(floor1View);
                            } else {
                                NewsCenterFloor2View floor2View = new NewsCenterFloor2View(context);
                                floor2View.setData(exp.floors.get(i));
                                floor_contain.addView(floor2View);
                            }
                        }
                    }
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                bannerLoadSuccess = true;
            }

            // Failures keep the banner and floors already shown and only stop the animations.
            @Override
            public void pareserError(CoreDomain domain, String meg) {
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserNetWorkError(String message) {
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String message) {
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void startLogin() {
        Intent intent = new Intent(context, UserSignInOrUpActivity.class);
        startActivity(intent);
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // A pull-down simply reruns the same index request.
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false keeps the layout out of the load-more state, because this screen has no
        // paging.
        return false;
    }
}

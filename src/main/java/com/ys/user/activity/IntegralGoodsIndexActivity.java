/*
 * Shows the points-store home page: the user's points summary above two goods floors inside a
 * pull-to-refresh layout. initData loads all three, and a pull-to-refresh or a login event runs it
 * again. Each floor's completion callback stops both the refresh and load-more indicators.
 * onResume reloads the points summary only when it has not loaded yet.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.user.view.IndexIntegralGoodsFloor1View;
import com.ys.user.view.IndexIntegralGoodsFloor2View;
import com.ys.user.view.UserIntegralInfoview;

import core.view.BorderScrollView;

import io.dcloud.H54305372.R;

/*
* 积分商城 首页
* */
public class IntegralGoodsIndexActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(R.id.userIntegralInfoview)
    UserIntegralInfoview userIntegralInfoview;
    @ViewInject(R.id.floor1)
    IndexIntegralGoodsFloor1View floor1;
    @ViewInject(R.id.floor2)
    IndexIntegralGoodsFloor2View floor2;
    @ViewInject(R.id.draw_award_lay)
    View draw_award_lay;
    @ViewInject(R.id.myScrollView)
    BorderScrollView myScrollView;

    public static void toActivity(Context context) {
        Intent mIntent = new Intent(context, IntegralGoodsIndexActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    protected void setView() {
        setHeadText("积分商城");
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        floor1.setFocusable(false);
        draw_award_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the lottery page; no login check is made here.
                LotteryIndexActivity.toActivity(context);
            }
        });
    }

    @Override
    public void initData() {
        userIntegralInfoview.loadData();
        // Both floors end the same indicators, so the refresh spinner stops as soon as the first
        // of the two finishes loading.
        floor1.loadData(0, new IndexIntegralGoodsFloor1View.OnLoadCommplete() {
            @Override
            public void commplete() {
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            }
        });
        floor2.loadData(0, new IndexIntegralGoodsFloor1View.OnLoadCommplete() {
            @Override
            public void commplete() {
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
            }
        });

    }


    @Override
    protected void onLoginInEvent() {
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null userPointInfo means the points summary has not loaded, so it is fetched again.
        // When the data is already present, resuming does not refetch it.
        if (null == userIntegralInfoview.userPointInfo) {
            userIntegralInfoview.loadData();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.integralgoods_index_activity;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false means the layout never starts a load-more; only pull-to-refresh reloads
        // data.
        return false;
    }
}

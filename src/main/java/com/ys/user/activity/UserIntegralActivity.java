/*
 * Shows the signed-in user's points page: a header with avatar, name, phone, point totals and a
 * description, above a paged list of point records that supports pull-to-refresh and load-more
 * through BGARefreshLayout. initData starts two independent requests. initInfoData fills the
 * header and keeps its result for the help link, while the layout's refresh callback resets paging
 * and calls initListData. The fields currentPage, flag and isHasMore are shared between the
 * refresh callbacks and the list response handlers, so each response knows whether to replace or
 * append rows.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.user.adapter.UserPointLogAdapter;
import com.ys.user.entity.EXPUserPointInfo;
import com.ys.user.entity.EXPUserPointLog;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.windget.AutoLoadCircleImageView;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserIntegralActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(R.id.photoUrl)
    AutoLoadCircleImageView photoUrl;
    @ViewInject(R.id.trueName)
    TextView trueName;
    @ViewInject(R.id.mobile)
    TextView mobile;
    @ViewInject(R.id.integral)
    TextView integral;
    @ViewInject(R.id.invite_integral)
    TextView invite_integral;
    @ViewInject(R.id.desc_tv)
    TextView desc_tv;

    /**
     * Needs no extras, because everything shown is fetched once the page loads.
     */
    public static void toActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, UserIntegralActivity.class));
    }

    @Override
    protected void setView() {
        initEventBus();
        setHeadText("我的积分");
        // The parentGroup slot is emptied and given a single "去兑换" (go redeem) label in 14sp black
        // text with 9 pixels of right padding; a tap anywhere in the slot opens
        // IntegralGoodsIndexActivity.
        parentGroup.removeAllViews();
        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(0, 0, 9, 0);
        textView.setText("去兑换");
        parentGroup.addView(textView);
        parentGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntegralGoodsIndexActivity.toActivity(context);
            }
        });
        //如何获取积分
        help_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userPointInfo stays null until initInfoData succeeds, so taps before then do
                // nothing.
                if(userPointInfo != null){
                    WebUrlActivity.toActivity(context, "如何获取积分", new String[]{userPointInfo.helpUrl}, "true", "false");
                }
            }
        });

        adapter = new UserPointLogAdapter(context, new UserPointLogAdapter.OnClickListener() {
            @Override
            public void onClick(EXPUserPointLog item) {

            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(mLayoutManager);
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        // With this activity as the delegate, pull-to-refresh and load-more both land in the two
        // callbacks below.
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    protected void onLoginInEvent() {
        // Reloads both the header and the list after a login.
        super.onLoginInEvent();
        initData();
    }

    @Override
    public void initData() {
        // beginRefreshing makes the layout call onBGARefreshLayoutBeginRefreshing, which loads
        // page 1; the header request runs alongside it.
        refreshLayout.beginRefreshing();
        initInfoData();
    }


    private int currentPage = 1;
    /**
     * 0 means the next list response replaces the rows (refresh), and 1 means it is appended (load
     * more).
     */
    private int flag = 0;
    /**
     * Set to false once a page comes back empty or with code -3, and reset only by a refresh.
     */
    private boolean isHasMore = true;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh always restarts from page 1 and re-enables paging, which clears any earlier
        // end-of-list state.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Each load-more asks for the next page: after pages 1 and 2 are shown, currentPage
        // becomes 3 and the rows are appended. Returning false tells BGARefreshLayout not to show
        // loading more. The value returned is whatever isHasMore holds at this moment, set by
        // earlier responses.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    UserPointLogAdapter adapter;

    @ViewInject(com.muzhi.camerasdk.R.id.listView)
    private RecyclerView listView;

    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    @ViewInject(R.id.help_tv)
    TextView help_tv;

    /**
     * Controls whether the full-page loading view is shown; after the first successful list
     * response, later loads rely on the refresh layout's own indicators.
     */
    private boolean isFirstLoad = true;

    protected void initListData() {
        String url = CUrl.getPointRecordList;
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", currentPage + "");
        if (isFirstLoad)
            helper.showLoading("正在加载数据");

        HttpUtil.post(params, url, new BaseParser<EXPUserPointLog>() {

            @Override
            public void pareserAll(CoreDomain domain, List<EXPUserPointLog> successArray) {
                helper.restore();//成功
                isFirstLoad = false;
                // Both indicators are ended because the same handler serves a refresh and a
                // load-more.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if (flag == 0)
                    adapter.clear();
                // An empty page stops further paging, so a refresh that returns nothing leaves the
                // list cleared.
                if (successArray.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(successArray);
            }

            @Override
            public void pareserNetWorkError(String msg) {
                // Network and system failures leave the rows already shown in place.
                showRetry(msg, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String msg) {
                showRetry(msg, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                // Code -3 means no data. A refresh drops the old rows first. If rows are still
                // shown, this was a page past the end, so keep them and stop paging. Otherwise show
                // the empty view.
                if (null != domain && domain.getCode() == -3) {//空数据
                    if (flag == 0)
                        adapter.clear();
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        showEmpty(msg, "initListData");
                    }
                } else {
                    showRetry(msg, "initListData");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    EXPUserPointInfo userPointInfo;

    /**
     * 初始化个人信息数据
     */
    protected void initInfoData() {
        // Sends an empty parameter map. Network or system failures only show a toast and leave the
        // header as it was, while a server-side error blanks every header field.
        String url = CUrl.getMyPointRecordInfo;
        Map<String, String> params = new HashMap<>();
        HttpUtil.post(params, url, new BaseParser<EXPUserPointInfo>() {

            @Override
            public void pareserAll(CoreDomain domain, EXPUserPointInfo obj) {
                // Kept so the help link can open helpUrl. Concatenating with "" turns each value
                // into text, and a null field becomes the text "null".
                userPointInfo = obj;
                photoUrl.load("" + obj.avatar);
                trueName.setText("" + obj.nickName);
                mobile.setText("" + obj.mobile);
                integral.setText("" + obj.integral);
                invite_integral.setText("" + obj.invite_integral);
                desc_tv.setText("" + obj.integralInfo);
            }

            @Override
            public void pareserNetWorkError(String msg) {
                showToastMsg(msg);
            }

            @Override
            public void pareserSystemError(String msg) {
                showToastMsg(msg);
            }

            @Override
            public void pareserError(CoreDomain domain, String msg) {
                photoUrl.load("");
                trueName.setText("");
                mobile.setText("");
                integral.setText("");
                invite_integral.setText("");
                desc_tv.setText("");
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.integral_list_fragment;
    }
}

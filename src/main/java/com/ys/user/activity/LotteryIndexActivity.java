/*
 * Shows the user's lottery-chance header and a paged list of lottery activities. initData fires
 * two independent requests: initInfoData fills the avatar, nickname, mobile and remaining chances,
 * and initListData loads the current page. Refresh resets to page 1 and replaces the rows, while
 * load-more advances the page and appends. The shared fields currentPage, flag and isHasMore carry
 * that state to the response callbacks. A login event reruns both requests from page 1. The
 * header's action area is replaced by a text link to the user's prize records, and tapping a row
 * opens that activity's lottery_url in a web screen.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.user.adapter.LotteryListAdapter;
import com.ys.user.entity.EXPLotteryActivity;
import com.ys.user.entity.EXPUserPointInfo;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.windget.AutoLoadCircleImageView;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抽奖
 */
public class LotteryIndexActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Header action area. setView empties it and puts the prize-record link in it.
     */
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(R.id.integral)
    TextView integral;
    @ViewInject(R.id.trueName)
    TextView trueName;
    @ViewInject(R.id.mobile)
    TextView mobile;
    @ViewInject(R.id.photoUrl)
    AutoLoadCircleImageView photoUrl;
    @ViewInject(com.muzhi.camerasdk.R.id.listView)
    private RecyclerView listView;//列表
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;//刷新控件


    /**
     * Page number sent as "currentPage". It is 1 after a refresh or login and goes up by one for
     * each load-more.
     */
    private int currentPage = 1;
    /**
     * 0 makes the next reply replace the rows and 1 makes it append. The reply callbacks read it
     * when the response arrives.
     */
    private int flag = 0;
    /**
     * Returned to the refresh layout from load-more. It is cleared by an empty page or by code -3
     * with rows showing.
     */
    private boolean isHasMore = true;
    /**
     * Only the first successful page clears this, so later refreshes and the login reload skip the
     * full-screen loading view.
     */
    private boolean isFirstLoad = true;

    EXPUserPointInfo userPointInfo;
    LotteryListAdapter adapter;

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, LotteryIndexActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setView() {
        setHeadText("抽奖活动");
        // The old children are removed so only the text link shows. The click listener sits on the
        // whole group, not on the text.
        parentGroup.removeAllViews();
        TextView row_record = new TextView(context);
        row_record.setTextColor(0xff000000);
        row_record.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        row_record.setPadding(0, 0, 9, 0);
        row_record.setText("我的中奖");
        parentGroup.addView(row_record);

        parentGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LotteryRecordListActivity.toActivity(context, "");
            }
        });
        initEventBus();
        adapter = new LotteryListAdapter(context, new LotteryListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPLotteryActivity data) {
                // The lottery page is passed as a one-URL array, which is what the web screen
                // takes, titled with the activity title.
                PayWebUrlActivity.toActivity(context, data.title, new String[]{data.lottery_url});
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    protected void onLoginInEvent() {
        super.onLoginInEvent();
        // After login both the header info and the list reload, starting again from the first page.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        // isFirstLoad is not reset here, so after the first successful load this reload shows no
        // full-screen loading view.
        initData();
    }

    @Override
    public void initData() {
        initInfoData();
        // The two requests do not wait on each other, and a failure in one leaves the other to
        // finish on its own.
        initListData();
    }

    protected void initListData() {
        String url = CUrl.getLotteryActivityList;
        Map<String, String> dicParames = new HashMap<String, String>();
        dicParames.put("currentPage", "" + currentPage);
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(dicParames, url, new BaseParser<EXPLotteryActivity>() {
            @Override
            public void pareserAll(CoreDomain domain, List<EXPLotteryActivity> datas) {
                // Both refresh and load-more indicators are ended whichever started the request,
                // and a refresh (flag 0) clears the old rows below.
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page ends paging. A pull to refresh sets isHasMore back to true.
                if (datas.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(datas);
            }

            @Override
            public void pareserNetWorkError(String error) {
                showRetry(error, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String error) {
                showRetry(error, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain domain, String error) {
                // Code -3 on a refresh drops the old rows first. With rows still shown it stops
                // paging, and with no rows it shows the empty view. Any other error only hides the
                // loading view and keeps the current rows.
                if (domain.getCode() == -3) {
                    if (flag == 0) {
                        adapter.clear();
                    }
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        showEmpty(error, "initListData");
                    }
                } else {
                    helper.restore();
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    /**
     * Sends an empty parameter map and fills the header from the single reply object.
     */
    protected void initInfoData() {
        String url = CUrl.getMyPointRecordInfo;
        Map<String, String> dicParames = new HashMap<String, String>();
        HttpUtil.post(dicParames, url, new BaseParser<EXPUserPointInfo>() {
            @Override
            public void pareserAll(CoreDomain domain, EXPUserPointInfo data) {
                userPointInfo = data;
                // String concatenation turns a null avatar, name or mobile into the text "null"
                // instead of throwing.
                photoUrl.load(data.avatar + "", R.drawable.icon_user_image);
                trueName.setText(data.nickName + "");
                mobile.setText("" + data.mobile);
                // The chance count gets a suffix, so 3 is shown as "3次 ".
                integral.setText(data.prize_chance + "次 ");
            }

            @Override
            public void pareserNetWorkError(String error) {
                // Every failure clears the header fields and shows the default user image, so
                // values from an earlier reply are not left on screen.
                photoUrl.load("", R.drawable.icon_user_image);
                trueName.setText("");
                mobile.setText("");
                integral.setText("");
            }

            @Override
            public void pareserSystemError(String error) {
                photoUrl.load("", R.drawable.icon_user_image);
                trueName.setText("");
                mobile.setText("");
                integral.setText("");
            }

            @Override
            public void pareserError(CoreDomain domain, String error) {
                photoUrl.load("", R.drawable.icon_user_image);
                trueName.setText("");
                mobile.setText("");
                integral.setText("");
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.lottery_index_activity;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh restarts from page 1 in replace mode and allows paging again, but reloads only
        // the list, not the header.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the request, so the first load-more asks for page 2.
        currentPage++;
        flag = 1;
        initListData();
        // Read right after sending, so it reflects what earlier replies set, not the reply to this
        // page.
        return isHasMore;
    }
}

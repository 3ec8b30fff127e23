/*
 * Shows the user's lottery win records for one activity as a paged list with pull-to-refresh and
 * load-more. The activity id arrives as an intent extra. setView wires the adapter and the refresh
 * layout, and initData starts a refresh. The layout's delegate callbacks set currentPage, flag and
 * isHasMore, then call initListData, which posts the request and merges the returned page into the
 * adapter. The response handlers read flag, so each response is handled in the mode set by the
 * last pull.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseActivity;
import com.ys.user.adapter.MyLotteryActivityRecordListAdapter;
import com.ys.user.entity.EXPMyLotteryActivityRecord;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抽奖活动中奖纪录
 */
public class LotteryRecordListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    MyLotteryActivityRecordListAdapter adapter;

    /**
     * Page number sent to the server. A refresh resets it to 1 and each load-more adds one, so
     * after a refresh and two load-mores it is 3.
     */
    private int currentPage = 1;
    /**
     * The response handlers read this to choose between replacing the list and appending to it.
     */
    private int flag = 0;//0表示刷新 1表示loadmore
    /**
     * Cleared when a page comes back empty, or when the server ends the list with code -3 while
     * items are shown; a refresh sets it back to true.
     */
    private boolean isHasMore = true;
    /**
     * Only the first request shows the full-page loading view. It turns false on the first
     * successful response.
     */
    private boolean isFirstLoad = true;
    private String activityId;

    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    @ViewInject(io.dcloud.H54305372.R.id.parentGroup)
    ViewGroup parentGroup;

    /**
     * Starts this screen; the id travels as the "activityId" extra that setView reads back.
     */
    public static void toActivity(Context context, String activityId) {
        Intent intent = new Intent(context, LotteryRecordListActivity.class);
        intent.putExtra("activityId", activityId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.lottery_record_list_activity;
    }

    @Override
    protected void setView() {
        activityId = getIntent().getStringExtra("activityId");

        setHeadText("我的中奖");
        adapter = new MyLotteryActivityRecordListAdapter(context, new MyLotteryActivityRecordListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPMyLotteryActivityRecord data) {

            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        listView.setAdapter(adapter);

        initLoadViewHelper(refreshLayout);
        initRefreshLayout(refreshLayout);
        // Routes pull-to-refresh and load-more gestures to the two delegate callbacks at the end
        // of this class.
        refreshLayout.setDelegate(this);
    }

    @Override
    public void initData() {
        // Starting the refresh animation goes through onBGARefreshLayoutBeginRefreshing, which
        // loads page 1; no request is sent directly here.
        refreshLayout.beginRefreshing();
    }

    //初始化数据
    protected void initListData() {
        String getLotteryActivityRecod = CUrl.getLotteryActivityRecod;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("activityId", CommonUtil.null2String(activityId));
        paramsMap.put("currentPage", "" + currentPage);

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }

        // On success, both the refresh and load-more indicators are ended, whichever one started
        // the request.
        HttpUtil.post(paramsMap, getLotteryActivityRecod, new BaseParser<EXPMyLotteryActivityRecord>() {
            @Override
            public void pareserAll(CoreDomain core, List<EXPMyLotteryActivityRecord> resultList) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // A refresh (flag 0) empties the adapter first, so page 1 replaces the list; a
                // load-more appends to it.
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page marks the end of the data; adding the empty list leaves the
                // adapter unchanged.
                if (resultList.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(resultList);
            }

            @Override
            public void pareserNetWorkError(String message) {
                // A network or system error leaves the list as it is and offers a retry naming
                // initListData, which resends with the current page and flag.
                showRetry(message, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String message) {
                showRetry(message, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain core, String message) {
                // Code -3 on load more after items are already shown is treated as the end of the
                // list, and the list is kept. On a refresh, or with no items shown, the list is
                // cleared and the empty view appears.
                if (core.getCode() == -3) {
                    if (flag == 0) {
                        adapter.clear();
                    }
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        showEmpty(message, "initListData");
                    }
                } else {
                    showEmpty(message, "initListData");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Resets paging so the request asks for page 1 and the response replaces the list.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The page advances before the request, so from page 2 the request asks for page 3. The
        // returned isHasMore tells the layout whether loading more continues; once a response has
        // cleared it, the layout gets false.
        currentPage = currentPage + 1;
        flag = 1;
        initListData();
        return isHasMore;
    }
}

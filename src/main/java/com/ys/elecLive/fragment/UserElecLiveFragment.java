/*
 * Shows the feed of manager posts for one live broadcast, paged with pull-to-refresh and
 * load-more, and polls for new posts every five seconds. initView builds the list and starts the
 * timer. initData triggers the layout's refresh, whose delegate callback resets to page 1 and
 * calls initListData. The reply callbacks use flag to replace or append rows and roll currentPage
 * back on failure. Separately, the timer calls getHeadData, which fetches page 1 again and passes
 * it to the adapter's insertToHead while the page is visible and no refresh is running. onDestroy
 * removes the timer callback.
 */
package com.ys.elecLive.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshScrollingUtil;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.ys.base.CBaseFragment;
import com.ys.elecLive.activity.ElecLiveMainActivity;
import com.ys.elecLive.adapter.ElecLiveMgrInfoListAdapter;
import com.ys.elecLive.entity.ElecLiveMgrInfoList;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 摘录
 */
public class UserElecLiveFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private int currentPage = 1;
    /**
     * Broadcast whose posts are listed. It is read from the arguments in initView and sent with
     * every request.
     */
    private String elecLiveId;

    private int flag = 0;//flag 0 刷新  1加载更多 

    ElecLiveMgrInfoListAdapter adapter;

    private boolean isHasMore = true;

    private boolean isFirstLoad = true;

    /**
     * Set only when the hosting context is an ElecLiveMainActivity; otherwise it stays null.
     */
    ElecLiveMainActivity activity;

    /**
     * Bound to the looper of the thread that constructs the fragment, so the timer runnable runs
     * on that thread.
     */
    Handler mTimerHandler = new Handler();

    private Runnable mTimerRunnable;

    public static UserElecLiveFragment getInstance(String elecLiveId) {
        UserElecLiveFragment fragment = new UserElecLiveFragment();
        Bundle b = new Bundle();
        b.putString("elecLiveId", elecLiveId);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.eleclive_user_prepare_fragment, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (context instanceof ElecLiveMainActivity) {
            activity = (ElecLiveMainActivity) context;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        elecLiveId = getArguments().getString("elecLiveId");
        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
        listView = (RecyclerView) getView().findViewById(com.muzhi.camerasdk.R.id.listView);

        adapter = new ElecLiveMgrInfoListAdapter(context, new ElecLiveMgrInfoListAdapter.OnClickListener() {
            @Override
            public void onClick(ElecLiveMgrInfoList mgr) {

            }

            @Override
            public void onDelete(ElecLiveMgrInfoList mgr) {

            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
        // Polling starts here and first fires five seconds after the view is set up, independent
        // of the first load.
        intRefreshTimer();
    }

    @Override
    public void initData() {
       // Loading goes through beginRefreshing so that the refresh header shows and
       // onBGARefreshLayoutBeginRefreshing makes the page-1 request.
       refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.getElecLiveMgrInfoList;
        Map<String, String> map = new HashMap<String, String>();

        map.put("elecLiveId", "" + elecLiveId);
        map.put("currentPage", currentPage + "");

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
       HttpUtil.get(map, url, new BaseParser<ElecLiveMgrInfoList>() {

            // On a refresh the rows are cleared; on a load-more the page increment is undone, so
            // the same page is requested again. Code -3 stops further paging.
            @Override
            public void pareserError(CoreDomain coreDomain, String erroMessage) {
                helper.restore();
                if (flag == 0) {
                    adapter.clear();
                } else {
                    currentPage--;
                }
                if (coreDomain != null && coreDomain.getCode() == -3) {
                    isHasMore = false;
                }
                if (adapter.getItemCount() == 0) {

                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserAll(CoreDomain coreDomain, List<ElecLiveMgrInfoList> dataList) {
                helper.restore();
                isFirstLoad = false;
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(dataList);
                    BGARefreshScrollingUtil.scrollToTop(listView);
                } else {
                    adapter.addAll(dataList);
                }
                if (dataList.size() <= 0) {
                    isHasMore = false;
                }
                // When nothing is listed, the empty view takes a click that repeats the request
                // with the current page and flag.
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initListData();
                        }
                    });
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserNetWorkError(String errorMessage) {
                onListRequestFailed();
            }

            @Override
            public void pareserSystemError(String errorMessage) {
                onListRequestFailed();
            }
        });
    }

    /**
     * Network and system failures keep the rows on screen and only undo a load-more page
     * increment.
     */
    private void onListRequestFailed() {
        helper.restore();
        if (flag == 1) {
            currentPage--;
        }
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    /**
     * 获取最新的直播摘录
     */
    protected void getHeadData() {
        String url = CUrl.getElecLiveMgrInfoList;
        Map<String, String> map = new HashMap<String, String>();

        map.put("elecLiveId", "" + elecLiveId);
        // Always requests page 1, the newest posts, and passes the whole page to insertToHead.
        // Errors are ignored, and the next timer tick tries again.
        map.put("currentPage",  "1");

       HttpUtil.get(map, url, new BaseParser<ElecLiveMgrInfoList>() {

            @Override
            public void pareserError(CoreDomain coreDomain, String erroMessage) {

            }

            @Override
            public void pareserAll(CoreDomain coreDomain, List<ElecLiveMgrInfoList> dataList) {
                adapter.insertToHead(dataList);
                // Scrolls to the new top only if the list was already at the top, so a reader
                // scrolled further down is not moved.
                if (BGARefreshScrollingUtil.isRecyclerViewToTop(listView)) {
                    BGARefreshScrollingUtil.scrollToTop(listView);
                }
            }

            @Override
            public void pareserNetWorkError(String errorMessage) {

            }

            @Override
            public void pareserSystemError(String errorMessage) {

            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Every call advances the page and sends a request. isHasMore only decides the value
        // returned to the layout.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onVisableChange(boolean isVisableToUser) {

    }

    private void intRefreshTimer() {
        mTimerRunnable = new Runnable() {
            @Override
            public void run() {
                // Polls only when isUserVisibleHint is set and the layout is idle or finished
                // refreshing, so a head fetch does not run alongside a refresh. The runnable
                // reschedules itself every 5000 ms whether or not it polled.
                if (isUserVisibleHint && (refreshLayout.getState() == RefreshState.RefreshFinish || refreshLayout.getState() == RefreshState.None)) {
                    getHeadData();
                }
                mTimerHandler.postDelayed(mTimerRunnable, 5000);
            }
        };
        mTimerHandler.postDelayed(mTimerRunnable, 5000);
    }

    @Override
    public void onDestroy() {
        // Removing the callback stops the self-rescheduling loop; without this the runnable would
        // keep firing after the fragment is destroyed.
        mTimerHandler.removeCallbacks(mTimerRunnable);
        super.onDestroy();
    }
}

/*
 * Shows the user's collected learning news as a paged list in a RecyclerView, with pull-to-refresh
 * and load-more driven by BGARefreshLayout. initData starts a refresh, and the refresh delegate
 * resets paging before calling initListData, which posts currentPage to the server and passes the
 * parsed items to the adapter. The delegate callbacks and the parser share flag, currentPage and
 * isHasMore, so each request must set them before it is sent. Tapping an item opens its detail
 * screen.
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
import com.ys.user.adapter.LearningNewsListAdapter;
import com.ys.user.entity.EXPLearningNews;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectLearningNewsListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    LearningNewsListAdapter adapter;
    private int currentPage = 1;
    /**
     * 0 means the pending request is a refresh whose results replace the list, and 1 means
     * load-more whose results are appended; it is set before every initListData call.
     */
    private int flag = 0;
    /**
     * Cleared when a page comes back empty, or on error code -3 while items are still shown; a
     * pull-to-refresh sets it again.
     */
    private boolean isHasMore = true;
    /**
     * Only the first request shows the full-screen loading view; later requests rely on the
     * refresh layout's own indicator.
     */
    private boolean isFirstLoad = true;

    @ViewInject(io.dcloud.H54305372.R.id.parentGroup)
    ViewGroup parentGroup;

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, CollectLearningNewsListActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected void setView() {
        setHeadText("收藏课程");
        // The detail screen receives the item together with a one-element array holding the item's
        // url.
        adapter = new LearningNewsListAdapter(context, new LearningNewsListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPLearningNews item) {
                LearningNewsDetailActivity.toActivity(CollectLearningNewsListActivity.this.context, item, new String[]{item.url});
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        // initListData uses helper for its loading, retry and empty views, so this must run before
        // the first request is made.
        initLoadViewHelper(refreshLayout);
    }





    @Override
    public void initData() {
        // This triggers onBGARefreshLayoutBeginRefreshing, which loads page 1.
        refreshLayout.beginRefreshing();
    }

    /**
     * Removes only the first adapter item whose id matches, then stops; a null id matches nothing.
     */
    public void removeDataById(String id){
        if (adapter!=null){
            for (EXPLearningNews bean : adapter.getmObjects()) {
                if (bean.id.equals(id)) {
                    adapter.remove(bean);
                    break;
                }
            }
        }
    }

    protected void initListData() {
        String url = CUrl.getCollectLearningNews;
        Map<String, String> param = new HashMap<>();
        param.put("currentPage", currentPage + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(param, url, new BaseParser<EXPLearningNews>() {


            @Override
            public void pareserAll(CoreDomain domain, List<EXPLearningNews> objects) {
                // Both end calls run because either gesture may have started this request.
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // For example, a refresh that returns 10 items replaces the list with them, while
                // a load-more for page 3 that returns 0 items appends nothing and sets isHasMore
                // to false.
                if (flag == 0) adapter.clear();
                if (objects.size() <= 0) isHasMore = false;
                adapter.addAll(objects);
            }

            @Override
            public void pareserNetWorkError(String error) {
                // The retry action names this method, so a retry repeats the request with the
                // current page and flag.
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
                // For code -3 during a refresh, the list is cleared first, so the count is zero
                // and the empty view shows; during load-more the existing items stay and further
                // loading is marked as finished.
                if (domain.getCode() == -3) {
                    if (flag == 0) adapter.clear();
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        showEmpty(error, "initListData");
                    }
                } else {
                    // Any other error code shows the empty view, even when items were already
                    // loaded.
                    showEmpty(error, "initListData");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The page advances before the request is sent. The returned value comes from earlier
        // responses, because this request finishes asynchronously.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }
    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.my_collectlearningnews_list_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

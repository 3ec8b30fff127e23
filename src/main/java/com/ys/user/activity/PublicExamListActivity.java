/*
 * Shows a paged list of public questionnaires in a pull-to-refresh RecyclerView. The refresh
 * layout drives loading: a pull or the initial beginRefreshing resets to page 1, and reaching the
 * end requests the next page. Both go through initListData, which posts currentPage and merges the
 * response into the adapter. flag tells the response handler whether the response belongs to a
 * refresh, which replaces items, or a load-more, which appends them. Tapping an in-progress
 * questionnaire opens PublicAskExamActivity with its id and name; any other status is shown as a
 * toast.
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
import com.ys.user.adapter.AskExamListAdapter;
import com.ys.user.entity.EXPQstNaire;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicExamListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "PublicExamListActivity";
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    /**
     * currentPage is the page to request next. flag is 0 for a refresh and 1 for a load-more.
     * isHasMore is cleared by an empty page or by code -3 while items are still shown.
     */
    private int currentPage = 1;
    private int flag = 0;
    private boolean isHasMore = true;//是否可以加载更多
    private boolean isFirstLoad = true;
    private AskExamListAdapter adapter;


    public static void toActivity(Context context) {
        context.startActivity(new Intent(context, PublicExamListActivity.class));
    }

    @ViewInject(io.dcloud.H54305372.R.id.parentGroup)
    ViewGroup parentGroup;

    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.common_list_activity;
    }

    @Override
    protected void setView() {
        setHeadText("公开问卷");

        adapter = new AskExamListAdapter(context, new AskExamListAdapter.OnCallbackListener() {
            @Override
            public void onItemClick(EXPQstNaire naire) {
                // Only the status value 进行中 opens the questionnaire; for any other value the
                // status text itself is shown.
                if(naire.status.equals("进行中")){
                    PublicAskExamActivity.toActivity(context, naire.id + "", naire.name);
                }else {
                    showToastMsg(naire.status+"");
                }

            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initLoadViewHelper(refreshLayout);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);

    }

    @Override
    public void initData() {
        // Starting the refresh animation calls onBGARefreshLayoutBeginRefreshing, which loads page
        // 1.
        refreshLayout.beginRefreshing();
    }


    protected void initListData() {
        String bookQuestion = CUrl.getNaireList;
        Map<String, String> params = new HashMap<String, String>();
        params.put("currentPage", "" + currentPage);

        // The full-screen loading view appears only before the first successful page; later loads
        // show only the refresh layout's own indicator.
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(params, bookQuestion, new BaseParser<EXPQstNaire>() {

            @Override
            public void pareserAll(CoreDomain kr, final List<EXPQstNaire> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // A refresh replaces the shown items and a load-more appends them; an empty page
                // marks the end of the list but is still passed to addAll.
                if (flag == 0) {
                    adapter.clear();
                }
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(list);
            }

            @Override
            public void pareserNetWorkError(String error) {
                // Network and system failures offer a retry naming initListData, and every branch
                // stops both refresh indicators so the layout does not stay busy.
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
            public void pareserError(CoreDomain kr, String error) {
                // Code -3 on a refresh drops the old items first. With items still shown it is
                // treated as the end of the list. With nothing shown, the empty view appears.
                if (kr.getCode() == -3) {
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
                    showEmpty(error, "initListData");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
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
        // The page number moves forward before the request is sent. The return value is isHasMore
        // as it stands when this method returns, which the refresh layout uses to decide whether
        // to show loading more.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }
}

/*
 * Shows the paged news list of one learning class, the EXPLearningClass passed to getInstance, and
 * sends that class's id as classId with each request. Refresh and load-more set currentPage and
 * flag, then call initListData. On a refresh the handler clears the rows, turns the response's
 * extral JSON into header items through setHeader, and adds the page, while a load-more only
 * appends. Tapping a news row opens its detail screen with the news url.
 */
package com.ys.user.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseFragment;
import com.ys.table.EXPLearningClass;
import com.ys.user.activity.LearningNewsDetailActivity;
import com.ys.user.adapter.LearningNewsListAdapter;
import com.ys.user.entity.EXPLearningNews;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LearningNewsFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "LearningNewsFragment";
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(R.id.listView)
    private RecyclerView listView;

    private LearningNewsListAdapter adapter;

    private int currentPage = 1;

    private int flag = 0;
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;


    /**
     * Class whose news is listed, read from the "data" argument; initListData reads its id, so the
     * fragment has to be built through getInstance.
     */
    EXPLearningClass data;
    private String cgId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            data = (EXPLearningClass) getArguments().getSerializable("data");
        }
        return inflater.inflate(io.dcloud.H54305372.R.layout.learningnews_fragment, container, false);
    }


    public static LearningNewsFragment getInstance(EXPLearningClass _data) {
        LearningNewsFragment fragment = new LearningNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", _data);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initView() {
        // The adapter is created only once, so when the view is rebuilt the same adapter, rows
        // included, is attached to the new RecyclerView.
        if (adapter == null) {
            adapter = new LearningNewsListAdapter(context, new LearningNewsListAdapter.OnClickListener() {
                @Override
                public void onClick(EXPLearningNews news) {
                    // The detail screen receives the news item plus its url wrapped in a
                    // one-element array.
                    LearningNewsDetailActivity.toActivity(getContext(), news, new String[]{news.url});
                }
            });
        }

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(manager);
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {
        refreshLayout.beginRefreshing();
    }

    /**
     * 加载列表数据
     */
    protected void initListData() {
        String url = CUrl.getLearningNewsList;
        Map<String, String> params = new HashMap<>();
        params.put("classId", data.getId() + "");

        params.put("currentPage", currentPage + "");

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(params, url, new BaseParser<EXPLearningNews>() {
            @Override
            public void pareserAll(CoreDomain d, List<EXPLearningNews> lst) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // A refresh replaces the header and the rows, and an empty refreshed page leaves
                // isHasMore untouched; only an empty load-more page ends paging.
                if (flag == 0) {
                    adapter.clear();
                    setHeader(d);
                    adapter.addAll(lst);
                } else {
                    if (lst.size() <= 0) {
                        isHasMore = false;
                    }
                    adapter.addAll(lst);
                }
            }

            @Override
            public void pareserNetWorkError(String msg) {

                showEmpty(msg, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String msg) {

                showEmpty(msg, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain obj, String msg) {
                // -3: no more data
                if (obj.getCode().longValue() == -3L) {
                    if (flag == 0) {
                        adapter.clear();
                    }
                    // A refresh has just dropped the old rows. With rows still shown, code -3 ends
                    // paging and keeps the list. With no rows, it shows the retry view instead.
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        showEmpty(msg, "initListData");
                    }
                } else {
                    // Any other code shows the retry view, even when rows are already displayed.
                    showEmpty(msg, "initListData");
                }

                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

        });

    }

    /**
     * 设置头部
     */
    protected void setHeader(CoreDomain d) {
        // Parsing errors are printed and swallowed, so a malformed extral leaves the header
        // unchanged and pareserAll still goes on to add the page.
        try {
            // When extral is null the header keeps its previous items.
            if (d.getExtral() != null && adapter instanceof LearningNewsListAdapter) {
                List<EXPLearningNews> tops = JSON.parseArray(d.getExtral(), EXPLearningNews.class);
                adapter.setHeader(tops);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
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
        // The page is advanced before the request and is not stepped back on failure; the return
        // value is isHasMore as it stands when initListData returns.
        currentPage = currentPage + 1;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onVisableChange(boolean isVisible) {

    }
}

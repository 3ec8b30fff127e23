/*
 * Shows one news category as a paged vertical list with pull-to-refresh and load-more, and opens a
 * tapped item in WebUrlActivity. toActivity passes the category id and name as intent extras.
 * setView reads them, builds the adapter and wires the refresh layout, and initData starts a
 * refresh. Each refresh or load-more callback sets currentPage and flag and then calls
 * initListData. Its response handler uses flag to decide whether to replace the list and header or
 * to append a page, while isHasMore and isFirstLoad persist across requests and steer paging and
 * the loading overlay.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseActivity;
import com.ys.user.adapter.NewsListAdapter;
import com.ys.user.entity.EXPNews;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 某一个新闻分类列表
 */
public class NewsListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(R.id.listView)
    private RecyclerView listView;

    private NewsListAdapter adapter;

    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    /**
     * Page asked for by the next initListData call. It is reset to 1 on refresh and incremented
     * before each load-more, so the first load-more after a refresh asks for page 2.
     */
    private int currentPage = 1;
    /**
     * 0 marks the pending request as a refresh, which clears the list and sets the header; 1 marks
     * a load-more, which appends.
     */
    private int flag = 0;
    private boolean isHasMore = true;
    /**
     * Only the very first request shows the full loading view; later ones rely on the refresh
     * layout's own indicator.
     */
    private boolean isFirstLoad = true;

    private String classId;
    private String className;

    public static void toActivity(Context context, String classId, String className) {
        Intent intent = new Intent(context, NewsListActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("className", className);
        context.startActivity(intent);
    }

    @Override
    protected void setView() {
        classId = getIntent().getStringExtra("classId");
        className = getIntent().getStringExtra("className");
        setHeadText(className);
        // The null check keeps an existing adapter, and its items, if setView runs again.
        if (adapter == null) {
            adapter = new NewsListAdapter(context, new NewsListAdapter.OnClickListener() {
                @Override
                public void onClick(EXPNews expNews) {
                    // The item's single url is wrapped in a one-element array, the form
                    // WebUrlActivity.toActivity takes.
                    WebUrlActivity.toActivity(context, expNews.title, new String[]{expNews.url}, "true", "false");

                }
            });
        }
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.getNewsList;

        Map<String, String> param = new HashMap<>();
        // String concatenation turns a missing classId extra into the text "null" rather than
        // leaving the parameter out.
        param.put("classId", classId + "");
        param.put("currentPage", currentPage + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }

        HttpUtil.post(param, url, new BaseParser<EXPNews>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPNews> dataArray) {
                helper.restore();  //恢复
                isFirstLoad = false;
                // Both indicators are ended on every outcome, so neither spinner is left running
                // whichever one started the request.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

                if (flag == 0) {
                    adapter.clear();
                    // The header is set before the items are added. setHeader catches its own
                    // exceptions, so a malformed header never stops the list from filling.
                    setHeader(coreDomain);
                    adapter.addAll(dataArray);
                } else {
                    // An empty page during load-more marks the end of the data, and the callback
                    // below then returns false.
                    if (dataArray.size() <= 0) {
                        isHasMore = false;
                    }
                    adapter.addAll(dataArray);
                }
            }

            @Override
            public void pareserNetWorkError(String NetWorkError) {
                showRetry(NetWorkError, "initListData"); //加载失败，用户可以点击对应的提示进行重试
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String SystemError) {
                showRetry(SystemError, "initListData"); //加载失败，用户可以点击对应的提示进行重试
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String errorMessage) {
                // Code -3 is handled as an empty result. On a refresh the list is cleared first;
                // then remaining items mean paging has run out, while an empty adapter shows the
                // empty view with the message.
                if (coreDomain.getCode() == -3) {
                    if (flag == 0) {
                        adapter.clear();
                    }
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        showEmpty(errorMessage, "initListData"); //暂无数据，用户可以点击对应的提示进行重试
                    }
                } else {
                    showEmpty(errorMessage, "initListData"); //加载失败，用户可以点击对应的提示进行重试
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    /**
     * 取header
     */
    protected void setHeader(CoreDomain coreDomain) {
        try {
            if (coreDomain.getExtral() != null) {
                if (adapter instanceof NewsListAdapter) {
                    // extral holds a JSON array in the same EXPNews shape as the list items; parse
                    // failures land in the catch below.
                    List<EXPNews> temp = JSON.parseArray(coreDomain.getExtral(), EXPNews.class);
                    adapter.setHeader(temp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh restarts from page 1 and re-enables paging, undoing any earlier end-of-data.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        currentPage++;
        flag = 1;
        initListData();
        // Returns isHasMore as last set. After an empty page it stays false until the next
        // pull-to-refresh resets it, and BGARefreshLayout uses the returned value to decide
        // whether to show its load-more state.
        return isHasMore;
    }

    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.common_list_activity;
    }
}

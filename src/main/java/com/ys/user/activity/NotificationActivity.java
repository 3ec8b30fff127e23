/*
 * Lists the user's notification categories with pull-to-refresh. Tapping a category opens
 * MyMessageListActivity for it, or the sign-in screen when no user is logged in. setView builds
 * the adapter and refresh layout and then calls initData itself, which starts a refresh that leads
 * to initListData. The response handler replaces the list and recomputes totalMsg from the
 * returned categories. Load-more is turned off by returning false from its delegate callback, so
 * only page 1 is ever requested here.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseActivity;
import com.ys.user.adapter.NotificationListAdapter;
import com.ys.user.entity.UserMessageTypeJson;
import com.ys.util.CUrl;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知
 */
public class NotificationActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.listView)
    RecyclerView listView;
    NotificationListAdapter adapter;

    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    private int currentPage = 1;
    private int flag = 0;
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;

    /**
     * Sum of unread counts over the categories in the latest response, reset by each response.
     * Items reporting 2, 0 and 5 give 7.
     */
    private int totalMsg = 0;

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, NotificationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setView() {
        setHeadText("通知");

        adapter = new NotificationListAdapter(context, new NotificationListAdapter.OnClickListener() {
            @Override
            public void onClick(UserMessageTypeJson obj) {
                // Login is checked at tap time rather than when the list loads, so a sign-out
                // while the screen is open still routes to sign-in.
                if (!AppContext.getInstance().isLogin()) {
                    startLogin();
                } else {
                    // "" + obj.name yields the text "null" when the category has no name;
                    // obj.value is passed on unchanged.
                    MyMessageListActivity.toActivity(context, "" + obj.name, obj.value);
                }
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);

        initData();
    }


    @Override
    public void initData() {
        refreshLayout.beginRefreshing();
    }

    public void initListData() {
        String url = CUrl.getUserMessageTypeList;

        Map<String, String> param = new HashMap<>();
        // The request carries only the page number, which stays 1 in this class.
        param.put("currentPage", currentPage + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }

        HttpUtil.post(param, url, new BaseParser<UserMessageTypeJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<UserMessageTypeJson> dataArray) {
                helper.restore();  //恢复
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

                // flag is only ever 0 here because load-more never runs, so every successful
                // response replaces the list.
                if (flag == 0) {
                    adapter.clear();
                }
                if (dataArray.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(dataArray);

                totalMsg = 0;
                for (UserMessageTypeJson temp : dataArray) {
                    totalMsg += CommonUtil.null2Int(temp.unReadMsg);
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
                // -3 is treated as no data. With items already shown, paging stops and the current
                // list stays; otherwise the empty view appears with the server's message.
                if (coreDomain.getCode() == -3) {
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        showEmpty(errorMessage, "initListData"); //暂无数据，用户可以点击对应的提示进行重试
                    }
                } else {
                    // Other business errors only remove the overlay, leaving whatever list was
                    // already shown and showing no message.
                    helper.restore();  //恢复
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void startLogin() {
        // Overrides the base login entry so that it opens UserSignInOrUpActivity directly.
        startActivity(new Intent(context, UserSignInOrUpActivity.class));
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        currentPage = 1;
        flag = 0;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false tells BGARefreshLayout there is nothing more to load, and this method
        // makes no request.
        return false;
    }


    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.notification_activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Lists the user's messages of one type as a paged, pull-to-refresh list in which a row can be
 * opened or deleted. The message type and its title come in the launch intent, and the type is
 * sent with every page request. A pull-down resets to page 1 and replaces the rows, while a
 * load-more bumps currentPage first and appends. Opening a row also posts a read mark in the
 * background; on success the row is redrawn and any running NotificationActivity reloads. Deleting
 * posts the message id and removes the row once the server reports success.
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
import com.ys.user.adapter.MyMessageListAdapter;
import com.ys.user.entity.UserMessageJson;
import com.ys.util.CUrl;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMessageListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private final static String TAG = "MyMessageListActivity";
    @ViewInject(io.dcloud.H54305372.R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    private MyMessageListAdapter adapter;
    /**
     * Raised before the load-more request is sent, so the third request after a refresh carries
     * page 3.
     */
    private int currentPage = 1;// 当前页数
    private int flag = 0;// 0初始加载，1加载更多
    /**
     * Handed back to the refresh layout by the load-more callback, and cleared by an empty page or
     * by a -3 error while rows remain.
     */
    private boolean isHasMore = true;
    private boolean isFirstLoad=true;
    String   messageType;
    String   messageTypeName;
    /**
     * setView reads both extras back from the intent's bundle and uses messageTypeName as the
     * screen title.
     */
    public static  void toActivity(Context context,String messageType,String messageTypeName){
        Intent intent=new Intent(  context, MyMessageListActivity.class );
        intent.putExtra("messageType",messageType);
        intent.putExtra("messageTypeName",messageTypeName);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.mymessage_list_activity;
    }

    @Override
    protected void setView() {
        messageType=getIntent().getExtras().getString("messageType");
        messageTypeName=getIntent().getExtras().getString("messageTypeName");
        setHeadText(messageTypeName);
        adapter=new MyMessageListAdapter(context,new MyMessageListAdapter.OnClickListener() {
            @Override
            public void onDelete(UserMessageJson data) {
                deleteData(data);
            }

            @Override
            public void onClick(UserMessageJson data) {
                // The read mark is sent without waiting for it, so the next screen opens at once
                // whatever the reply.
                readData(data);
                // A message with a link opens in the web page screen, and any other message opens
                // the detail screen with the whole record.
                if(!CommonUtil.isNullOrEmpty(data.linkUrl)) {
                    WebUrlActivity.toActivity(context, data.title,new String[]{data.linkUrl},"true","false");
                }else {
                    MessageDetailActivity.toActivity(context,data);
                }
            }
        });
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
        String url = CUrl.getMyMessageList;
        Map<String, String> map = new HashMap<>();
        // Every page is filtered by the type this screen was opened with.
        map.put("messageType",messageType+"");
        map.put("currentPage", currentPage + "");
        // The full-screen loading view shows only until the first successful page, and later
        // refreshes rely on the pull-down animation alone.
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(map, url, new BaseParser<UserMessageJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<UserMessageJson> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // A refresh replaces the rows, while a load-more appends to them.
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page stops further load-mores until a pull-down refresh sets isHasMore
                // back to true.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(list);
            }

            @Override
            public void pareserNetWorkError(String message) {
                // The retry re-runs initListData with currentPage and flag as they are, so the
                // same page is asked for again.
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
            public void pareserError(CoreDomain coreDomain, String message) {
                // Code -3 on a refresh drops the old rows first. With rows still shown it keeps
                // them and stops paging. With no rows, or with any other code, the empty view is
                // shown.
                if (coreDomain.getCode() == -3) {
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

    /**
     * The row leaves the list only after the server reports success. On any failure the row stays,
     * and the toast shows the error message.
     */
    protected void deleteData(UserMessageJson data) {
        String url = CUrl.saveDeleteMyMessage;
        Map<String, String> map = new HashMap<>();
        map.put("id", data.id + "");
        // The dialog stays up until one of the four reply handlers closes it.
        showProgressDialog("正在删除", false);
        HttpUtil.post(map, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String result) {
                closeProgressDialog();
                // The toast shows the server's own message, and then the row is removed.
                showToastMsg(coreDomain.getMessage());
                adapter.remove(data);
            }

            @Override
            public void pareserNetWorkError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserSystemError(String message) {
                closeProgressDialog();
                showToastMsg(message);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
                closeProgressDialog();
                showToastMsg(message);
            }
        });
    }
    /**
     * Every failure handler is empty, so when a read mark fails the row stays as it was and the
     * user sees no message.
     */
    protected void readData(UserMessageJson data) {
        String url = CUrl.saveReadMyMessage;
        Map<String, String> map = new HashMap<>();
        map.put("id", data.id + "");
        HttpUtil.post(map, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String result) {
                // Redraws this message's row so it shows as read.
                adapter.notifyItemChanged(data);
                // If a NotificationActivity is running, its data is reloaded so that it reflects
                // the read message; otherwise nothing more happens.
                if(AppContext.getInstance().isActivityRuning(NotificationActivity.class)){
                     NotificationActivity activity= AppContext.getInstance().getRuningActivity(NotificationActivity.class);
                     activity.initData();
                }
            }

            @Override
            public void pareserNetWorkError(String message) {
            }

            @Override
            public void pareserSystemError(String message) {
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String message) {
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh starts again from page 1 and turns paging back on.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        currentPage = currentPage + 1;
        flag = 1;
        initListData();
        // The request is already on its way, and the value returned is isHasMore as it stood
        // before this page's reply.
        return isHasMore;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

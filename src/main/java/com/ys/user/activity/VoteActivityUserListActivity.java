/*
 * Lists the registrants of one vote activity in a paged, pull-to-refresh list, where each row can
 * take a vote or open a detail screen. A pull-down refresh resets to page 1 with flag 0, and
 * load-more increments currentPage with flag 1. Both then call initListData, whose success
 * callback clears the adapter only when flag is 0 and then appends the page. currentPage, flag,
 * isHasMore and isFirstLoad are shared between these gesture callbacks and the response handlers,
 * so each gesture sets them before the request is made. VoteActivityUserDetailActivity calls
 * notifyDataChange on a running instance to keep a row's voted state in step after a vote on the
 * detail screen.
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
import com.ys.user.adapter.VoteActivityUserListAdapter;
import com.ys.user.entity.EXPVoteActivityUser;
import com.ys.user.entity.EXPVoteActivityUserDetail;
import com.ys.util.CUrl;

import core.AppContext;
import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteActivityUserListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(R.id.listView)
    private RecyclerView listView;

    @ViewInject(io.dcloud.H54305372.R.id.parentGroup)
    ViewGroup parentGroup;

    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    VoteActivityUserListAdapter adapter;


    private String activityId;

    /**
     * Starts the list for one activity. setView reads activityId back under the same key, and
     * initListData sends it with every page request.
     */
    public static void toActivity(Context context, String activityId) {
        Intent intent_login = new Intent(context, VoteActivityUserListActivity.class);
        intent_login.putExtra("activityId", activityId);
        context.startActivity(intent_login);
    }

    @Override
    protected void setView() {
        setHeadText("进行中的投票");

        activityId = getIntent().getStringExtra("activityId");


        // Row callbacks: voting needs a login and otherwise calls saveVote with the row object.
        // Opening a row passes its id as the registerId that VoteActivityUserDetailActivity loads.
        adapter = new VoteActivityUserListAdapter(context, new VoteActivityUserListAdapter.OnClickListener() {
            @Override
            public void onVote(EXPVoteActivityUser user) {
                if (!AppContext.getInstance().isLogin()) {
                    startLogin();
                } else {
                    saveVote(user);
                }
            }

            @Override
            public void onDetail(EXPVoteActivityUser user) {
                VoteActivityUserDetailActivity.toActivity(context, user.id);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        // The load helper wraps the refresh layout, so its loading, empty and retry states replace
        // the list area. The delegate set next sends refresh and load-more gestures to the two
        // callbacks at the end of the class.
        initLoadViewHelper(refreshLayout);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
    }

    @Override
    public void initData() {
        // Starts a refresh in code, which reaches onBGARefreshLayoutBeginRefreshing through the
        // delegate and so loads page 1 as a replacing load.
        refreshLayout.beginRefreshing();
    }

    /**
     * Rows are matched by calling equals on each row's id, so row ids must be non-null. Only voted
     * is copied, and each matching row is redrawn.
     */
    public void notifyDataChange(EXPVoteActivityUserDetail user) {
        if (adapter != null) {
            for (EXPVoteActivityUser user1 : adapter.getmObjects()) {
                if (user1.id.equals(user.id)) {
                    user1.voted = user.voted;
                    adapter.notifyItemChanged(user1);
                }
            }
        }
    }

    /**
     * Paging state. currentPage is the page number sent to the server and starts at 1. flag 0
     * makes a response replace the list, and 1 makes it append. isHasMore is what the load-more
     * callback returns. isFirstLoad limits the full-screen loading view to loads before the first
     * success.
     */
    private int currentPage = 1;
    private int flag = 0;// 刷新：0  加载：1
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;

    protected void initListData() {
        String FullUrl = CUrl.getVoteActivityUserList;

        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", "" + activityId);
        params.put("currentPage", "" + currentPage);

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(params, FullUrl, new BaseParser<EXPVoteActivityUser>() {

            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPVoteActivityUser> objects) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if (flag == 0) {
                    adapter.clear();

                }
                // An empty page marks the end of the list, so later load-more calls return false.
                // The empty list is still passed to addAll.
                if (objects.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(objects);
            }

            @Override
            public void pareserNetWorkError(String msgTip) {
                showRetry(msgTip, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String msgTip) {
                showRetry(msgTip, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String msgTip) {
                // For the -3 code, a refresh clears the list first. A list that still holds rows
                // keeps them, stops paging and restores the normal view, while an empty list shows
                // the empty view. Any other code, or a null CoreDomain, shows the retry view
                // instead.
                if (coreDomain != null) {
                    // -3: no data
                    if (coreDomain.getCode().longValue() == -3L) {
                        if (flag == 0) {
                            adapter.clear();
                        }
                        if (adapter.getItemCount() > 0) {
                            isHasMore = false;
                            helper.restore();
                        } else {
                            showEmpty(msgTip, "initListData");
                        }
                    }
                }
                if (coreDomain == null || coreDomain.getCode().longValue() != -3L) {
                    showRetry(msgTip, "initListData");
                }
                // Both indicators are ended on every error path, so neither spinner stays on
                // screen whichever case ran above.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    /**
     * Posts the row's id to the save-vote endpoint behind a progress dialog, which each of the
     * four callbacks closes.
     */
    public void saveVote(final EXPVoteActivityUser user) {
        String FullUrl = CUrl.saveVoteActivityRegister;
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", "" + user.id);
        showProgressDialog("", false);
        HttpUtil.post(params, FullUrl, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, String data) {
                closeProgressDialog();
                showToastMsg(coreDomain.getMessage());
                if (user != null) {
                    // voted is inverted with null read as false, and votingCount, with null read
                    // as 0, always gains one. notifyItemChanged then redraws only that row.
                    // Example: voted null and count null become voted true and count 1; voted true
                    // and count 5 become voted false and count 6.
                    user.voted = !CommonUtil.null2Boolean(user.voted);
                }
                user.votingCount = CommonUtil.null2Int(user.votingCount) + 1;
                adapter.notifyItemChanged(user);
            }

            @Override
            public void pareserNetWorkError(String msgTip) {
                closeProgressDialog();
                showToastMsg(msgTip);
            }

            @Override
            public void pareserSystemError(String msgTip) {
                closeProgressDialog();
                showToastMsg(msgTip);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String msgTip) {
                closeProgressDialog();
                showToastMsg(msgTip);
            }
        });
    }

    /**
     * A refresh resets paging before the request: page 1, replace mode and isHasMore true again,
     * so a list that had reached its end can page again.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    /**
     * The page number moves forward before the request is made. The value returned is isHasMore as
     * it stands once initListData has been called. Example: after a page came back empty,
     * isHasMore is false, so the next gesture asks for the following page and returns false.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.voteactivityuser_list_activity;
    }
}

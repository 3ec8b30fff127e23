/*
 * Shows a bottom sheet listing the users in a live room, with a hot-value header and a link to a
 * full-list screen. initView builds the adapter and refresh layout once. Each call to show then
 * fetches the user list through LiveBaseBusiness.getLiveRoomUsers and, on success, replaces the
 * adapter's contents. Tapping a row opens the manager card for that user; tapping the rank row
 * closes this sheet and opens the full list.
 */
package com.ys.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshScrollingUtil;

import com.muzhi.camerasdk.R;
import com.tencent.qcloud.xiaozhibo.LiveAppContext;
import com.tencent.qcloud.xiaozhibo.business.LiveBaseBusiness;
import com.tencent.qcloud.xiaozhibo.entity.EXPLiveRoomUser;
import com.ys.live.activity.LiveRoomAllUsersActivity;
import com.ys.live.adapter.LiveRoomUsersAdapter;

import core.activity.BaseDialog;
import core.po.CoreDomain;
import core.util.PostResultListener;

import java.util.List;

public class LiveRoomUsersDialog extends BaseDialog implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * True until the first successful fetch, and only then does a fetch cover the list with the
     * loading view; later fetches keep the old rows visible until new ones arrive.
     */
    private boolean isFirstLoad = true;
    private final String roomId;
    RecyclerView listView;
    BGARefreshLayout refreshLayout;
    LiveRoomUsersAdapter adapter;
    TextView hot_tv;
    View rank_lay;

    public LiveRoomUsersDialog(Context context, String roomId, double widthScale, double heightScale) {
        super(context, widthScale, heightScale);
        this.roomId = roomId;

    }

    @Override
    protected int getContentViewId() {
        return io.dcloud.H54305372.R.layout.live_room_users_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        initView();
    }

    protected void initView() {
        // listView's id resolves through the imported com.muzhi.camerasdk.R, while the other ids
        // and the layout come from io.dcloud.H54305372.R.
        listView = (RecyclerView) findViewById(R.id.listView);
        hot_tv = (TextView) findViewById(io.dcloud.H54305372.R.id.hot_tv);
        rank_lay = findViewById(io.dcloud.H54305372.R.id.rank_lay);
        refreshLayout = (BGARefreshLayout) findViewById(io.dcloud.H54305372.R.id.refreshLayout);
        adapter = new LiveRoomUsersAdapter(getContext(), new LiveRoomUsersAdapter.OnClickListener() {
            @Override
            public void onClick(EXPLiveRoomUser data) {
                // The row's user id and this sheet's room id go to the shared live UI business,
                // which shows the manager card; this sheet is not dismissed here.
                LiveAppContext.getLiveAppInstance().getLiveUiBusiness().showLiveRoomManagerUserInfoDialog(getContext(), roomId, data.user_id);
            }
        });
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        // Pull-to-refresh and automatic load-more are both turned off, so the list is loaded from
        // show rather than by gestures.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);
        // Sets up the load-view helper that initListData uses for its loading, empty and restored
        // states around the refresh layout.
        initLoadViewHelper(refreshLayout);
        rank_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet closes first, then the full-list screen starts for the same room.
                dismiss();
                LiveRoomAllUsersActivity.toActivity(getContext(), roomId);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // super.show runs onCreate on the first show, so the views, adapter and helper exist
        // before the fetch; each later show fetches again.
        initListData();
    }

    public void initListData() {

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        LiveBaseBusiness.getLiveRoomUsers(roomId, new PostResultListener<List<EXPLiveRoomUser>>() {
            @Override
            public void success(CoreDomain domain, List<EXPLiveRoomUser> datas) {
                helper.restore();
                isFirstLoad = false;
                // The header shows the extra value carried on the reply's CoreDomain.
                hot_tv.setText("" + domain.getExtral());
                // Clearing before adding replaces the list rather than appending to it, so an
                // empty reply leaves an empty list.
                adapter.clear();
                adapter.addAll(datas);
                BGARefreshScrollingUtil.scrollToTop(listView);
                // Both indicators are ended on success and on error, so neither spinner is left
                // running.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void error(CoreDomain domain, String msg) {
                // A null domain or any code other than -3 shows the empty view with a retry key.
                // Code -3 restores the list view, so the loading view does not stay.
                if (domain == null || domain.getCode() != -3) {
                    showEmpty(msg, "initListData");
                } else {
                    helper.restore();
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        initListData();

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout that no load-more has started; the whole list comes
        // from one request.
        return false;
    }

}

/*
 * Pages the user's stored scale records from the server into a RecyclerView that supports
 * pull-to-refresh and load-more. initListData posts currentPage. Its callbacks share state with
 * the refresh-delegate methods: flag chooses between replacing and appending rows, isHasMore tells
 * BGARefreshLayout whether more pages exist, and isFirstLoad limits the loading view to the first
 * request. Tapping a row opens the detail screen, which calls deleteById on this instance after a
 * successful delete. The header's right-hand group is replaced with a text button that opens
 * BCScareFirstPerfectActivity.
 */
package com.ys.bcscale.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseActivity;
import com.ys.bcscale.adapter.BCScaleRecordListAdapter;
import com.ys.bcscale.entity.EXPBCScaleRecordNew;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BCScaleRecordListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "BCScaleRecordListActivity";
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(io.dcloud.H54305372.R.id.parentGroup)
    ViewGroup parentGroup;

    private BCScaleRecordListAdapter adapter;

    /**
     * One-based page number sent as currentPage. Refresh resets it to 1, and each load-more raises
     * it by one before the request.
     */
    private int currentPage = 1;
    /**
     * A value of 0 (first load or refresh) makes the response replace the list. A value of 1
     * (load-more) makes it append.
     */
    private int flag = 0;
    /**
     * Returned to BGARefreshLayout from onBGARefreshLayoutBeginLoadingMore. It is cleared when a
     * page comes back empty, or on code -3 while rows are showing, and set again only by refresh.
     */
    private boolean isHasMore = true;
    /**
     * Only the first request shows the full loading view; later requests rely on the refresh
     * layout's own indicators.
     */
    private boolean isFirstLoad = true;


    public static void toActivity(Context context) {
        context.startActivity(new Intent(context, BCScaleRecordListActivity.class));
    }

    @Override
    protected void setView() {
        setHeadText("历史数据");

        // Clears the header's right-hand group and puts a single label in it. The listener is on
        // the group, so the whole area is tappable.
        parentGroup.removeAllViews();
        TextView textView = new TextView(context);
        textView.setTextColor(getResources().getColor(io.dcloud.H54305372.R.color.textTitleGray));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(0, 0, 9, 0);
        textView.setText("修改信息");
        parentGroup.addView(textView);
        parentGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BCScareFirstPerfectActivity.toActivity(context);
            }
        });
        // The delete callback is empty. Deletion is done on the detail screen, which then calls
        // deleteById here.
        adapter = new BCScaleRecordListAdapter(context, new BCScaleRecordListAdapter.OnClickListener() {
            @Override
            public void delete(EXPBCScaleRecordNew scaleRecord_new) {

            }

            @Override
            public void onClick(EXPBCScaleRecordNew scaleRecord_new) {
                BCScaleRecordDetailActivity.toActivity(context, scaleRecord_new);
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
        initListData();
    }


    /**
     * After a removal, if no rows remain, the empty state is shown with "initListData" as its
     * action name, the same name the error states below pass.
     */
    public void deleteById(String id) {
        if (adapter != null) {
            adapter.deleteById(id);
        }

        if (adapter.getItemCount() <= 0) {
            BCScaleRecordListActivity.this.showEmpty("暂无历史数据", "initListData");
        }
    }

    /**
     * The request uses currentPage and flag as they stand when it is called, so the refresh and
     * load-more callbacks set both before calling it.
     */
    protected void initListData() {
        String interfaceUrl = CUrl.getMyBCScaleRecordListNew;

        Map<String, String> param = new HashMap<>();
        param.put("currentPage", "" + currentPage);

        // 首次加载时展示正在加载中动画。
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }

        HttpUtil.post(param, interfaceUrl, new BaseParser<EXPBCScaleRecordNew>() {
            @Override
            public void pareserAll(CoreDomain baseDomain, List<EXPBCScaleRecordNew> extendDataList) {
                // Any loading, retry or empty view is replaced by the list once a page arrives.
                helper.restore();

                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

                // Example: after three pages are shown, a pull-down sets page 1 and flag 0. The
                // old rows are cleared, and page 1 alone replaces them instead of being appended
                // after page 3.
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page marks the end of the data; addAll still runs and adds nothing.
                if (extendDataList.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(extendDataList);
            }

            @Override
            public void pareserNetWorkError(String message) {
                // Network and system errors both offer a retry that reruns initListData with the
                // unchanged currentPage and flag.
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
            public void pareserError(CoreDomain baseDomain, String message) {
                // Code -3 is handled as "no records". With rows already shown it means the end was
                // reached, and the list stays visible. With no rows, the empty state is shown.
                if (baseDomain.getCode() == -3) {
                    if (flag == 0) {
                        adapter.clear();
                    }
                    // 判断列表中是否有数据
                    if (adapter.getItemCount() > 0) {
                        // 已经全部加载完毕
                        isHasMore = false;

                        // 删除加载更多的异常
                        helper.restore();
                    } else {
                        // 列表为空时显示空状态
                        showEmpty(message, "initListData");
                    }
                } else {
                    // Any other error code replaces the list with the empty state and the server's
                    // message.
                    showEmpty(message, "initListData");
                }

                // Both indicators are stopped whichever branch ran, so neither spinner stays
                // active after an error.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down starts over from page 1 in replace mode and turns loading more back on.
        this.currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: with pages 1 and 2 shown, this requests page 3 in append mode. The value
        // returned is isHasMore as it stands now, since only the response callbacks change it.
        this.currentPage++;
        flag = 1;
        initListData();

        return isHasMore;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.bcscale_record_list_activity;
    }
}

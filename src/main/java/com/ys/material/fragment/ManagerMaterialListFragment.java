/*
 * Shows a paged, pull-to-refresh list of the user's material attachment groups, filtered by a type
 * string taken from the fragment arguments. The refresh callback resets to page 1 in replace mode,
 * and the load-more callback raises the page in append mode. Both then call initListData, whose
 * success and error handlers read the shared currentPage, flag, isHasMore and isFirstLoad fields
 * to replace, append, stop paging or roll back. Item callbacks open review details for type "-1",
 * open the editor, or delete after a confirmation dialog. A successful delete removes the group
 * from the adapter without reloading.
 */
package com.ys.material.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshScrollingUtil;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseFragment;
import com.ys.entity.service.MaterialService;
import com.ys.material.activity.MaterialReviewInfoActivity;
import com.ys.material.activity.WriteMaterialActivity;
import com.ys.material.adapter.MyManagerMaterialListAdapter;
import com.ys.material.entity.EXPMaterialAccessory;
import com.ys.material.entity.EXPMaterialAccessoryGroup;
import com.ys.util.CUrl;
import com.ys.util.Tips;
import com.zxg.common.R;

import core.po.CoreDomain;
import core.util.PostResultListener;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 技术资料展示Fragmeng
 *
 */
public class ManagerMaterialListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(R.id.stickyNavLayout_scorllView)
    private RecyclerView listView;

    MyManagerMaterialListAdapter adapter;

    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Page number sent with each request; it starts at 1, is reset to 1 on refresh, and is raised
     * by one before each load-more.
     */
    private int currentPage = 1;
    /**
     * 0 means the request replaces the list (first load or refresh) and 1 means it appends a page;
     * both result handlers branch on it.
     */
    private int flag = 0;
    /**
     * Cleared when a page comes back empty, or when code -3 arrives while items are shown; while
     * false, load-more is refused.
     */
    private boolean isHasMore = true;
    /**
     * Cleared only in success, so the full-screen loading state shows on the first request and on
     * every retry until one succeeds.
     */
    private boolean isFirstLoad = true;
    SimpleDateFormat time_formate = new SimpleDateFormat(
            "MM" + "月" + "dd" + "日");
    SimpleDateFormat date_formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Sent to the server as the type parameter; the value "-1" also makes item and attachment
     * clicks open the review details.
     */
    public String type ="";

    /**
     * 获得对象
     */
    public static ManagerMaterialListFragment getInstance(String type) {
        // The type goes into the arguments bundle that initView reads, so instances should come
        // from this method; otherwise getArguments() is null there.
        ManagerMaterialListFragment f = new ManagerMaterialListFragment();
        Bundle b = new Bundle();
        b.putString("type",type);
        f.setArguments(b);
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(io.dcloud.H54305372.R.layout.material_manager_fragment, container, false);
    }

    @Override
    protected void initView() {
        type = getArguments().getString("type");
        adapter = new MyManagerMaterialListAdapter(context, new MyManagerMaterialListAdapter.OnClickListener() {
            @Override
            public void onClick( EXPMaterialAccessoryGroup data) {
                //  详情
                if (type.equals("-1")) {
                    //待审核的点击进入详情
                    MaterialReviewInfoActivity.toActivity(context,data.material_id);
                }
            }

            @Override
            public void onAccessoryClick(EXPMaterialAccessoryGroup data, EXPMaterialAccessory accessory) {
                //附件的点击事件、
                //待审核的点击进入审核详情
                if (type.equals("-1")) {
                    MaterialReviewInfoActivity.toActivity(context,data.material_id);
                }
            }

            @Override
            public void onDelete(final EXPMaterialAccessoryGroup data) {
                // Only the positive button calls saveDelete; the negative one just closes the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("确定撤销发布吗？").setPositiveButton(Tips.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveDelete(data);
                    }
                })
                        .setNegativeButton(Tips.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
             }

            @Override
            public void onEdit(EXPMaterialAccessoryGroup data) {
                //加载数据 进入编辑页面
                WriteMaterialActivity.toActivity(context,data.material_id);
            }
        });
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    @Override
    public void initData() {
        // Starting the refresh makes the layout call onBGARefreshLayoutBeginRefreshing, which
        // resets paging and loads page 1; onLoginInEvent reuses this to reload after login.
        refreshLayout.beginRefreshing();

    }

    public void saveDelete(final EXPMaterialAccessoryGroup data) {
   showProgressDialog("",false);
        MaterialService.saveDeleteMaterial(data.material_id, new PostResultListener<String>() {
            @Override
            public void success(CoreDomain coreDomain, String o) {
                closeProgressDialog();
           // The group is removed locally only after the server confirms; on error the list stays
           // as it was and the message is shown.
           adapter.remove(data);
            }

            @Override
            public void error(CoreDomain coreDomain, String errorMsg) {
                closeProgressDialog();
                showToastMsg(errorMsg);
            }
        });
    }
    /**
     * Must run after a refresh or load-more callback has set currentPage and flag, because both
     * result handlers read flag to choose between replacing and appending.
     */
    public void initListData() {
        String getMessageList = CUrl.getMyMaterialAccessory;
        Map<String, String> map = new HashMap<String, String>();
        map.put("currentPage", "" + currentPage);
        map.put("type", "" + type);
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        postData(getMessageList, map, new PostResultListener<List<EXPMaterialAccessoryGroup>>() {
            @Override
            public void error(CoreDomain coreDomain, String errorMsg) {
                // Only code -3 is treated as "no more data". A refresh first clears the list. If
                // items remain, paging stops. If nothing remains, the empty view is shown with
                // initListData as its retry. Any other error on a load-more leaves the list unchanged
                // and rolls the page back so it is asked again; on a first load or a refresh it
                // shows the retry view.
                if (coreDomain != null && coreDomain.getCode().longValue() == -3L) {
                    if (flag == 0) {
                        adapter.clear();
                    }
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        showEmpty(errorMsg, "initListData");
                    }
                } else if (flag == 1) {
                    // Example: a load-more for page 3 fails, currentPage drops back to 2, and the
                    // next load-more asks for page 3 again.
                    currentPage--;
                } else {
                    showRetry(errorMsg, "initListData");
                }
                // Both indicators are stopped on every error, so neither the pull nor the
                // load-more spinner stays visible.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void success(CoreDomain coreDomain, List<EXPMaterialAccessoryGroup> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // On a refresh, the old items are dropped and the list is scrolled to the top
                // before the new page is added.
                if (flag == 0) {
                    adapter.clear();
                    BGARefreshScrollingUtil.scrollToTop(listView);
                }
                // An empty page stops further load-more; addAll still runs but adds nothing.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(list);
            }
        });
    }

    @Override
    protected void onLoginInEvent() {
        super.onLoginInEvent();
        initData();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // A refresh re-enables paging even after an earlier page came back empty.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false tells the layout not to start a load-more once paging has ended.
        if (!isHasMore) {
            return false;
        }
        // The page is raised before the request; the error handler lowers it again unless the
        // failure carries code -3.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onVisableChange(boolean b) {

    }
}

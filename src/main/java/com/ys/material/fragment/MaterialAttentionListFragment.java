/*
 * Shows a paged, pull-to-refresh list of the material items the user follows, and lets the user
 * open an item, view its attachments or add a support to it. initView builds the adapter and makes
 * this fragment the refresh layout's delegate; initData, the refresh and load-more callbacks and
 * the login event all lead to initListData, which posts one page request and merges the reply into
 * the adapter. currentPage, flag and isHasMore are shared between those callbacks and the response
 * handlers. Server code -3 means there is no data and -1 means the user is not logged in, and each
 * gets its own empty view with an action button.
 */
package com.ys.material.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseFragment;
import com.ys.material.activity.MaterialDetailActivity;
import com.ys.material.activity.MaterialMainActivity;
import com.ys.material.adapter.MaterialAttentionListAdapter;
import com.ys.material.dialog.ShowMaterialAccessoryDialog;
import com.ys.material.entity.EXPAttentionMaterialList;
import com.ys.material.entity.EXPMaterialAccessory;
import com.ys.util.CUrl;
import com.zxg.common.R;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.util.PostResultListener;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialAttentionListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Takes no parameters and attaches an empty arguments Bundle.
     */
    public static MaterialAttentionListFragment getInstance() {
        MaterialAttentionListFragment homeFragment = new MaterialAttentionListFragment();
        Bundle bundle = new Bundle();
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @ViewInject(R.id.stickyNavLayout_scorllView)
    private RecyclerView listView;
    MaterialAttentionListAdapter adapter;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    /**
     * Last page the server answered with data. Only pareserAll changes it, so after a failed
     * load-more the next attempt asks for the same page again.
     */
    private int currentPage = 1;
    /**
     * 0 means first load or refresh, so the reply replaces the list; 1 means load more, so the
     * reply is appended.
     */
    private int flag = 0;
    /**
     * Set false by an empty page, or by code -3 when rows are already shown; only a
     * pull-to-refresh sets it back to true.
     */
    private boolean isHasMore = true;
    /**
     * Keeps the full-screen loading view to the first request; it is cleared only by a successful
     * reply.
     */
    private boolean isFirstLoad = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(io.dcloud.H54305372.R.layout.material_attentionlist_fragment, container, false);
    }

    @Override
    protected void initView() {
        initEventBus();
        adapter = new MaterialAttentionListAdapter(context, new MaterialAttentionListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPAttentionMaterialList entity) {
                MaterialDetailActivity.toActivity(context, entity.id);
            }

            @Override
            public void onAccessoryClick(EXPAttentionMaterialList entity, EXPMaterialAccessory file) {
                // The dialog gets all of the entity's files as well as the one tapped.
                new ShowMaterialAccessoryDialog(context, entity.files, file).show();
            }

            @Override
            public void onSupport(EXPAttentionMaterialList entity) {
                savesUpprot(entity);
            }
        });
        // Stored in a field that is declared further down.
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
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
        initListData();
    }


    protected void initListData() {
        String url = CUrl.getAttentionMaterialList;
        Map<String, String> requestData = new HashMap<String, String>();
        // Example: with currentPage 3, a load-more (flag 1) asks for 4, and a refresh (currentPage
        // reset to 1, flag 0) asks for 1. The value is final, so the handler stores exactly the
        // page that was asked for.
        final int requestPage = flag == 1 ? currentPage + 1 : currentPage;
        requestData.put("currentPage", requestPage + "");
        // Pages hold 16 items, but only an empty page stops paging. A short page of 5 items still
        // allows one more request, which then returns empty or -3.
        requestData.put("pageSize", "16");

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }

        HttpUtil.post(requestData, url, new BaseParser<EXPAttentionMaterialList>() {
            @Override
            public void pareserAll(CoreDomain domian, List<EXPAttentionMaterialList> list) {
                helper.restore();
                isFirstLoad = false;
                // The page number is committed only here, on success.
                currentPage = requestPage;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                // A refresh clears the list here rather than when it starts, so the old rows stay
                // visible until the new ones arrive.
                if (flag == 0) {
                    adapter.clear();
                }
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(list);
            }


            @Override
            public void pareserNetWorkError(String str) {
                // Both refresh indicators are stopped on every path, so neither keeps spinning
                // after an error.
                showRetry(str, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String str) {
                showRetry(str, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain domian, String str) {
                // -3 stands for no data. With rows already shown it only ends paging. With no rows
                // it shows the empty view, whose button switches the main activity's pager to 1.
                if (domian.getCode() == -3) {
                    if (flag == 0) {
                        adapter.clear();
                    }
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        isDataLoad = false;
                        helper.showRetry(io.dcloud.H54305372.R.layout.pioneer_load_empty_view, "您还没有关注，赶快去看看吧~", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Null when that activity is not running, and then the tap does
                                // nothing.
                                MaterialMainActivity activity = appContext.getRuningActivity(MaterialMainActivity.class);
                                if (activity != null) {
                                    activity.showPager(1);
                                }
                            }
                        });
                        // The empty layout is reused with its button relabelled for this case.
                        TextView btn = (TextView) helper.findViewById(io.dcloud.H54305372.R.id.btn);
                        if (btn != null && btn instanceof TextView) {
                            btn.setText("去看看");
                        }

                    }
                } else if (domian.getCode() == -1) {
                    // -1 shows a login prompt. After login, onLoginInEvent loads the list again.
                    helper.showRetry(io.dcloud.H54305372.R.layout.pioneer_load_empty_view, "您还没有登录，点击去登陆~", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startLogin();
                        }
                    });
                    TextView btn = (TextView) helper.findViewById(io.dcloud.H54305372.R.id.btn);
                    if (btn != null && btn instanceof TextView) {
                        btn.setText("去登陆");
                    }
                } else {
                    // Any other code shows the server message with a retry.
                    showRetry(str, "initListData");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }


    @Override
    protected void onLoginInEvent() {
        super.onLoginInEvent();
        initListData();
    }

    /**
     * Posts only the item id and shows a progress dialog that can't be dismissed while the request
     * runs. On success the count is raised locally, not read from the reply. CommonUtil.null2Int
     * turns a null count into 0, so null becomes 1 and 4 becomes 5. Then only that row is redrawn.
     */
    public void savesUpprot(final EXPAttentionMaterialList entity) {
        String url = CUrl.saveSupportMaterial;
        Map<String, String> postData = new HashMap<String, String>();
        postData.put("id", entity.id + "");
        showProgressDialog("", false);
        postData(url, postData, new PostResultListener<String>() {
            @Override
            public void success(CoreDomain domian, String fileNumString) {
                closeProgressDialog();
                if (entity != null) {
                    entity.suport = CommonUtil.null2Int(entity.suport) + 1;
                    adapter.notifyItemChanged(entity);
                }
            }

            @Override
            public void error(CoreDomain domian, String errorMsg) {
                closeProgressDialog();
                showToastMsg(errorMsg);
            }
        });
    }


    SimpleDateFormat time_formate = new SimpleDateFormat("MM月dd日");
    SimpleDateFormat date_formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private LinearLayoutManager linearLayoutManager;

    @Override
    public void onVisableChange(boolean visable) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh restarts at page 1, clears the list when the reply arrives and allows paging
        // again.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The next page is requested and the page number is advanced only when it arrives. The value
        // returned is isHasMore as set by the responses handled so far, not by the one for this page.
        if (!isHasMore) {
            // Returning false tells BGARefreshLayout that there is no more data, so no load-more
            // request is started.
            return false;
        }
        flag = 1;
        initListData();
        return isHasMore;
    }
}

/*
 * Shows the signed-in user's delivery addresses as a paged list and lets the user add, edit,
 * delete, mark as default or pick one. Pull-to-refresh and load-more both go through initListData,
 * steered by the shared fields currentPage, flag and isHasMore. Row actions come back from the
 * adapter's listener: delete and set-default post to the server and change the adapter only on
 * success. Picking a row hands the address to any order-building screen that is running and then
 * closes this one. The header button opens the add screen.
 */
package com.ys.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseActivity;
import com.ys.user.adapter.UserAddressListAdapter;
import com.ys.user.entity.EXPAddress;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAddressListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    public static void toActivity(Activity act) {
        Intent it = new Intent(act, UserAddressListActivity.class);
        act.startActivity(it);
    }

    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    private UserAddressListAdapter adapter;
    /**
     * Page number sent with the next list request: a refresh resets it to 1 and each load-more
     * adds one.
     */
    private int currentPage = 1;
    /**
     * 0 makes the next list response replace the adapter's rows and 1 makes it append them; the
     * refresh and load-more callbacks set it before they call initListData.
     */
    private int flag = 0;
    /**
     * Cleared when a page comes back empty and set again only by a refresh; load-more hands it
     * back to the refresh layout.
     */
    private boolean isHasMore = true;
    /**
     * Stays true until a list response succeeds, so the full-screen loading view appears only for
     * the first load and not for refresh or paging.
     */
    private boolean isFirstLoad = true;
    @ViewInject(io.dcloud.H54305372.R.id.parentGroup)
    ViewGroup parentGroup;

    @Override
    protected void setView() {
        setHeadText("我的收货地址");
        head_operate.setVisibility(View.VISIBLE);
        // The header icon is sized to a 23dp square, converted to pixels for this screen's
        // density.
        head_operate.getLayoutParams().width = CommonUtil.dip2px(context, 23);
        head_operate.getLayoutParams().height = CommonUtil.dip2px(context, 23);
        head_operate.setImageResource(io.dcloud.H54305372.R.drawable.useraddresslist_activity_operate_icon);


        // The adapter reports row actions through this listener, so all server work and navigation
        // for a row stays in this activity.
        adapter = new UserAddressListAdapter(context, new UserAddressListAdapter.OnClickListener() {
            @Override
            public void onDelete(EXPAddress data) {
                deleteData(data);
            }

            @Override
            public void onEdit(EXPAddress data) {
                UserAddressAddActivity.toActivity(context, data);
            }

            @Override
            public void onSetdDefault(EXPAddress data, RadioButton is_default) {
                setDefault(data, is_default);
            }

            @Override
            public void onSelect(EXPAddress data) {
                // Each of the three order screens is looked up separately, and every one found
                // running gets the address; if none is running, the selection only closes the
                // list.
                MakeIntegralGoodsOrderActivity makeIntegralGoodsOrderActivity = appContext.getRuningActivity(MakeIntegralGoodsOrderActivity.class);
                if (makeIntegralGoodsOrderActivity != null) {
                    makeIntegralGoodsOrderActivity.onSelectAddress(data);
                }
                MakeGoodsOrderActivity makeGoodsOrderActivity = appContext.getRuningActivity(MakeGoodsOrderActivity.class);
                if (makeGoodsOrderActivity != null) {
                    makeGoodsOrderActivity.onSelectAddress(data);
                }
                MakeGoodsCartOrderActivity MakeGoodsCartOrderActivity = appContext.getRuningActivity(MakeGoodsCartOrderActivity.class);
                if (MakeGoodsCartOrderActivity != null) {
                    MakeGoodsCartOrderActivity.onSelectAddress(data);
                }
                finish();
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
        head_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null opens the add screen for a new address instead of editing an
                // existing one.
                UserAddressAddActivity.toActivity(context, null);

            }
        });
    }


    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.useraddress_list_activity;
    }


    @Override
    public void initData() {
        initListData();

    }


    /**
     * Posts currentPage and either replaces or appends the rows. Example: a refresh sets page 1
     * and flag 0, so page 1 replaces the list. A load-more then sets page 2 and flag 1, so its
     * rows are added below.
     */
    protected void initListData() {
        String url = CUrl.getMyAddressList;
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", currentPage + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(params, url, new BaseParser<EXPAddress>() {
            @Override
            public void pareserAll(CoreDomain domain, List<EXPAddress> entityList) {
                helper.restore();
                isFirstLoad = false;
                // Both refresh indicators are stopped because the same method serves the pull-down
                // and the load-more paths.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if (flag == 0) {
                    adapter.clear();
                }
                // An empty page is what ends paging; addAll still runs, adding nothing.
                if (entityList.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(entityList);
            }

            @Override
            public void pareserNetWorkError(String errorMessage) {
                // Network and system failures show a retry view that names this method, and they
                // leave isFirstLoad unchanged.
                showRetry(errorMessage, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String errorMessage) {
                showRetry(errorMessage, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain domain, String errorMessage) {
                // A server-reported error only restores the content view, and isFirstLoad stays
                // true, so the next request shows the loading view again.
                helper.restore();
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    /**
     * Sends the address id to the delete endpoint and removes the row from the adapter only after
     * the server confirms.
     */
    protected void deleteData(final EXPAddress data) {
        String url = CUrl.saveDeleteMyAddress;
        Map<String, String> params = new HashMap<>();
        params.put("id", data.id + "");
        showProgressDialog("正在删除", false);
        HttpUtil.post(params, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain domain, String entity) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
                adapter.remove(data);
            }

            @Override
            public void pareserNetWorkError(String errorMessage) {
                closeProgressDialog();
                showToastMsg(errorMessage);
            }

            @Override
            public void pareserSystemError(String errorMessage) {
                closeProgressDialog();
                showToastMsg(errorMessage);
            }

            @Override
            public void pareserError(CoreDomain domain, String errorMessage) {
                closeProgressDialog();
                // A server error may come without a parsed domain, so the raw error message is
                // shown instead.
                if (domain != null) {
                    showToastMsg(domain.getMessage());
                } else {
                    showToastMsg(errorMessage);
                }
            }
        });
    }

    /**
     * Asks the server to make this address the default. On success the adapter updates its rows
     * for data; it is not changed before the reply.
     */
    protected void setDefault(final EXPAddress data, final RadioButton is_default) {
        String url = CUrl.saveAddressDefault;
        Map<String, String> params = new HashMap<>();
        params.put("id", data.id + "");
        showProgressDialog("正在设置", false);
        HttpUtil.post(params, url, new BaseParser<String>() {
            @Override
            public void pareserAll(CoreDomain domain, String entity) {
                closeProgressDialog();
                showToastMsg(domain.getMessage());
                adapter.setSingleDefault(data);
            }

            @Override
            public void pareserNetWorkError(String errorMessage) {
                closeProgressDialog();
                showToastMsg(errorMessage);
            }

            @Override
            public void pareserSystemError(String errorMessage) {
                closeProgressDialog();
                showToastMsg(errorMessage);
            }

            @Override
            public void pareserError(CoreDomain domain, String errorMessage) {
                closeProgressDialog();
                // Only a server-reported error unchecks the tapped radio button; network and
                // system errors leave it as the user set it.
                is_default.setChecked(false);
                if (domain != null) {
                    showToastMsg(domain.getMessage());
                } else {
                    showToastMsg(errorMessage);
                }
            }
        });
    }

    /**
     * Starts again from page 1 in replace mode and allows paging again.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    /**
     * The page is advanced and requested first. The returned isHasMore is read before that
     * response arrives, so it reflects the previous page's result.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}

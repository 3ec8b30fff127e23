/*
 * Shows the user's coupons for one status in a paged list fetched by POST. The status given to
 * getInstance travels through the arguments, is read in onCreateView and is sent with every
 * request along with the page number. initData requests the current page directly. The
 * pull-to-refresh and load-more callbacks reset or advance the page and set flag first. The
 * response handlers then replace or append rows and end both animations.
 */
package com.ys.user.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseFragment;
import com.ys.user.adapter.MyCouponListAdapter;
import com.ys.user.entity.EXPUserCoupon;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * @function: 我的优惠券
 */
public class MyCouponListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    MyCouponListAdapter adapter;
    private  int currentPage = 1;
    /**
     * 0 means the response replaces the rows and 1 means it is appended. It starts at 0, so the
     * first direct load replaces.
     */
    private int flag = 0;
    /**
     * Turned off by an empty page, or by code -3 while rows remain. Only the refresh callback
     * turns it back on.
     */
    private boolean isHasMore = true;
    /**
     * Keeps the loading overlay showing for each attempt until one response succeeds.
     */
    private boolean isFirstLoad = true;
    /**
     * With no arguments this stays null. With arguments but no status key it becomes the empty
     * string.
     */
    private String status;

    public static MyCouponListFragment getInstance(String status) {
        MyCouponListFragment f = new MyCouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Read here in onCreateView, so the value is in place before any request is built from
            // it.
            status = getArguments().getString("status", "");
        }
        View view = inflater.inflate(io.dcloud.H54305372.R.layout.common_list_noappbar, container, false);
        return view;
    }

    @Override
    protected void initView() {

        adapter = new MyCouponListAdapter(context, new MyCouponListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPUserCoupon item) {


            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initLoadViewHelper(refreshLayout);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);

    }

    @Override
    public void initData() {
        // Calls initListData without beginRefreshing. The first load therefore uses the field
        // values, page 1 and flag 0, and this call starts no refresh animation.
        initListData();

    }

    // 列表
    protected void initListData() {
        String REQUEST_URL = CUrl.getMyCouponList;
        Map<String, String> map = new HashMap<>();
        // status + "" turns a null status into the text "null" instead of throwing.
        map.put("status", status + "");
        map.put("currentPage", "" + currentPage);//页数
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(map, REQUEST_URL, new BaseParser<EXPUserCoupon>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPUserCoupon> items) {
                helper.restore();
                isFirstLoad = false;
                // Both animations are ended because either gesture may have started the request.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if(flag ==0){
                    adapter.clear();
                }
                // An empty page ends paging but still reaches addAll. So a refresh with no coupons
                // leaves the list cleared.
                if(items.size()<=0){
                    isHasMore = false;
                }
                adapter.addAll(items);
            }

            @Override
            public void pareserNetWorkError(String msg) {
                // Network and system failures pass the message and the method name initListData to
                // showRetry. The adapter and isHasMore are left untouched.
                showRetry(msg, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String msg) {
                showRetry(msg, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String msg) {

                // Code -3 on a refresh drops the old rows first. With rows still shown it ends
                // paging; with no rows it shows the empty view.
                if (coreDomain.getCode() == -3l) {
                    if (flag == 0) {
                        adapter.clear();
                    }
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    }else{
                        showEmpty(msg, "initListData");
                    }
                } else {
                    // Other error codes show the empty view whether or not rows are on screen. The
                    // adapter is not cleared.
                    showEmpty(msg, "initListData");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

            }
        });
    }

    @Override
    public void onVisableChange(boolean isVisibale) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Example: with currentPage at 4, a refresh requests page 1 with flag 0 and re-enables
        // paging.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Example: from page 1 this asks for page 2 with flag 1, so the coupons are appended.
        currentPage++;
        flag = 1;
        initListData();
        // isHasMore is read once the request has started, so it normally reflects earlier
        // responses rather than this one.
        return isHasMore;
    }
}

/*
 * Shows one category of points goods as a two-column grid with pull-to-refresh and paging.
 * getInstance stores the class id and the pull-refresh switch in the arguments, and initView reads
 * them back. Every request goes through initListData, which posts class_id and currentPage; flag
 * decides whether the result replaces (0) or is appended to (1) the adapter's items. isHasMore
 * stops paging after an empty page or a -3 reply while items are shown, and lastLoadFailed makes
 * the next load-more request the same page again.
 */
package com.ys.user.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseFragment;
import com.ys.user.activity.IntegralGoodsDetailActivity;
import com.ys.user.adapter.IndexIntegralgoodsFloor1Adapter;
import com.ys.user.entity.EXPIntegralGoodsList;
import com.ys.util.CUrl;
import com.zxg.common.R;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分商品详细列表
 *
 */
public class IntegralGoodsGridListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.stickyNavLayout_scorllView)
    private RecyclerView listView;

    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;


    private int currentPage = 1;
    private int flag = 0; //"0"刷新,"1"增多
    private boolean isHasMore=true;
    private boolean lastLoadFailed=false;
    private boolean isFirstLoad=true;//第一次加载
    IndexIntegralgoodsFloor1Adapter adapter;

    private String class_id="";
    private Boolean enableRefresh=true;

    /**
     *
     * @param class_id 商品分类
     * @param enableRefresh 是否开启刷新
     */
    public static IntegralGoodsGridListFragment getInstance(String class_id,boolean enableRefresh){
        IntegralGoodsGridListFragment instance = new IntegralGoodsGridListFragment();
        Bundle bundle=new Bundle();
        bundle.putString("class_id",class_id);
        bundle.putBoolean("enableRefresh",enableRefresh);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(io.dcloud.H54305372.R.layout.integral_goods_gridlist_fragment, container, false);
    }

    @Override
    protected void initView() {
        // getArguments is read without a null check, so instances must be built through
        // getInstance.
        class_id=getArguments().getString("class_id");
        enableRefresh=getArguments().getBoolean("enableRefresh");
        adapter=new IndexIntegralgoodsFloor1Adapter(context, new IndexIntegralgoodsFloor1Adapter.OnClickListener() {
            @Override
            public void onClick(EXPIntegralGoodsList myJson) {
                IntegralGoodsDetailActivity.toActivity(context,myJson.id);
            }
        });
        //两列
        listView.setLayoutManager(new GridLayoutManager(context, 2));
        listView.setAdapter(adapter);

        // Only pull-down refresh is switched by the argument; load-more still reaches this
        // fragment through the delegate.
        refreshLayout.setEnableRefresh(enableRefresh);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void onVisableChange(boolean flag) {

    }


    @Override
    public void initData() {
        // Unlike the pull-refresh callback, this does not reset isHasMore, so once paging has
        // stopped it stays stopped after this reload.
        currentPage = 1;
        flag = 0;
        initListData();
    }

    protected void initListData() {
        String url = CUrl.getIntegralGoodsList;
        Map<String, String> params = new HashMap<String, String>();
        params.put("goodsclass_id", ""+class_id);
        params.put("currentPage", "" + currentPage);
        // The full-screen loading view appears only until the first successful load; later
        // requests show only the refresh layout's own indicator.
        if(isFirstLoad)  helper.showLoading("正在加载数据");
        HttpUtil.post(params, url, new BaseParser<EXPIntegralGoodsList>() {
            @Override
            public void pareserAll(CoreDomain t, List<EXPIntegralGoodsList> datas) {
                helper.restore();
                {
                    isFirstLoad=false;//第一次加载结束
                    lastLoadFailed=false;
                    refreshLayout.endRefreshing();
                    refreshLayout.endLoadingMore();
                    // With flag 0 (refresh) the old items are dropped so the page replaces them;
                    // with flag 1 (load more) the items are appended.
                    if (flag == 0) {
                        adapter.clear();
                    }
                    // An empty page ends paging: if page 3 returns 0 items, isHasMore becomes
                    // false and later load-more calls return false without a request until a pull
                    // refresh resets it.
                    if(datas.size()<=0) isHasMore=false;
                    adapter.addAll(datas);
                }
            }

            @Override
            public void pareserNetWorkError(String msg) {
                // Marking the failure keeps currentPage from advancing on the next load-more; for
                // example, if page 3 fails, the next load-more requests page 3 again.
                lastLoadFailed=true;
                // The retry view is given the method name "initListData" to run again, so a retry
                // resends the same page with the same flag.
                showRetry(msg,"initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String msg) {
                lastLoadFailed=true;
                showRetry(msg,"initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain t, String msg) {
                // Code -3 is treated as no data: a refresh first clears the list, then paging
                // stops if items remain, and the empty view is shown if none do.
                if (t.getCode() == -3) {
                    if (flag == 0) {
                        adapter.clear();
                    }

                    if(adapter.getItemCount()>0){
                        isHasMore=false;
                        helper.restore();
                    }else{
                        showEmpty(msg,"initListData");
                    }
                }else{
                    // Other server errors count as failed only during load more, so a failed next
                    // page is retried, while a failed refresh leaves paging as it was.
                    lastLoadFailed=flag==1;
                    helper.restore();
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull refresh resets all paging state, which re-enables load more after the end of the
        // list was reached.
        isHasMore = true;
        currentPage = 1;
        flag = 0;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the request, unless the previous load failed, in which case
        // that page is requested again. No request is sent once the end of the list is reached.
        if (!isHasMore) return false;
        if (!lastLoadFailed) currentPage++;
        flag = 1;
        initListData();
        return true;
    }




}

/*
 * Shows a pull-to-refresh, paged list of goods from CUrl.getIntegralGoodsList and opens
 * IntegralGoodsDetailActivity for a tapped row. initData begins a refresh, and the layout calls
 * the delegate methods below. Those methods set currentPage and flag, then initListData posts the
 * page number. The reply callback reads flag to decide between replacing rows (flag 0) and
 * appending them (flag 1), and it clears isHasMore once an empty page arrives. The full loading
 * view appears only while isFirstLoad is true, and only a successful reply clears it.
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
import com.ys.user.adapter.IntegralGoodsListAdapter;
import com.ys.user.entity.EXPIntegralGoodsList;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralGoodsListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    public static void toActivity(Context mContext){
        mContext.startActivity(new Intent(mContext,IntegralGoodsListActivity.class));
    }
    IntegralGoodsListAdapter adapter;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    @ViewInject(io.dcloud.H54305372.R.id.parentGroup)
    ViewGroup parentGroup;

    /**当前页码 默认为1*/
    private int currentPage = 1;

    private int flag = 0;//1.加载跟多 0.刷新
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;

    @Override
    protected void setView() {
        setHeadText("积分商品");
        // Row taps open the detail screen with the tapped item's id.
        adapter=new IntegralGoodsListAdapter(context, new IntegralGoodsListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPIntegralGoodsList integralGoodsList) {
                IntegralGoodsDetailActivity.toActivity(context,integralGoodsList.id);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        listView.setAdapter(adapter);
        initLoadViewHelper( refreshLayout);
        initRefreshLayout(refreshLayout);
        // Without this delegate, beginRefreshing in initData would not reach
        // onBGARefreshLayoutBeginRefreshing and no page would be requested.
        refreshLayout.setDelegate(this);
    }

    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.integralgoods_list_activity;
    }




    @Override
    public void initData() {
        // Starts the first load through the refresh delegate, which resets to page 1 with flag 0.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.getIntegralGoodsList;
        Map<String, String> map = new HashMap<String, String>();
        map.put("currentPage", currentPage+"");

        // After the first successful reply only the refresh layout's own indicators show progress;
        // error replies leave isFirstLoad true, so the next request shows the loading view again.
        if (isFirstLoad) {
            //显示正在加载动画
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(map,url, new BaseParser<EXPIntegralGoodsList>() {
                    @Override
                    public void pareserAll(CoreDomain coreDomain, List<EXPIntegralGoodsList> parsers) {
                        helper.restore();
                        isFirstLoad=false;

                        // Both indicators are ended because the same callback serves refresh and
                        // load-more requests.
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();

                        // A refresh replaces the rows: with 20 rows loaded, pulling down fetches
                        // page 1, and those 20 rows are cleared before its rows are added.
                        if (flag == 0) {
                            adapter.clear();
                        }

                        // A short but non-empty page leaves isHasMore true, so the end is found
                        // only by an empty page or by error code -3.
                        if(parsers.size()<=0){
                            isHasMore=false;
                        }
                        adapter.addAll(parsers);
                    }

                    @Override
                    public void pareserNetWorkError(String message) {
                        // Network and system errors keep the loaded rows, pass the message and
                        // this loader's name to showRetry, and end both indicators.
                        showRetry(message,"initListData");
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    }

                    @Override
                    public void pareserSystemError(String message) {
                        showRetry(message,"initListData");
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    }

                    @Override
                    public void pareserError(CoreDomain baseEntity, String message) {
                         // Code -3 on a refresh drops the old rows first. With rows still shown it
                         // means the last page was passed. With no rows it means the list is empty.
                         if (baseEntity.getCode() == -3) {
                            if (flag == 0) {
                                adapter.clear();
                            }
                            if( adapter.getItemCount()>0){
                                isHasMore=false;
                                helper.restore();
                            }else{
                                showEmpty(message,"initListData");
                            }
                        }else{
                            // Any error code other than -3 just restores the content view over the
                            // rows already loaded.
                            helper.restore();
                        }
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    }

                });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Starts again from page 1 and re-allows load-more, since the last page may have cleared
        // isHasMore.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page rises before each request, so after pages 1 and 2 the next load-more asks for
        // page 3; the returned flag tells the refresh layout whether to show its load-more state.
        currentPage = currentPage + 1;
        flag = 1;
        initListData();
        return isHasMore;
    }
}

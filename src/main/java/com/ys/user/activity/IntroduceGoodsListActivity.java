/*
 * Shows a pull-to-refresh, paged list of goods for one class, with the class id and title taken
 * from the launching intent, and opens IntroduceGoodsDetailActivity for a tapped row. initData
 * begins a refresh, and the layout's delegate calls set currentPage and flag before initListData
 * posts classId and the page. Replies with flag 0 replace the rows and replies with flag 1 append
 * them. An empty page ends load-more, and only a successful reply turns off the full loading view.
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
import com.ys.user.adapter.IntroduceGoodsListAdapter;
import com.ys.user.entity.EXPIntroduceGoodsList;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntroduceGoodsListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

    /**
     * classId is sent with every page request, and className becomes the screen title.
     */
    public static void toActivity(Context context,String classId,String className){
        Intent intent = new Intent(context,IntroduceGoodsListActivity.class);
        intent.putExtra("classId",classId);
        intent.putExtra("className",className);
        context.startActivity(intent);
    }
    IntroduceGoodsListAdapter adapter;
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
    private String classId;
    private String className;

    @Override
    protected void setView() {
        // Both extras are required; toActivity puts them.
        classId=getIntent().getExtras().getString("classId");
        className=getIntent().getExtras().getString("className");
        setHeadText(className);
        adapter=new IntroduceGoodsListAdapter(context, new IntroduceGoodsListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPIntroduceGoodsList introduceGoodsList) {
                IntroduceGoodsDetailActivity.toActivity(context,introduceGoodsList.id);
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        listView.setAdapter(adapter);
        initLoadViewHelper( refreshLayout);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
    }

    @Override
    protected int getContentView() {
        // Reuses the integral goods list layout, so that layout must hold the refreshLayout and
        // listView ids injected above.
        return io.dcloud.H54305372.R.layout.integralgoods_list_activity;
    }




    @Override
    public void initData() {
        // The refresh delegate set in setView turns this into a page 1 request.
        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String url = CUrl.getIntroduceGoodsList;
        Map<String, String> map = new HashMap<String, String>();
        map.put("classId", classId+"");
        map.put("currentPage", currentPage+"");

        // Error replies leave isFirstLoad set, so the next request shows the loading view again.
        if (isFirstLoad) {
            //显示正在加载动画
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(map,url, new BaseParser<EXPIntroduceGoodsList>() {
                    @Override
                    public void pareserAll(CoreDomain coreDomain, List<EXPIntroduceGoodsList> parsers) {
                        helper.restore();
                        isFirstLoad=false;

                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();

                        // On a refresh the old rows are removed before the new page is added; with
                        // flag 1, page 2's rows follow page 1's.
                        if (flag == 0) {
                            adapter.clear();
                        }

                        // A short but non-empty page keeps load-more enabled; only an empty page
                        // or code -3 ends it.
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
                         // means the end of the list. With no rows, and for any other code, the
                         // empty view with retry is shown.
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
                            showEmpty(message,"initListData");
                        }
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                    }

                });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resets paging and re-allows load-more, so a refresh after reaching the end can page
        // again.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page rises before each request: after pages 1 and 2, load-more asks for page 3. The
        // returned flag tells the layout whether to show its load-more state.
        currentPage = currentPage + 1;
        flag = 1;
        initListData();
        return isHasMore;
    }
}

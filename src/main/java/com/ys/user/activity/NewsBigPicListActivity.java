/*
 * Lists the news of one category in a pull-to-refresh list with paging, and opens an item's url in
 * the web page screen on tap. The category's classId and className come from the starting Intent.
 * initData starts the refresh, which triggers onBGARefreshLayoutBeginRefreshing. Both delegate
 * callbacks set currentPage, flag and isHasMore, then initListData posts classId and the page. On
 * a refresh the response callbacks clear the adapter, pass the response to setHeader and add page
 * 1; on a load-more they only append. Every outcome ends both the refresh and the load-more
 * animations.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseActivity;
import com.ys.user.adapter.NewsCenterFloor1Adapter;
import com.ys.user.entity.EXPNews;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsBigPicListActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.listView)
    private RecyclerView listView;
    NewsCenterFloor1Adapter adapter;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    /**
     * Read from the Intent in setView. classId is sent with every request, and className becomes
     * the screen title.
     */
    private String classId;
    private String className;

    //分页加载数据 页码
    private int currentPage = 1;
    //内部流程控制，默认不是分页加载
    private int flag = 0;
    /**
     * Only an empty load-more page, or a -3 answer with rows still on screen, turns this off. Each
     * refresh turns it back on.
     */
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;

    /**
     * Both extras are read back in setView, so callers must supply the keys classId and className.
     */
    public static void toActivity(Context context, String classId, String className) {
        Intent intent = new Intent(context, NewsBigPicListActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("className", className);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.common_list_activity;
    }

    @Override
    protected void setView() {
        classId = getIntent().getStringExtra("classId");
        className = getIntent().getStringExtra("className");
        setHeadText(className);
        // The adapter is built only when none exists yet, and separator lines are switched on at
        // that one moment.
        if(adapter==null){
            adapter = new NewsCenterFloor1Adapter(context, new NewsCenterFloor1Adapter.OnClickListener() {
                @Override
                public void onClick(EXPNews news) {
                    // The news title goes along with the item's single url, wrapped in a
                    // one-element array.
                    WebUrlActivity.toActivity(context, news.title, new String[]{news.url}, "true", "false");
                }
            });
            adapter.setShowLine(true);
        }


        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        listView.setAdapter(adapter);

        initRefreshLayout(refreshLayout);
        // Setting the delegate links beginRefreshing in initData to the refresh callback below.
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {
        //开始loading
        refreshLayout.beginRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // A refresh goes back to page 1, marks the request as a refresh (flag 0) and re-enables
        // paging before posting.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The page advances before the post. For example, a refresh and then two load-mores
        // request pages 1, 2 and 3.
        currentPage = currentPage + 1;
        flag = 1;
        initListData();
        return isHasMore;
    }

    //获取新闻列表数据
    protected void initListData() {
        String getNewsList = CUrl.getNewsList;
        Map<String, String> maps = new HashMap<>();
        // String concatenation turns a null classId into the text "null", so a missing extra still
        // produces a request.
        maps.put("classId", classId + "");
        maps.put("currentPage", currentPage + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(maps, getNewsList, new BaseParser<EXPNews>() {

            @Override
            public void pareserAll(CoreDomain domain, List<EXPNews> res) {

                helper.restore();

                isFirstLoad = false;
                //结束刷新
                refreshLayout.endRefreshing();
                //结束加载更多
                refreshLayout.endLoadingMore();

                // On a refresh the response goes to setHeader before the rows are added. An empty
                // first page does not switch paging off; only an empty load-more page does.
                if (flag == 0) {
                    //清空数据
                    adapter.clear();
                    setHeader(domain);
                    adapter.addAll(res);
                } else {
                    // For example, if page 3 returns no rows, isHasMore becomes false and the next
                    // load-more callback returns false.
                    if (res.size() <= 0) {
                        //无新的数据加载
                        isHasMore = false;
                    }
                    //加载数据
                    adapter.addAll(res);
                }


            }

            @Override
            public void pareserNetWorkError(String message) {
                // Network and system failures keep the rows already shown, put a retry view with
                // the message over them, and stop both animations.
                showRetry(message, "initListData");
                //结束刷新
                refreshLayout.endRefreshing();
                //结束加载更多
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String message) {
                showRetry(message, "initListData");
                //结束刷新
                refreshLayout.endRefreshing();
                //结束加载更多
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain domain, String meg) {

                // Code -3 on a refresh drops the old rows first. With rows still on screen it only
                // stops paging. With no rows, or for any other error code, the empty view is shown.
                if (domain.getCode() == -3) {
                    if (flag == 0) {
                        adapter.clear();
                    }
                    //最后一页了
                    if (adapter.getItemCount() > 0) {
                        //最后一页了，加载内容已显示了
                        isHasMore = false;
                        helper.restore();
                    } else {
                        showEmpty(meg, "initListData");
                    }
                } else {
                    showEmpty(meg, "initListData");
                }

                //结束刷新
                refreshLayout.endRefreshing();
                //结束加载更多
                refreshLayout.endLoadingMore();
            }
        });
    }

    /**
     * 设置头部显示
     */
    protected void setHeader(CoreDomain domain) {

    }
}

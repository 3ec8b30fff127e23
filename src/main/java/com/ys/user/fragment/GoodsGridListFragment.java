/*
 * Loads a paged product list for one class_id into a two-column grid, with pull-to-refresh and
 * load-more from a BGARefreshLayout. Every request goes through initListData, which posts
 * class_id, keyWord and currentPage and handles the reply; initData and a pull-down reset to page
 * 1, while load-more moves to the next page. The shared flag tells the reply handler whether to
 * replace the list (0) or append to it (1), and isHasMore records whether an empty page has been
 * seen. Tapping a cell opens the product's detail screen by its id.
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
import com.ys.user.activity.GoodsDetailNewActivity;
import com.ys.user.adapter.GoodsGridListAdapter;
import com.ys.user.entity.EXPGoodsList;
import com.ys.util.CUrl;
import com.zxg.common.R;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表,双列的
  */
public class GoodsGridListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(R.id.stickyNavLayout_scorllView)
    private RecyclerView listView;
    GoodsGridListAdapter adapter;
    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    private int currentPage = 1;// 数据的当前页
    private int flag = 0;// 标志，0表示不是加载更多 1表示加载更多数据
    private boolean isHasMore = true;
    /**
     * Only the first request shows the full loading view; it turns false only after a successful
     * reply in pareserAll.
     */
    private boolean isFirstLoad = true;
    private String class_id = "";
    private String keyWord = "";
    private Boolean enableRefresh = true;

    public static GoodsGridListFragment getInstance(String classId, boolean enableRefresh) {
        GoodsGridListFragment fragment = new GoodsGridListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("class_id", classId);
        bundle.putBoolean("enableRefresh", enableRefresh);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(io.dcloud.H54305372.R.layout.goods_gridlist_fragment, container, false);
    }

    @Override
    protected void initView() {
        class_id = getArguments().getString("class_id");
        // Bundle.getBoolean returns false when the key is missing, so refresh stays off unless the
        // factory set it.
        enableRefresh = getArguments().getBoolean("enableRefresh");
        adapter = new GoodsGridListAdapter(context, new GoodsGridListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPGoodsList data) {
                GoodsDetailNewActivity.toActivity(context, data.id);
            }
        });
        listView.setLayoutManager(new GridLayoutManager(context, 2));
        listView.setAdapter(adapter);
        refreshLayout.setEnableRefresh(enableRefresh);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {
        currentPage = 1;
        flag = 0;
        initListData();
    }

    @Override
    public void onVisableChange(boolean visable) {

    }

    /**
     * Only stores the word; it is sent with the next request, so a reload must follow for it to
     * take effect.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    protected void initListData() {

        String url = CUrl.getGoodsList;
        Map<String, String> map = new HashMap<String, String>();
        // Joining with "" turns a null value into the text "null" instead of failing.
        map.put("class_id", class_id + "");
        map.put("keyWord", keyWord + "");
        map.put("currentPage", currentPage + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(map, url, new BaseParser<EXPGoodsList>() {
            @Override
            public void pareserAll(CoreDomain domain, List<EXPGoodsList> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

                if (flag == 0) {
                    //刷新重新加,加载-更多不需要重新添加
                    adapter.clear();
                }
                // An empty page marks the end; a non-empty page leaves isHasMore as it was, so
                // only a pull-down sets it back to true.
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(list);
            }

            @Override
            public void pareserNetWorkError(String msg) {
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
            public void pareserError(CoreDomain domain, String msg) {
                // Code -3 is handled as no data: on refresh the list is emptied first, then a list
                // that still holds earlier pages just stops paging, while an empty one shows the
                // empty view.
                if (domain.getCode() == -3) {
                    if (flag == 0) {
                        adapter.clear();
                    }
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        showEmpty(msg, "initListData");
                    }
                } else {
                    // For any other error code a failed load-more steps the page back, e.g. page 4
                    // fails and returns to 3, so the next pull-up asks for page 4 again.
                    if (flag == 1) {
                        currentPage--;
                    }
                    helper.restore();
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    // 下拉刷新复位成第一页

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        currentPage = 1;
        isHasMore = true;
        flag = 0;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The page is raised before the request; the returned isHasMore reflects replies seen so
        // far, not this one, which is still pending.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }
}

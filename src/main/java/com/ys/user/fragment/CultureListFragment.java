/*
 * Shows a paged list of enterprise culture classes with pull-to-refresh and pull-up loading. The
 * refresh layout delegates to this fragment. A refresh resets to page 1 in replace mode, and a
 * load-more moves to the next page in append mode. Both then go through initListData, which posts
 * the page number and applies the reply to the adapter. currentPage, flag, isHasMore and
 * isFirstLoad are shared between those callbacks and the response handlers, so each reply is
 * applied according to whichever mode was set last.
 */
package com.ys.user.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshScrollingUtil;

import com.ys.base.CBaseFragment;
import com.ys.user.adapter.CultureFragmentListAdapter;
import com.ys.user.entity.EXPEnterpriseCultureClass;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CultureListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = "IntroGoodsClassListFragment";
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;

    CultureFragmentListAdapter adapter;

    /**
     * One-based page number sent to the server; reset by a refresh and incremented by a load-more.
     */
    private int currentPage = 1;
    private int flag = 0;// 0代表下拉刷新 1代表上拉加载更多
    /**
     * Set false once a page comes back empty, or when a -3 error arrives with items shown; only a
     * refresh sets it true again.
     */
    private boolean isHasMore = true;
    /**
     * Cleared only by a successful reply, so after an error the next request shows the loading
     * animation again.
     */
    private boolean isFirstLoad = true;

    private static final int SCANNIN_GREQUEST_CODE = 0x0100;

    /**
     * Arguments start as an empty Bundle; nothing in this class reads them.
     */
    public static CultureListFragment getInstance() {
        CultureListFragment result = new CultureListFragment();
        result.setArguments(new Bundle());
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.culture_list_fragment, container, false);
    }

    @Override
    protected void initView() {
        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
        listView = (RecyclerView) getView().findViewById(com.muzhi.camerasdk.R.id.listView);

        adapter = new CultureFragmentListAdapter(context, new CultureFragmentListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPEnterpriseCultureClass bean) {
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        /** 初始化下拉刷新控件 **/
        initRefreshLayout(refreshLayout);
        // The delegate must be set for beginRefreshing and pull gestures to reach the two
        // callbacks at the end of this class.
        refreshLayout.setDelegate(this);
        /** 初始化缺省布局 **/
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {
        // Starts a refresh, which arrives at onBGARefreshLayoutBeginRefreshing and loads page 1.
        refreshLayout.beginRefreshing();
    }

    @Override
    public void onVisableChange(boolean isVisable) {

    }

    /**
     * 加载列表数据
     */
    protected void initListData() {
        String Url = CUrl.getEnterpriseCultureClassList;
        Map<String, String> params = new HashMap<String, String>();
        params.put("currentPage", currentPage + "");// 查询当前的页数
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");// 初次进入页面显示加载动画
        }
        // Only currentPage is posted; flag decides in the handlers below whether the reply
        // replaces or extends the list.
        HttpUtil.post(params, Url, new BaseParser<EXPEnterpriseCultureClass>() {
            @Override
            public void pareserAll(CoreDomain retCode, List<EXPEnterpriseCultureClass> list) {
                helper.restore();// 还原原来视图
                isFirstLoad = false;// 非初次加载

                // A refresh receiving 10 items leaves exactly those 10 and scrolls up. A load-more
                // receiving 10 after 20 leaves 30.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(list);
                    BGARefreshScrollingUtil.scrollToTop(listView);
                } else {
                    adapter.addAll(list);
                }

                // 判断有没有下一页数据
                if (list.size() <= 0) {
                    isHasMore = false;
                }

                // 判断总数是否为零
                if (adapter.getItemCount() == 0) {
                    // Clicking the empty view restarts a refresh from page 1.
                    helper.showEmpty("未查询到数据", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshLayout.beginRefreshing();
                        }
                    });
                }

                // Both are called in every handler, so whichever indicator is running gets
                // stopped.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserNetWorkError(String errorMessage) {
                showEmpty(errorMessage, "initListData");

                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String errorMessage) {
                showEmpty(errorMessage, "initListData");

                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain retCode, String errorMessage) {
                // Code -3 on a refresh drops the old items first. With items still shown it leaves
                // the list in place and only stops paging. With nothing shown, the error view is
                // displayed.
                if (retCode.getCode() == -3) {
                    if (flag == 0) {
                        adapter.clear();
                    }
                    if (adapter.getItemCount() > 0) {// 已有数据的请求失败 不做调整
                        isHasMore = false;
                        helper.restore();
                    } else {
                        showEmpty(errorMessage, "initListData");
                    }
                } else {
                    showEmpty(errorMessage, "initListData");
                }

                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    /**
     * 下拉刷新执行
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;// 从第一页开始
        flag = 0;// 下拉刷新
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the request, so the first load-more after a refresh asks for
        // page 2. The returned isHasMore reflects replies already handled, not the one just
        // requested.
        currentPage++;
        flag = 1;// 上拉加载更多
        initListData();
        return isHasMore;
    }
}

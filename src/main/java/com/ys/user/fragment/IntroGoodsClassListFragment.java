/*
 * Lists introduce-goods classes page by page and opens the goods list of a class when its row is
 * tapped. Refresh and load-more set currentPage and flag, then call initListData, whose handlers
 * replace or append rows according to flag. After a refresh the handlers scroll to the top, and
 * when no rows are left they show an empty view that starts a new refresh when tapped. The static
 * instance field points at the fragment whose view is alive: initView sets it and onDestroyView
 * clears it.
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
import com.ys.user.activity.IntroduceGoodsListActivity;
import com.ys.user.adapter.IntroGoodsClassListAdapter;
import com.ys.user.entity.EXPIntroduceGoodsClassList;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntroGoodsClassListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "IntroGoodsClassListFragment";

    /**
     * Cleared in onDestroyView only if it still points at this fragment, so destroying an older
     * fragment cannot wipe a newer one's reference.
     */
    public static IntroGoodsClassListFragment instance;
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    IntroGoodsClassListAdapter adapter;

    private int currentPage = 1;
    private int flag = 0;
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;

    /**
     * The arguments bundle stays empty because the request takes no filter, only the page number.
     */
    public static IntroGoodsClassListFragment getInstance() {
        IntroGoodsClassListFragment fragment = new IntroGoodsClassListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.introgoods_classlist_fragment, container, false);

    }

    @Override
    protected void initView() {
        // Views are looked up through getView(), so initView must run after onCreateView has
        // returned the inflated layout.
        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
        listView = (RecyclerView) getView().findViewById(com.muzhi.camerasdk.R.id.listView);
        adapter = new IntroGoodsClassListAdapter(context, new IntroGoodsClassListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPIntroduceGoodsClassList expIntroduceGoodsClassList) {
                // The goods list screen receives both the class id and its name.
                IntroduceGoodsListActivity.toActivity(context, expIntroduceGoodsClassList.id, expIntroduceGoodsClassList.className);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        listView.setLayoutManager(manager);
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);

        instance = this;
    }

    @Override
    public void initData() {
        refreshLayout.beginRefreshing();
    }

    /**
     * 加载列表数据
     */
    protected void initListData() {
        String url = CUrl.getIntroGoodsClassList;
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", currentPage + "");

        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(params, url, new BaseParser<EXPIntroduceGoodsClassList>() {
            @Override
            public void pareserAll(CoreDomain obj, List<EXPIntroduceGoodsClassList> lst) {
                helper.restore();
                isFirstLoad = false;
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(lst);
                    // Only a refresh scrolls back to the top, so appending a page leaves the
                    // user's scroll position alone.
                    BGARefreshScrollingUtil.scrollToTop(listView);
                } else {
                    adapter.addAll(lst);
                }

                if (lst.size() <= 0) {
                    isHasMore = false;
                }


                // Whichever path ran, an empty adapter shows a "no data" view, and tapping it
                // starts a refresh, which resets to page 1.
                if (adapter.getItemCount() == 0) {
                    helper.showEmpty("未查询到数据", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshLayout.beginRefreshing();
                        }
                    });
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserNetWorkError(String msg) {

                // Network and system failures replace the list with the empty view and keep
                // currentPage as load-more advanced it.
                showEmpty(msg, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String msg) {

                showEmpty(msg, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain obj, String msg) {

                // Code -3 drops the old rows on a refresh, then only clears the loading view, and
                // it ends paging only when rows exist, so an empty first page leaves load-more
                // enabled. Any other code, or a null obj, shows the retry view.
                if (obj != null) {
                    // -3: no more data
                    if (obj.getCode().longValue() == -3L) {
                        if (flag == 0) {
                            adapter.clear();
                        }
                        if (adapter.getItemCount() > 0) {
                            isHasMore = false;
                        }
                        helper.restore();
                    } else {
                        showEmpty(msg, "initListData");
                    }
                } else {
                    showEmpty(msg, "initListData");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

        });

    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is advanced before the request and is not stepped back on any failure. The
        // return value is isHasMore as earlier responses left it when initListData returns.
        currentPage = currentPage + 1;
        flag = 1;
        initListData();
        return isHasMore;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onVisableChange(boolean isVisible) {

    }
}

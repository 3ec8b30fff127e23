/*
 * Shows a paged list of advert videos and plays a tapped one in a separate screen. initView looks
 * up the views in the inflated layout, so onCreateView must have run, and then wires the adapter
 * and refresh layout. initData starts a refresh, which reaches initListData through the refresh
 * callback. Each response replaces or extends the list according to flag, and an empty result
 * shows an empty view whose tap starts a new refresh.
 */
package com.ys.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshScrollingUtil;

import com.ys.base.CBaseFragment;
import com.ys.user.activity.PlayActivity;
import com.ys.user.adapter.AdvertVideoListAdapter;
import com.ys.user.entity.EXPAdvertVideo;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvertVideoListFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    public static AdvertVideoListFragment getInstance() {
        AdvertVideoListFragment fragment = new AdvertVideoListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    AdvertVideoListAdapter adapter;
    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;

    /**
     * flag 0 means the next response replaces the list, and 1 means it is appended. isHasMore is
     * cleared by an empty page, or by a -3 code while items are shown, and only a refresh sets it
     * back.
     */
    private int currentPage = 1;
    private int flag = 0;
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.culture_list_fragment, container, false);
    }


    @Override
    protected void initView() {
        // Views are found by hand from getView() rather than injected, so getView() must be
        // non-null here.
        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
        listView = (RecyclerView) getView().findViewById(com.muzhi.camerasdk.R.id.listView);

        adapter = new AdvertVideoListAdapter(context, new AdvertVideoListAdapter.OnClickListener() {
            @Override
            public void onClick(View view, EXPAdvertVideo data) {
                // A null item is ignored. Otherwise the intent carries the video URL as path and
                // the description as title.
                if (data != null) {


                    Intent intent = new Intent(getContext(), PlayActivity.class);
                    intent.putExtra("TRANSITION", true);
                    intent.putExtra("path", data.advertUrl);
                    intent.putExtra("title", data.dsc);

                    // On Lollipop and later, an Activity context shares the tapped view with the
                    // new screen under the name IMG_TRANSITION for a scene transition, and any
                    // other context starts without options. Older versions start normally and add
                    // a fade when the context is an Activity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (getContext() instanceof Activity) {
                            Activity activity = (Activity) getContext();
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    activity, new Pair<View, String>(view, "IMG_TRANSITION"));

                            ActivityCompat.startActivity(activity, intent, options.toBundle());
                        } else {


                            ActivityCompat.startActivity(getContext(), intent, null);
                        }
                    } else {
                        getContext().startActivity(intent);
                        if (getContext() instanceof Activity) {
                            ((Activity) getContext()).overridePendingTransition(cn.udesk.R.anim.abc_fade_in, cn.udesk.R.anim.abc_fade_out);
                        }
                    }

                }

            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);
    }

    @Override
    public void initData() {
        // Goes through the refresh callback rather than calling initListData directly, so
        // currentPage, flag and isHasMore are reset first and the refresh indicator shows.
        refreshLayout.beginRefreshing();
    }

    @Override
    public void onVisableChange(boolean visiable) {

    }

    protected void initListData() {

        String getEnterpriseAdvertVideoList = CUrl.getEnterpriseAdvertVideoList;
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", currentPage + "");
        // The full-screen loading view is used only until the first success. Later loads rely on
        // the refresh layout's own indicators.
        if (isFirstLoad)
            helper.showLoading("正在加载数据");

        HttpUtil.post(map, getEnterpriseAdvertVideoList, new BaseParser<EXPAdvertVideo>() {

            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPAdvertVideo> reponed) {
                helper.restore();
                isFirstLoad = false;
                // A refresh replaces the list and scrolls back to the top, while load-more only
                // appends.
                if (flag == 0) {
                    adapter.clear();
                    adapter.addAll(reponed);
                    BGARefreshScrollingUtil.scrollToTop(listView);
                } else {
                    adapter.addAll(reponed);
                }
                // An empty page ends paging. If the adapter is then empty too, as on a refresh
                // with no results, the empty view appears and tapping it refreshes again.
                if (reponed.size() <= 0) {
                    isHasMore = false;
                }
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
                // Network and system failures show the empty view with the message and this
                // loader's name, whether or not items are already loaded.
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
            public void pareserError(CoreDomain coreDomain, String msg) {
                // Code -3 on a refresh drops the old videos first. With videos still shown it means
                // there are no more pages. With none shown it shows the empty view.
                if (coreDomain.getCode() == -3) {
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
                    showEmpty(msg, "initListData");
                }
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

            }


        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // A refresh restarts from page 1 and allows more pages again.
        currentPage = 1;
        flag = 0;
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The page advances and the request is sent before isHasMore is returned, so the value
        // reflects earlier pages. For example, after page 2 came back empty, the next pull
        // requests page 3 and returns false.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }
}

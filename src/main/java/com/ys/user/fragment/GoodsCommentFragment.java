/*
 * Lists the reviews of one product, page by page, inside a GoodsDetailNewActivity host. The
 * product arrives serialized under "data" in the arguments built by getInstance, and initView
 * reads it back. initListData posts the product's id with the page number, so it relies on
 * initView having run. The refresh and load-more callbacks set currentPage and flag, then
 * initListData replaces or extends the adapter from the reply. Besides the load helper's empty
 * view, ll_empty_comment is shown whenever a reply leaves the list without items.
 */
package com.ys.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshScrollingUtil;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseFragment;
import com.ys.user.activity.GoodsDetailNewActivity;
import com.ys.user.adapter.GoodsEvaluateListAdapter;
import com.ys.user.entity.EXPGoodsDetail;
import com.ys.user.entity.EXPGoodsEvaluateList;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsCommentFragment extends CBaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout refreshLayout;
    private RecyclerView listView;
    /**
     * Set in onAttach by a cast, so attaching to any other host throws ClassCastException.
     */
    public GoodsDetailNewActivity activity;
    EXPGoodsDetail goodsDetail;
    public TextView tv_comment_count;

    GoodsEvaluateListAdapter adapter;

    private int currentPage = 1;
    private int flag = 0;// 0代表下拉刷新 1代表上拉加载更多
    private boolean isHasMore = true;
    private boolean isFirstLoad = true;

    @ViewInject(R.id.ll_empty_comment)
    View ll_empty_comment;

    public TextView tv_good_comment;
    View root_layout;

    public static GoodsCommentFragment getInstance(EXPGoodsDetail goodsDetail){
        GoodsCommentFragment result = new GoodsCommentFragment();
        Bundle bundle = new Bundle();
        // EXPGoodsDetail must be Serializable for putSerializable; initView reads it back under
        // the same key.
        bundle.putSerializable("data",goodsDetail);
        result.setArguments(bundle);
        return result;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (GoodsDetailNewActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_comment, null);
    }

    @Override
    protected void initView() {
        // Must run before any request, since initListData reads goodsDetail.id.
        goodsDetail = (EXPGoodsDetail)getArguments().getSerializable("data");
        tv_comment_count = (TextView)findViewById(R.id.tv_comment_count);
        tv_good_comment = (TextView)findViewById(R.id.tv_good_comment);
        root_layout = findViewById(R.id.root_layout);
        refreshLayout = (BGARefreshLayout) getView().findViewById(R.id.refreshLayout);
        listView = (RecyclerView) getView().findViewById(R.id.listView);

        adapter = new GoodsEvaluateListAdapter(context,new GoodsEvaluateListAdapter.OnClickListener(){
            @Override
            public void onClick(EXPGoodsEvaluateList bean) {
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        /** 初始化下拉刷新控件 **/
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        /** 初始化缺省布局 **/
        initLoadViewHelper(root_layout);

        // Hidden until a reply shows that the list is empty.
        ll_empty_comment.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        refreshLayout.beginRefreshing();
    }

    @Override
    public void onVisableChange(boolean isVisable) {

    }

    /**
     * 加载列表数据
     */
    protected void initListData() {

        String Url = CUrl.getGoodsEvaluateList;
        Map<String, String> params = new HashMap<String, String>();
        params.put("goods_id", "" + goodsDetail.id);
        params.put("currentPage", currentPage + "");// 查询当前的页数
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");// 初次进入页面显示加载动画
        }
        HttpUtil.post(params, Url, new BaseParser<EXPGoodsEvaluateList>() {
            @Override
            public void pareserAll(CoreDomain retCode, List<EXPGoodsEvaluateList> list) {
                helper.restore();// 还原原来视图
                isFirstLoad = false;// 非初次加载

                // A refresh replaces the list with the reply and scrolls to the top; a load-more
                // appends. For example, 10 shown plus a page of 10 gives 20.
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
                    helper.showEmpty("未查询到数据", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshLayout.beginRefreshing();
                        }
                    });
                }
                // Uses the same count as the helper's empty view, so a successful reply with no
                // items shows both.
                if(adapter.getItemCount() <= 0){
                    ll_empty_comment.setVisibility(View.VISIBLE);
                } else {
                    ll_empty_comment.setVisibility(View.GONE);
                }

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
                // Code -3 on a refresh drops the old comments first. With comments still listed it
                // keeps them visible and only stops paging. With no comments, the error view is
                // shown.
                if (retCode.getCode() == -3) {
                    // A refresh failing with -3 clears the list, leaving a count of 0, so the
                    // error view appears. A load-more failing with -3 while 20 reviews are listed
                    // keeps them and only stops paging.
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
                // This only shows the block; it stays visible until a later successful reply with
                // items hides it.
                if(adapter.getItemCount() <= 0){
                    ll_empty_comment.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 下拉刷新执行
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Page 1 with isHasMore true restarts paging from the beginning, whatever page earlier
        // load-mores had reached.
        currentPage = 1;// 从第一页开始
        flag = 0;// 下拉刷新
        isHasMore = true;
        initListData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Incrementing before the request means the first load-more after a refresh asks for page
        // 2. The value returned is the state before this request's reply is handled.
        currentPage++;
        flag = 1;// 上拉加载更多
        initListData();
        return isHasMore;
    }


}

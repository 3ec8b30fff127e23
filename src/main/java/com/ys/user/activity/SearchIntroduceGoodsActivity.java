/*
 * Searches recommended goods by keyword and lists the results in pages. The search button and
 * initData both start the refresh layout, whose delegate resets to page 1 and calls initListData;
 * reaching the end loads the next page through the same method. Each request sends currentPage and
 * the current text of the search box, and the response handler uses flag to replace or append
 * adapter items. A clear icon, shown only while the box has text, empties it; tapping a result
 * opens IntroduceGoodsDetailActivity with its id.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.user.adapter.IntroduceGoodsListAdapter;
import com.ys.user.entity.EXPIntroduceGoodsList;
import com.ys.user.entity.EXPUserPointInfo;
import com.ys.util.CUrl;
import com.ys.util.LocationUtil;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchIntroduceGoodsActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @ViewInject(R.id.et_search_lay)
    View et_search_lay;
    @ViewInject(R.id.clear_search_text)
    ImageView clear_search_text;
    @ViewInject(R.id.head_goback)
    ImageView head_goback;
    @ViewInject(R.id.search_edit)
    EditText search_edit;
    @ViewInject(R.id.image_search)
    ImageView image_search;

    @ViewInject(com.muzhi.camerasdk.R.id.listView)
    private RecyclerView listView;
    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;
    /**
     * Paging state shared by the two delegate callbacks and the response handler: flag 0 means a
     * refresh that replaces results, 1 a load-more that appends them.
     */
    private int currentPage = 1;
    private int flag = 0;
    private boolean isHasMore = true;//是否可以加载更多
    private boolean isFirstLoad = true;
    IntroduceGoodsListAdapter adapter;
    EXPUserPointInfo userPointInfo;

    public static void toActivity(Context context) {
        context.startActivity(new Intent(context, SearchIntroduceGoodsActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.search_introduce_goods_activity;
    }

    @Override
    protected void setView() {
        // Starts the shared LocationUtil instance as the screen is built.
        LocationUtil.getInstance().start();
        adapter = new IntroduceGoodsListAdapter(context, new IntroduceGoodsListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPIntroduceGoodsList entity) {
                IntroduceGoodsDetailActivity.toActivity(context, entity.id);
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        initLoadViewHelper(refreshLayout);

        // Hidden at first because the box starts empty; afterwards afterTextChanged keeps its
        // visibility in step with the text length.
        clear_search_text.setVisibility(View.GONE);

        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hides the keyboard and restarts from page 1 through the refresh delegate, so each search
        // replaces the earlier results.
        image_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                refreshLayout.beginRefreshing();
            }
        });
        clear_search_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text does not reload the list; the old results stay until the next
                // search.
                search_edit.setText("");
                clear_search_text.setVisibility(View.GONE);
            }
        });
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (search_edit.getText().length() > 0) {
                    clear_search_text.setVisibility(View.VISIBLE);
                } else {
                    clear_search_text.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Repeats the search with the current box text once a login event arrives.
     */
    @Override
    protected void onLoginInEvent() {
        super.onLoginInEvent();
        initData();
    }

    @Override
    public void initData() {

        refreshLayout.beginRefreshing();
    }

    protected void initListData() {
        String bookQuestion = CUrl.getIntroduceGoodsList;
        Map<String, String> params = new HashMap<String, String>();
        params.put("currentPage", "" + currentPage);
        // The keyword is read from the box on every request, so a load-more sends the text the box
        // holds now, even if it changed after the last search.
        params.put("keyWord", search_edit.getText().toString() + "");
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }
        HttpUtil.post(params, bookQuestion, new BaseParser<EXPIntroduceGoodsList>() {

            @Override
            public void pareserAll(CoreDomain kr, final List<EXPIntroduceGoodsList> list) {
                helper.restore();
                isFirstLoad = false;
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
                if (flag == 0) {
                    adapter.clear();
                }
                if (list.size() <= 0) {
                    isHasMore = false;
                }
                adapter.addAll(list);
            }

            // Network and system failures offer a retry naming initListData, and every branch
            // stops both refresh indicators.
            @Override
            public void pareserNetWorkError(String error) {
                showRetry(error, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String error) {
                showRetry(error, "initListData");
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserError(CoreDomain kr, String error) {
                // Code -3 on a refresh empties the list first. If items remain, as on a load-more,
                // the list is treated as complete; otherwise the empty view is shown. Any other
                // error code only restores the content view and leaves the current results in
                // place.
                if (kr.getCode() == -3) {
                    if (flag == 0) {
                        adapter.clear();
                    }
                    if (adapter.getItemCount() > 0) {
                        isHasMore = false;
                        helper.restore();
                    } else {
                        showEmpty(error, "initListData");
                    }
                } else {
                    helper.restore();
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
        // flag 1 makes the handler append, and currentPage moves forward before the request goes
        // out; the return value is isHasMore as held when this method returns.
        currentPage++;
        flag = 1;
        initListData();
        return isHasMore;
    }

}

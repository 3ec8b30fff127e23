/*
 * Presents a bottom-anchored dialog listing countries or regions; picking one passes the
 * EXPCountry to the OnSelectListener and closes the dialog. initView runs from onCreate and builds
 * the header, the adapter and the refresh layout, with pull-to-refresh turned off. Each show()
 * calls initListData, which asks CountryTools for the list and on success replaces the adapter's
 * contents with the result.
 */
package com.ys.user.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ys.user.adapter.CountrySelectAdapter;
import com.ys.user.entity.EXPCountry;
import com.ys.user.tools.CountryTools;

import core.activity.BaseDialog;
import core.po.CoreDomain;

import io.dcloud.H54305372.R;

import java.util.List;

public class CountrySelectDialog extends BaseDialog implements BGARefreshLayout.BGARefreshLayoutDelegate {

    protected View head_goback;

    protected TextView head_title;

    RecyclerView listView;
    BGARefreshLayout refreshLayout;
    CountrySelectAdapter adapter;
    OnSelectListener selectListener;
    private boolean isFirstLoad = true;
    private int currentPage = 1;
    private int flag = 0;
    private boolean isHasMore = true;

    public CountrySelectDialog(Context context, OnSelectListener selectListener) {
        super(context, -1.0, -1.0);
        this.selectListener = selectListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        initView();
    }

    protected void initView() {

        head_goback = findViewById(R.id.head_goback);

        head_title = (TextView) findViewById(R.id.head_title);
        head_title.setText("常用国家或地区");
        listView = (RecyclerView) findViewById(R.id.listView);
        refreshLayout = (BGARefreshLayout) findViewById(R.id.refreshLayout);

        adapter = new CountrySelectAdapter(getContext(), new CountrySelectAdapter.OnClickListener() {
            @Override
            public void onClick(EXPCountry item) {
                if (selectListener != null) {
                    selectListener.onSelect(item);
                }
                // The dialog is dismissed after the listener is notified, whether or not a
                // listener was given, so a tap on a country always closes the list.
                dismiss();
            }
        });

        listView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);
        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);
        refreshLayout.setEnableRefresh(false);

        initLoadViewHelper(refreshLayout);
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    @Override
    public void show() {
        // super.show() has to come first: a Dialog runs onCreate on its first show, and that is
        // where the views and adapter used by initListData are created.
        super.show();

        initListData();

    }

    public void initListData() {

        // While isFirstLoad is true, a loading view covers the list until success calls
        // helper.restore() or error shows the message.
        if (isFirstLoad) {
            helper.showLoading("正在加载数据");
        }


        CountryTools.getCountryList(getContext(), new CountryTools.CallbackListener<List<EXPCountry>>() {
            @Override
            public void success(CoreDomain domain, List<EXPCountry> data) {

                // Clearing before adding makes each load replace the list rather than append to
                // it, so showing the dialog twice does not duplicate rows.
                adapter.clear();
                adapter.addAll(data);
                helper.restore();
            }

            // On error the message shows, and a tap on it loads the list again.
            @Override
            public void error(CoreDomain domain, String message) {
                showEmpty(message, "initListData");
            }
        });

    }


    //刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        currentPage = 1;
        flag = 0;

        initListData();
    }

    //加载更多
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        currentPage++;

        flag = 1;
        initListData();
        // The return value goes back to BGARefreshLayout for its load-more handling; isHasMore is
        // never changed in this class, so it is true here.
        return isHasMore;
    }


    @Override
    protected int getContentViewId() {
        return R.layout.country_select_dialog;
    }


    public interface OnSelectListener {
        void onSelect(EXPCountry info);
    }


}

/*
 * Lists several stores that share one map coordinate, so the user can pick one. toActivity passes
 * the list as the "storeList" extra; setView reads it back, loads it into a vertical
 * StoreListAdapter, and opens ShowStoreMapActivity for the tapped store.
 */
package com.ys.store.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseActivity;
import com.ys.user.activity.ShowStoreMapActivity;
import com.ys.user.adapter.StoreListAdapter;
import com.ys.user.entity.EXPStoreList;

import java.io.Serializable;
import java.util.List;

/**
 * 同一个经纬度下有多个门店
 */
public class ConflictStoreListActivity extends CBaseActivity {
    @ViewInject(R.id.listView)
    private RecyclerView listView;

    @ViewInject(io.dcloud.H54305372.R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    @ViewInject(io.dcloud.H54305372.R.id.parentGroup)
    ViewGroup parentGroup;

    private int currentPage = 1;
    private int flag = 0;

    private boolean isHasMore = false;

    StoreListAdapter adapter;
    List<EXPStoreList> storeList;

    public static void toActivity(Context context, List<EXPStoreList> storeList) {
        Intent intent = new Intent(context, ConflictStoreListActivity.class);
        // The cast means the list's runtime class must implement Serializable, or this line throws
        // ClassCastException.
        intent.putExtra("storeList", (Serializable) storeList);
        context.startActivity(intent);
    }

    private boolean isFirstLoad = true;

    @Override
    protected void setView() {
        setHeadText("商家列表");
        // Reads back the list stored by toActivity; it is shown as is, with no paging or reload.
        storeList = (List<EXPStoreList>) getIntent().getSerializableExtra("storeList");
        adapter = new StoreListAdapter(context, new StoreListAdapter.OnClickListener() {
            @Override
            public void onClick(EXPStoreList data) {
                ShowStoreMapActivity.toActivity(context, data);
            }
        });
        adapter.addAll(storeList);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getContentView() {
        return io.dcloud.H54305372.R.layout.store_list_activity;
    }
}

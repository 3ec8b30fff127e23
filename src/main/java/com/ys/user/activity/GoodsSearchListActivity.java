/*
 * Shows the goods search page, with hot keywords from the server in a horizontal list and locally
 * saved history in a grid. Every way of searching (typing and pressing search, tapping a hot
 * keyword, or tapping a history entry) opens GoodsClassListActivity with the keyword and closes
 * this page. History lives in SearchRecord storage, and loadHisory re-reads it each time it
 * changes.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.entity.FragmentBean;
import com.ys.table.SearchRecord;
import com.ys.user.adapter.GoodsHistorySearchListAdapter;
import com.ys.user.adapter.GoodsHotSearchListAdapter;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品搜索
 */
public class GoodsSearchListActivity extends CBaseActivity {

    @ViewInject(R.id.hot_recyclerView)
    RecyclerView hot_recyclerView;
    private GoodsHotSearchListAdapter adapter;
    @ViewInject(R.id.head_goback)
    ImageView head_goback;
    @ViewInject(R.id.tv_search)
    TextView tv_search;
    @ViewInject(R.id.search_edit)
    EditText search_edit;
    @ViewInject(R.id.his_gridview)
    ExGridView his_gridview;
    GoodsHistorySearchListAdapter historyAdapter;

    @ViewInject(R.id.tv_clear_his)
    TextView tv_clear_his;


    public static void toActivity(Context context) {
        context.startActivity(new Intent(context, GoodsSearchListActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.goods_search_activity;
    }

    List<FragmentBean> datas = new ArrayList<>();


    @Override
    protected void setView() {

        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsSearchListActivity.this.finish();
            }
        });
        // The trimmed text is stored as a history record before the result page opens, so it
        // appears in history on the next visit.
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SearchRecord.save(search_edit.getText().toString().trim());
                    GoodsClassListActivity.toActivity(context, search_edit.getText().toString().trim());
                    finish();
                }catch (Exception e){
                }
            }
        });
        // Removes all stored records, then reloads the grid so it empties and the clear button
        // hides.
        tv_clear_his.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchRecord.deleteAll();
                loadHisory();
            }
        });
        // Hot keywords scroll sideways in a single row.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hot_recyclerView.setLayoutManager(manager);
        // Tapping a hot keyword searches for its name directly. The keyword is not added to
        // history here.
        adapter = new GoodsHotSearchListAdapter(context, new GoodsHotSearchListAdapter.OnClickListener() {
            @Override
            public void onClick(SearchRecord item) {
                GoodsClassListActivity.toActivity(context, item.getName());
                finish();

            }
        });
        hot_recyclerView.setAdapter(adapter);

        // History entries reuse their stored name, trimmed, as the keyword.
        historyAdapter = new GoodsHistorySearchListAdapter(context, new GoodsHistorySearchListAdapter.OnClickListener() {

            @Override
            public void onClick(SearchRecord item) {
                GoodsClassListActivity.toActivity(context, item.getName().toString().trim());
                finish();
            }
        });
        his_gridview.setAdapter(historyAdapter);


    }


    /**
     * History shows at once from local storage. The hot list fills in later, when the post
     * returns.
     */
    @Override
    public void initData() {
        loadHisory();
        String newslists = CUrl.getSearchHotList;
        Map<String, String> params = new HashMap<String, String>();
        // No parameters are sent. The error callbacks do nothing, so on failure the hot row stays
        // empty and no message is shown.
        HttpUtil.post(params, newslists, new BaseParser<SearchRecord>() {
            @Override
            public void pareserAll(CoreDomain result, List<SearchRecord> data) {
                adapter.addAll(data);
            }


            @Override
            public void pareserNetWorkError(String error) {

            }

            @Override
            public void pareserSystemError(String error) {

            }

            @Override
            public void pareserError(CoreDomain result, String error) {
            }
        });

    }






    /**
     * Clears before adding, so repeated calls do not duplicate entries. The clear button is shown
     * only while at least one record exists; for example, zero records hides it.
     */
    private void loadHisory() {
        historyAdapter.clear();
        historyAdapter.addAll(SearchRecord.getAll());
        if(historyAdapter.getCount()<=0) {
            tv_clear_his.setVisibility(View.GONE);
        }else {
            tv_clear_his.setVisibility(View.VISIBLE);
        }
    }

}

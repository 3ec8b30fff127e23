/*
 * Search entry screen for materials: it lists the stored search history and hands a keyword to
 * MaterialSearchResultActivity, closing itself each time it does. A typed search is saved to
 * MaterialSearchRecord before navigating, so the next visit's history includes it. Tapping a
 * history or hot-list entry reuses that entry's name without saving it again. initData fills the
 * history grid through loadHisory, which also hides the clear button when there is nothing to
 * clear.
 */
package com.ys.material.activity;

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
import com.ys.material.adapter.MaterialHistorySearchListAdapter;
import com.ys.material.adapter.MaterialHotSearchListAdapter;
import com.ys.table.MaterialSearchRecord;

import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

public class MaterialSearchListActivity extends CBaseActivity {

    @ViewInject(R.id.search_edit)
    EditText search_edit;
    @ViewInject(R.id.head_goback)
    ImageView head_goback;
    @ViewInject(R.id.tv_search)
    TextView tv_search;
    @ViewInject(R.id.hot_recyclerView)
    RecyclerView hot_recyclerView;
    @ViewInject(R.id.tv_clear_his)
    TextView tv_clear_his;
    @ViewInject(R.id.his_gridview)
    ExGridView his_gridview;

    /**
     * Hot keyword adapter, shown as a horizontal row; tapping an entry navigates the same way as
     * tapping a history entry.
     */
    private MaterialHotSearchListAdapter adapter;
    MaterialHistorySearchListAdapter historyAdapter;
    List<FragmentBean> datas = new ArrayList<>();

    public static void toActivity(Context context) {
        Intent it = new Intent(context, MaterialSearchListActivity.class);
        context.startActivity(it);

    }

    @Override
    protected void setView() {
        head_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The trimmed text is saved first and then searched, so history holds the same
                    // string the result screen receives. An exception from either call is
                    // swallowed and leaves the user on this screen.
                    MaterialSearchRecord.save(search_edit.getText().toString().trim());
                    MaterialSearchResultActivity.toActivity(context, search_edit.getText().toString().trim());
                    // Finishing after navigation means Back from the results skips this screen.
                    finish();
                } catch (Exception e) {

                }
            }
        });
        tv_clear_his.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deleting and then reloading makes the grid and the clear button reflect the now
                // empty store.
                MaterialSearchRecord.deleteAll();
                loadHisory();

            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // A horizontal layout manager puts the hot keywords in one scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hot_recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MaterialHotSearchListAdapter(context, new MaterialHotSearchListAdapter.OnClickListener() {
            @Override
            public void onClick(MaterialSearchRecord p) {
                MaterialSearchResultActivity.toActivity(context, p.getName());
                finish();
            }
        });
        hot_recyclerView.setAdapter(adapter);

        historyAdapter = new MaterialHistorySearchListAdapter(context, new MaterialHistorySearchListAdapter.OnClickListener() {
            @Override
            public void onClick(MaterialSearchRecord p) {
                // The stored name is trimmed before searching, the same as typed text.
                MaterialSearchResultActivity.toActivity(context, p.getName().toString().trim());
                finish();

            }
        });
        his_gridview.setAdapter(historyAdapter);
    }

    @Override
    public void initData() {
        loadHisory();
    }

    private void loadHisory() {
        // Clearing before adding keeps repeated calls from stacking entries. For example, three
        // stored records give a count of 3 each time this runs, not 6 after the second run.
        historyAdapter.clear();
        historyAdapter.addAll(MaterialSearchRecord.getAll());
        // A count of 0 hides the clear button, so it only appears when there is history to delete.
        if (historyAdapter.getCount() <= 0) {
            tv_clear_his.setVisibility(View.GONE);
        } else {
            tv_clear_his.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.material_search_activity;
    }
}

/*
 * Shows a grid of questionnaires on the index page with a more area. The constructor binds an
 * adapter whose item clicks open the ask/exam screen with the questionnaire's id and name, and the
 * more area opens the full exam list. loadData posts currentPage and a page size of 3 to the
 * questionnaire list endpoint and merges the parsed list into the adapter. currentPage is public
 * and changes only when a caller sets it.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.activity.PublicAskExamActivity;
import com.ys.user.activity.PublicExamListActivity;
import com.ys.user.adapter.IndexInteractionFloor2Adapter;
import com.ys.user.entity.EXPQstNaire;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexInteractionFloor2View extends RelativeLayout {

    public IndexInteractionFloor2View(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.index_interaction_floor2_view, this);
        x.view().inject(this);
        adapter = new IndexInteractionFloor2Adapter(context, new IndexInteractionFloor2Adapter.OnClickListener() {
            @Override
            public void onClick(EXPQstNaire data) {
                // The click uses the constructor's context rather than getContext(); both are the
                // context the view was built with.
                PublicAskExamActivity.toActivity(context,data.id,data.name);
            }
        });
        // Two empty questionnaires give the grid two items before the first load. flag 0 removes
        // them, while appending leaves them in front of the fetched ones.
        adapter.add(new EXPQstNaire());
        adapter.add(new EXPQstNaire());
        gridview.setAdapter(adapter);
        more_lay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicExamListActivity.toActivity(context);
            }
        });
    }

    @ViewInject(R.id.gridview)
    ExGridView gridview;
    @ViewInject(R.id.more_lay)
    View more_lay;
    IndexInteractionFloor2Adapter adapter;
    @ViewInject(cn.udesk.R.id.title)
    TextView title;

    /**
     * Starts at 1 and is public, so a caller can move to another page before calling loadData.
     */
    public int currentPage = 1;

    /**
     * Requests the page held in currentPage with pageSize 3, and this method does not advance it,
     * so repeated calls ask for the same page. flag 0 replaces the items and other values append.
     * The listener is called on success and on the three error paths.
     */
    public void loadData(final int flag, final OnLoadCommplete listener) {
        String getUrl = CUrl.getNaireList;
        Map<String, String> parms = new HashMap<String, String>();
        // Both values are sent as strings built by concatenation; for example, currentPage 2 is
        // sent as "2".
        parms.put("currentPage", "" + currentPage);
        parms.put("pageSize", "3");
        currentPage = currentPage;
        HttpUtil.post(parms, getUrl, new BaseParser<EXPQstNaire>() {
            @Override
            public void pareserAll(CoreDomain rs, List<EXPQstNaire> list) {
                // flag 0 means a fresh load, so the seeded entries and any earlier page are
                // dropped before the new list is added.
                if (flag == 0) {
                    adapter.clear();
                }
                adapter.addAll(list);
                if (listener != null) {
                    listener.commplete();
                }
            }

            // Errors leave the adapter untouched, so the items shown before the request stay on
            // screen.
            @Override
            public void pareserNetWorkError(String msg) {
                if (listener != null) {
                    listener.commplete();
                }
            }

            @Override
            public void pareserSystemError(String msg) {
                if (listener != null) {
                    listener.commplete();
                }
            }

            @Override
            public void pareserError(CoreDomain rs, String msg) {
                if (listener != null) {
                    listener.commplete();
                }
            }
        });
    }
    public interface OnLoadCommplete{
        public void commplete();
    }
}

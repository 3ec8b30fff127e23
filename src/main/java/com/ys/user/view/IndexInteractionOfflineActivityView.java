/*
 * Shows up to three offline activities on the index page under a fixed title and subtitle. A more
 * area opens the offline activity list, and item clicks open an activity's detail by id. loadData
 * posts the page number, page size 3 and activity type offline to the activity list endpoint. The
 * floor's own visibility follows the result: success shows it once the adapter holds items,
 * network and system errors hide it when empty and show it otherwise, and other errors toggle only
 * the divider line.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.activity.ActivityDetailNewActivity;
import com.ys.user.activity.ActivityListOfflineActivity;
import com.ys.user.adapter.IndexInteractionFloor1Adapter;
import com.ys.user.entity.EXPActivitiy;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexInteractionOfflineActivityView extends RelativeLayout {


    public IndexInteractionOfflineActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.index_interaction_floor1_view, this);
        // Layout editor previews stop here, so no field injection, adapter setup or text setup
        // runs there.
        if (isInEditMode()) {
            return;
        }
        x.view().inject(this);
        adapter = new IndexInteractionFloor1Adapter(context, new IndexInteractionFloor1Adapter.OnClickListener() {
            @Override
            public void onClick(EXPActivitiy data) {
                ActivityDetailNewActivity.toActivity(getContext(), "" + data.id);
            }
        });
        // No entries are seeded here, so the adapter starts empty and the visibility checks in
        // loadData see only fetched items.
        gridview.setAdapter(adapter);
        more_lay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityListOfflineActivity.toActivity(getContext(), false);
            }
        });
        title.setText("线下活动");
        sub_title.setText("热门活动在线推荐");
    }

    @ViewInject(R.id.gridview)
    ExGridView gridview;
    @ViewInject(R.id.more_lay)
    View more_lay;
    IndexInteractionFloor1Adapter adapter;
    @ViewInject(cn.udesk.R.id.title)
    TextView title;
    @ViewInject(R.id.sub_title)
    TextView sub_title;
    @ViewInject(R.id.line)
    View line;

    /**
     * Page number sent with each request, starting at 1; loadData reads it but never changes it.
     */
    public int currentPage = 1;

    /**
     * Fetches page currentPage of offline activities, three at a time. flag 0 replaces the current
     * items and other values append. Success updates the grid, shows the floor when it holds
     * items and notifies the listener.
     */
    public void loadData(final int flag,final OnLoadCommplete listener) {
        String getUrl = CUrl.getActivityList;
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("currentPage", "" + currentPage);
        parms.put("pageSize", "3");
        // activityType separates this floor from the online one, which queries the same endpoint
        // with the value online.
        parms.put("activityType", "offline");
        currentPage = currentPage;
        HttpUtil.post(parms, getUrl, new BaseParser<EXPActivitiy>() {
            @Override
            public void pareserAll(CoreDomain rs, List<EXPActivitiy> list) {
                if (flag == 0) {
                    adapter.clear();
                }
                adapter.addAll(list);
                // An empty result does not hide the floor here. Visibility is only ever set to
                // shown, so a floor hidden earlier by an error reappears once a load returns data.
                if (adapter.getItemCount() > 0) {
                    setVisibility(View.VISIBLE);
                }
                if(listener!=null){
                    listener.commplete();
                }
            }

            @Override
            public void pareserNetWorkError(String msg) {
                // The listener is notified before the visibility change, so at commplete time the
                // floor still has its previous visibility.
                if(listener!=null){
                    listener.commplete();
                }
                // With no items the whole floor is hidden so the index page shows no empty
                // section. If earlier items remain, the floor stays shown with them.
                if (adapter.getItemCount() <= 0) {
                    setVisibility(View.GONE);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void pareserSystemError(String msg) {
                if(listener!=null){
                    listener.commplete();
                }
                if (adapter.getItemCount() <= 0) {
                    setVisibility(View.GONE);
                } else {
                    setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void pareserError(CoreDomain rs, String msg) {
                if(listener!=null){
                    listener.commplete();
                }
                // This path changes only the divider line's visibility and leaves the floor's own
                // visibility as it was.
                if (adapter.getItemCount() <= 0) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    public interface OnLoadCommplete{
        public void commplete();
    }

}

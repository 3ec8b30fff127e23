/*
 * Shows up to three online activities on the index page with a fixed title and subtitle. Item
 * clicks open an activity's detail by id, and a more area opens the online activity list. loadData
 * posts the page number, page size 3 and activity type online to the shared activity list
 * endpoint, then clears or appends the adapter and notifies the listener on every outcome. The
 * floor never changes its own visibility.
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
import com.ys.user.activity.ActivityListOnlineActivity;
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

public class IndexInteractionOnlineActivityView extends RelativeLayout {
    public IndexInteractionOnlineActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.index_interaction_floor1_view, this);
        // Layout editor previews return after inflating, leaving the fields uninjected and the
        // texts unset.
        if(isInEditMode()){
            return;
        }
        x.view().inject(this);
        adapter = new IndexInteractionFloor1Adapter(context, new IndexInteractionFloor1Adapter.OnClickListener() {
            @Override
            public void onClick(EXPActivitiy data) {
                // The numeric id is turned into a string by concatenation before being handed to
                // the detail screen.
                ActivityDetailNewActivity.toActivity(getContext(),""+data.id);
            }
        });
        // Two empty activities give the grid two items before the first load. A load with flag 0
        // clears them, and an append keeps them ahead of the fetched items.
        adapter.add(new EXPActivitiy());
        adapter.add(new EXPActivitiy());
        gridview.setAdapter(adapter);
        more_lay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityListOnlineActivity.toActivity(getContext());
            }
        });

        title.setText("线上活动");
        sub_title.setText("热门活动在线推荐");
    }

    @ViewInject(R.id.gridview)
    ExGridView gridview;
    @ViewInject(R.id.more_lay)
    View more_lay;
    IndexInteractionFloor1Adapter adapter;@ViewInject(cn.udesk.R.id.title)
    TextView title;
    @ViewInject(R.id.sub_title)
    TextView sub_title;

    /**
     * Page number sent with each request, starting at 1. It is public so a caller can change it
     * between loads.
     */
    public int currentPage = 1;
    /**
     * Fetches page currentPage of online activities, three at a time. flag 0 replaces the items
     * and other values append. Both success and error paths call the listener.
     */
    public void loadData(final int flag,final OnLoadCommplete listener){
        String getUrl = CUrl.getActivityList;
        Map<String,String> parms= new HashMap<String,String>();
        parms.put("currentPage",""+currentPage);
        parms.put("pageSize","3");
        // online selects online activities from the same endpoint that the offline floor queries
        // with offline.
        parms.put("activityType","online");
        currentPage = currentPage;
        HttpUtil.post(parms, getUrl, new BaseParser<EXPActivitiy>() {
            @Override
            public void pareserAll(CoreDomain rs, List<EXPActivitiy> list) {
                // flag 0 drops the seeded entries and any earlier page, so an empty list leaves
                // the grid empty.
                if (flag == 0) {
                    adapter.clear();
                }
                adapter.addAll(list);
                if(listener!=null){
                    listener.commplete();
                }
            }

            // Errors leave the adapter untouched, so whatever items were shown before remain.
            @Override
            public void pareserNetWorkError(String msg) {
                if(listener!=null){
                    listener.commplete();
                }
            }

            @Override
            public void pareserSystemError(String msg) {
                if(listener!=null){
                    listener.commplete();
                }
            }

            @Override
            public void pareserError(CoreDomain rs, String msg) {
                if(listener!=null){
                    listener.commplete();
                }
            }
        });
    }
    public interface OnLoadCommplete{
        public void commplete();
    }
}

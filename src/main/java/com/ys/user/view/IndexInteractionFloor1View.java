/*
 * Home-page section that shows a grid of activities fetched from the server, with a "more" row
 * that opens the full activity list. The constructor inflates the layout, injects the views and
 * seeds the adapter with two empty EXPActivitiy items, so the grid shows two entries before any
 * request. loadData posts the current page number to CUrl.getNewActivityList and, on success,
 * either replaces or appends the adapter contents depending on flag. Failures are reported only
 * through the optional OnLoadCommplete callback.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.activity.ActivityDetailActivity;
import com.ys.user.activity.ActivityIndexListActivity;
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

public class IndexInteractionFloor1View extends RelativeLayout {

    /**
     * Callback that loadData invokes on a network, system or server error; the success path never
     * calls it.
     */
    public interface OnLoadCommplete{
        void commplete();
    }
    @ViewInject(com.joker.api.R.id.title)
    TextView title;
    @ViewInject(R.id.gridview)
    ExGridView gridview;
    @ViewInject(R.id.more_lay)
    View more_lay;
    IndexInteractionFloor1Adapter adapter;
    /**
     * Sent as the currentPage request parameter; loadData reads it but never advances it.
     */
    public int currentPage = 1;

    public IndexInteractionFloor1View(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.index_interaction_floor1_view, this);
        x.view().inject(this);
        adapter = new IndexInteractionFloor1Adapter(context, new IndexInteractionFloor1Adapter.OnClickListener() {
            @Override
            public void onClick(EXPActivitiy data) {
                // The numeric id becomes a string through concatenation with an empty string.
                ActivityDetailActivity.toActivity(context, data.id + "");
            }
        });
        adapter.add(new EXPActivitiy());
        adapter.add(new EXPActivitiy());
        gridview.setAdapter(adapter);
        more_lay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityIndexListActivity.toActivity(getContext());
            }
        });

    }
    /**
     * 加载数据
     *
     * @param flag 为0时先清空已有数据
     * @param listener 请求失败时回调
     */
    public void loadData( final int flag,final OnLoadCommplete listener) {
        String url = CUrl.getNewActivityList;
        Map<String, String> post = new HashMap<String, String>();
        post.put("currentPage", currentPage+ "");
        currentPage = currentPage;
        HttpUtil.post(post, url, new BaseParser<EXPActivitiy>() {

            @Override
            public void pareserAll(CoreDomain model, List<EXPActivitiy> list) {
                if (flag == 0) {
                    // Clearing also drops the two placeholder items: with flag 0 and three results
                    // the grid holds three entries, and with any other flag it holds five.
                    adapter.getmObjects().clear();
                }
                adapter.addAll(list);
            }

            @Override
            public void pareserNetWorkError(String netWordError) {
                if (listener != null)
                    listener.commplete();
            }

            @Override
            public void pareserSystemError(String systemError) {
                if (listener != null)
                    listener.commplete();
            }

            @Override
            public void pareserError(CoreDomain obj, String Comment) {
                if (listener != null)
                    listener.commplete();
            }
        });
    }
}

/*
 * Shows recommended goods in a grid with a load-more footer, and item clicks open a goods detail
 * by id. loadData takes the page to request, records it in currentPage and posts it to the
 * recommended goods endpoint, then replaces or appends the adapter items according to flag. The
 * footer loadmore_lay starts invisible and is shown when a page comes back empty or a request
 * fails. The listener is called on every outcome.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.activity.IntroduceGoodsDetailActivity;
import com.ys.user.adapter.IndexRecommendFloorAdapter;
import com.ys.user.entity.EXPIntroduceGoodsList;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexRecommendFloor1View extends RelativeLayout {
    public IndexRecommendFloor1View(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.index_recommend_floor1_view, this);
        x.view().inject(this);
        // INVISIBLE rather than GONE keeps the footer's space in the layout, so showing it later
        // does not shift the grid.
        loadmore_lay.setVisibility(View.INVISIBLE);
        adapter = new IndexRecommendFloorAdapter(context, new IndexRecommendFloorAdapter.OnClickListener() {
            @Override
            public void onClick(EXPIntroduceGoodsList data) {
                IntroduceGoodsDetailActivity.toActivity(context,data.id);
            }
        });
        // Two empty goods entries give the grid two items before the first load; flag 0 clears
        // them.
        adapter.add(new EXPIntroduceGoodsList());
        adapter.add(new EXPIntroduceGoodsList());
        gridview.setAdapter(adapter);
    }

    @ViewInject(R.id.gridview)
    ExGridView gridview;
    @ViewInject(R.id.loadmore_lay)
    public View loadmore_lay;
    IndexRecommendFloorAdapter adapter;
    int couser = 0;

    public int currentPage = 1;

    public void loadData(int currentPage, final int flag, final OnLoadCommplete listener) {
        String getProductListUrl = CUrl.getRecommendIntroduceGoodsList;
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("currentPage", "" + currentPage);
        // The requested page is stored before the request runs. For example, loadData(3, 1, l)
        // leaves currentPage at 3 even if the request then fails.
        this.currentPage = currentPage;
        HttpUtil.post(parms, getProductListUrl, new BaseParser<EXPIntroduceGoodsList>() {
            @Override
            public void pareserAll(CoreDomain rs, List<EXPIntroduceGoodsList> list) {
                if (flag == 0) {
                    adapter.clear();
                    // A fresh load hides the footer again, so a footer shown by an earlier empty
                    // page or error does not persist.
                    loadmore_lay.setVisibility(View.INVISIBLE);
                }
                adapter.addAll(list);
                // An empty page shows the footer; with flag 0 the grid is then empty too, since
                // the seeded entries were cleared.
                if (list.size() <= 0) {
                    loadmore_lay.setVisibility(View.VISIBLE);
                }
                if(listener!=null){
                    listener.commplete();
                }
            }

            @Override
            public void pareserNetWorkError(String msg) {
                loadmore_lay.setVisibility(View.VISIBLE);
                if(listener!=null){
                    listener.commplete();
                }
            }

            @Override
            public void pareserSystemError(String msg) {
                loadmore_lay.setVisibility(View.VISIBLE);
                if(listener!=null){
                    listener.commplete();
                }
            }

            @Override
            public void pareserError(CoreDomain rs, String msg) {
                // On this error path the footer appears only when a response object exists and the
                // grid already holds items. With a null rs or an empty grid, it keeps its current
                // visibility.
                if (rs != null && adapter.getItemCount() > 0) {
                    loadmore_lay.setVisibility(View.VISIBLE);
                }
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

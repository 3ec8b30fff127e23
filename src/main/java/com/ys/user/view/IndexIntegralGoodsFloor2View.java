/*
 * Shows a grid of type 2 integral goods on the index page. The constructor inflates the layout,
 * injects the views and binds an adapter whose item clicks open the goods detail screen by id.
 * loadData posts the type to the goods-by-type endpoint and fills the adapter from the parsed
 * list. It then calls the caller's listener on success and on every error path.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.activity.IntegralGoodsDetailActivity;
import com.ys.user.adapter.IndexIntegralgoodsFloor2Adapter;
import com.ys.user.entity.EXPIntegralGoodsList;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexIntegralGoodsFloor2View extends RelativeLayout {
    public IndexIntegralGoodsFloor2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.index_integralgoodsfloor2_view, this);
        // In the layout editor the view stops after inflating, so the injection and adapter setup
        // that need the running app are skipped, and gridview and adapter stay null there.
        if(isInEditMode()){
            return;
        }
        x.view().inject(this);
        adapter = new IndexIntegralgoodsFloor2Adapter(context, new IndexIntegralgoodsFloor2Adapter.OnClickListener() {
            @Override
            public void onClick(EXPIntegralGoodsList data) {
                IntegralGoodsDetailActivity.toActivity(getContext(),data.id);
            }
        });
        // Two empty entities give the grid two items before any load. A load with flag 0 clears
        // them, while any other flag appends after them.
        adapter.add(new EXPIntegralGoodsList());
        adapter.add(new EXPIntegralGoodsList());
        gridview.setAdapter(adapter);
    }

    @ViewInject(R.id.gridview)
    ExGridView gridview;
    @ViewInject(cn.udesk.R.id.title)
    TextView title;
    IndexIntegralgoodsFloor2Adapter adapter;

    /**
     * flag 0 replaces the adapter contents with the fetched list and any other value appends to
     * it. The listener is typed as IndexIntegralGoodsFloor1View.OnLoadCommplete, not the interface
     * nested in this class, and may be null.
     */
    public void loadData(final int flag, final IndexIntegralGoodsFloor1View.OnLoadCommplete listener) {
        String getProductListUrl = CUrl.getIntegralGoodsByType;
        Map<String, String> parms = new HashMap<String, String>();
        // The request carries only the fixed type 2 and no page number, so every call sends the
        // same parameters.
        parms.put("type", "2");

        HttpUtil.post(parms, getProductListUrl, new BaseParser<EXPIntegralGoodsList>() {
            @Override
            public void pareserAll(CoreDomain rs, List<EXPIntegralGoodsList> list) {
                if (flag == 0) {
                    adapter.clear();
                }
                adapter.addAll(list);
                if(listener!=null){
                    listener.commplete();
                }
            }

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
                if (rs != null && adapter.getItemCount() > 0) {
                }
                // Every outcome reaches the listener, so a caller waiting on commplete is released
                // even when the request fails.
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

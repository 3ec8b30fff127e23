/*
 * Lists nearby stores on the index page, with a more area that opens store search, item clicks
 * that open store details, and a load-more footer. loadData posts the page number to the nearby
 * store endpoint, adding the stored longitude and latitude when the app context has a location.
 * The grid is never given the adapter. Each successful load adds rows to the adapter, then builds
 * a view for each new position and inserts it into the grid by hand, so the adapter and the grid's
 * children have to be cleared together.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.base.CAppContext;
import com.ys.event.LocationEvent;
import com.ys.store.activity.StoreDetailActivity;
import com.ys.user.activity.SearchStoreIndexActivity;
import com.ys.user.adapter.IndexStoreFloorAdapter;
import com.ys.user.entity.EXPStoreList;
import com.ys.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.HttpUtil;
import core.windget.ExGridView;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexStoreFloor1View extends RelativeLayout {

    public IndexStoreFloor1View(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.index_store_floor1_view, this);
        // Layout editor previews return before injection, so none of the fields below are set
        // there.
        if (isInEditMode()) {
            return;
        }
        x.view().inject(this);
        // GONE at first, so the footer takes no space until a load decides; a fresh load later
        // resets it to INVISIBLE instead.
        loadmore_lay.setVisibility(View.GONE);
        adapter = new IndexStoreFloorAdapter(context, new IndexStoreFloorAdapter.OnClickListener() {
            @Override
            public void onClick(EXPStoreList data) {
                StoreDetailActivity.toActivity(context, "" + data.id);
            }
        });
        // The two empty stores go into the adapter only. Row views are created solely in loadData
        // from position couser onward, and a flag 0 load clears these entries.
        adapter.add(new EXPStoreList());
        adapter.add(new EXPStoreList());
        more_lay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchStoreIndexActivity.toActivity(getContext());
            }
        });
    }

    @ViewInject(R.id.gridview)
    ExGridView gridview;
    @ViewInject(R.id.loadmore_lay)
    public View loadmore_lay;
    IndexStoreFloorAdapter adapter;
    @ViewInject(R.id.more_lay)
    ViewGroup more_lay;
    @ViewInject(cn.udesk.R.id.title)
    TextView title;

    /**
     * Adapter count taken just before new rows are added, which loadData uses as the first
     * position that still needs a row view.
     */
    int couser = 0;

    public int currentPage = 1;

    /**
     * currentPage is both sent and stored in the field. flag 0 resets the adapter, the grid's
     * children and the footer before adding, and other flags append.
     */
    public void loadData(int currentPage, final int flag, final OnLoadCommplete listener) {
        String getProductListUrl = CUrl.getNearbyStoreList;
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("currentPage", "" + currentPage);
        LocationEvent locationEvent = CAppContext.getInstance().readLocationEvent();
        // Without a stored location the request goes out with the page number only.
        if (locationEvent != null) {
            parms.put("lng", "" + locationEvent.getGeoLng());
            parms.put("lat", "" + locationEvent.getGeoLat());
        }
        this.currentPage = currentPage;
        HttpUtil.post(parms, getProductListUrl, new BaseParser<EXPStoreList>() {
            @Override
            public void pareserAll(CoreDomain rs, List<EXPStoreList> list) {
                if (flag == 0) {
                    adapter.clear();
                    // Grid children are removed along with the adapter rows because the views were
                    // added by hand; clearing only the adapter would leave the old row views in
                    // the grid.
                    gridview.removeAllViews();
                    loadmore_lay.setVisibility(View.INVISIBLE);
                }
                // For example, with 6 rows loaded and a page of 3 appended, couser is 6, the count
                // becomes 9, and the loop builds views for positions 6, 7 and 8 only.
                couser = adapter.getCount();
                adapter.addAll(list);
                for (int i = couser; i < adapter.getCount(); i++) {
                    // getView gets null as the view to reuse, so each new position gets a newly
                    // built row view that is then attached to the grid.
                    gridview.addView(adapter.getView(i, null, gridview));
                }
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
                // Uses getCount, the same count that drives the manual row views. The footer shows
                // on this path only with a response object and at least one row.
                if (rs != null && adapter.getCount() > 0) {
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

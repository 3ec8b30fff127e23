/*
 * Shows a shop home screen: an advert banner on top and, below it, a stack of "floor" views, one
 * per recommended goods class, all inside a pull-to-refresh layout. setView fills the header with
 * a "分类" label, wires the banner and refresh delegate, and seeds the banner with one placeholder
 * advert. initData then posts two requests that do not wait for each other, one for adverts and
 * one for the recommended classes. Pull-to-refresh and the login event both rerun initData. Floors
 * already built are kept in floorViews by class id and are reloaded in place, so a refresh adds
 * views only for ids not seen before. Only the advert request ends the refresh indicator.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.entity.TopAdvertJson;
import com.ys.table.EXPAppMenuShort;
import com.ys.user.entity.EXPGoodsClassList;
import com.ys.user.view.IndexGoodsFloor1View;
import com.ys.user.view.IndexGoodsFloor2View;
import com.ys.user.view.inter.IndexGoodsFloorView;
import com.ys.util.CUrl;
import com.ys.view.CBannerView;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.view.BorderScrollView;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品分类列表信息
 */
public class GoodsIndexActivity extends CBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {



    @ViewInject(R.id.bannerView)
    CBannerView cBannerView;

    @ViewInject(R.id.refreshLayout)
    private BGARefreshLayout refreshLayout;

    @ViewInject(R.id.myScrollView)
    BorderScrollView myScrollView;
    @ViewInject(R.id.floor_contain)
    ViewGroup floor_contain;
    /**
     * Header slot whose contents setView replaces with a text label; tapping anywhere in it opens
     * the class list with an empty argument.
     */
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;


    /**
     * Holds the single placeholder advert shown before the server replies; intBannerData clears it
     * once real adverts arrive.
     */
    private ArrayList<TopAdvertJson> banners;

    public static void toActivity(Context context) {
        Intent intent = new Intent(context, GoodsIndexActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.goods_index_activity;
    }

    @Override
    protected void setView() {
        setHeadText("商城");

        // Existing children of the header slot are removed first so only the label added below
        // remains.
        parentGroup.removeAllViews();
        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setPadding(0, 0, 20, 0);
        textView.setText("分类");
        parentGroup.addView(textView);

        parentGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsClassListActivity.toActivity(context, "");
            }
        });


        initRefreshLayout(refreshLayout);
        refreshLayout.setDelegate(this);

        cBannerView.setFocusable(true);
        cBannerView.setFocusableInTouchMode(true);
        cBannerView.requestFocus();
        cBannerView.setOnImageClickListener(new CBannerView.OnImageClickListener() {
            @Override
            public void onClick(TopAdvertJson advertJson) {

                // Adverts without a model name open their url in a web page, and a tap does
                // nothing when that url is empty or "#". Adverts with a model name open an in-app
                // module instead.
                if (CommonUtil.isNullOrEmpty(advertJson.model_name)) {
                    if (CommonUtil.null2String(advertJson.url).equals("#") || CommonUtil.isNullOrEmpty(advertJson.url)) {
                        return;
                    }
                    WebUrlActivity.toActivity(context, advertJson.title, new String[]{advertJson.url}, "true", "false");
                } else {
                    EXPAppMenuShort.opnenAppModel(context, advertJson.emAppMenuType, advertJson.model_name, advertJson.model_redirect);
                }
            }
        });

        // One empty advert is set so the banner has an item to show before the advert request
        // returns.
        banners = new ArrayList<>();
        TopAdvertJson tmp = new TopAdvertJson();
        tmp.imageUrl = "";
        tmp.url = "";
        banners.add(tmp);
        cBannerView.setData(banners);

    }


    @Override
    public void initData() {
        // Both requests start here; only the advert callbacks end the refresh and load-more
        // indicators.
        intBannerData();
        getRecommendGoodsClassList();
    }


    /**
     * Floor views keyed by class id, so a later load reuses the view for an id already shown
     * instead of adding another; entries are only ever added.
     */
    HashMap<String, IndexGoodsFloorView> floorViews = new HashMap<String, IndexGoodsFloorView>();

    private void getRecommendGoodsClassList() {


        String url = CUrl.getRecommendGoodsClassList;

        Map<String, String> map = new HashMap<String, String>();

        BaseParser<EXPGoodsClassList> parser = new BaseParser<EXPGoodsClassList>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<EXPGoodsClassList> expGoodsClassListList) {

                // An empty list leaves the existing floors untouched.
                if (expGoodsClassListList.size() > 0) {


                    synchronized (floor_contain) {

                        // i is the item's position in this response. A new id at position 0 gets
                        // an IndexGoodsFloor1View and a new id at any later position an
                        // IndexGoodsFloor2View. Example: a first load of classes [a, b, c] builds
                        // Floor1 for a and Floor2 for b and c; a refresh returning [d, a] adds a
                        // Floor1 for d and reloads a's existing view.
                        int i = 0;

                        for (EXPGoodsClassList item : expGoodsClassListList) {

                            IndexGoodsFloorView indexGoodsFloorView = floorViews.get(item.id);

                            if (indexGoodsFloorView != null) {
                                indexGoodsFloorView.loadData(item, null);
                            } else {

                                if( i >= 1){

                                    IndexGoodsFloor2View o = new IndexGoodsFloor2View(context);

                                    floor_contain.addView(o);

                                    o.loadData(item, null);

                                    floorViews.put(item.id,o);
                                }else{
                                    IndexGoodsFloor1View o = new IndexGoodsFloor1View(context);

                                    floor_contain.addView(o);

                                    o.loadData(item, null);

                                    floorViews.put(item.id,o);
                                }

                            }

                            i++;
                        }
                    }
                }
            }

            // Failures of the class request are ignored, and the floors already shown stay as they
            // are.
            @Override
            public void pareserError(CoreDomain coreDomain, String s) {


            }

            @Override
            public void pareserNetWorkError(String s) {

            }

            @Override
            public void pareserSystemError(String s) {

            }
        };

        HttpUtil.post(map, url, parser);


    }


    /**
     * Set once adverts have loaded successfully; later failures do not reset it.
     */
    boolean bannerLoadSuccess = false;

    private void intBannerData() {

        String url = CUrl.getTopAdvert;

        Map<String, String> map = new HashMap<String, String>();
        map.put("position", "goodindex");
        BaseParser<TopAdvertJson> parser = new BaseParser<TopAdvertJson>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<TopAdvertJson> topAdvertJsonList) {

                // The placeholder list is emptied and the banner switched to the server list.
                // Ending both indicators here is what stops a pull-to-refresh, since the class
                // request never does.
                banners.clear();
                cBannerView.setData(topAdvertJsonList);
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

                bannerLoadSuccess = true;
            }

            // Each failure path also ends both indicators so a failed advert fetch does not leave
            // the refresh spinner running.
            @Override
            public void pareserError(CoreDomain coreDomain, String s) {
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserNetWorkError(String s) {
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void pareserSystemError(String s) {
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        };


        HttpUtil.post(map, url, parser);

    }


    @Override
    protected void onLoginInEvent() {
        // After login, adverts and floors are both fetched again.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    // 刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh reruns both requests; floors already shown are reloaded in place rather
        // than rebuilt.
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout there is nothing more to load, so this screen has no
        // paging.
        return false;
    }


}

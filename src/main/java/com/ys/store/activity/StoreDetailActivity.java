/*
 * Loads one store's details by storeId and fills the banner, activity list, service items, name,
 * address and collect icon. data stays null until setData runs after a successful response. Every
 * button handler checks it, so apply, collect, dial and map taps do nothing before then. The
 * collect toggle posts to the server and takes the new state from the reply. Map navigation
 * combines the store's coordinates with the last cached location event.
 */
package com.ys.store.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CAppContext;
import com.ys.base.CBaseActivity;
import com.ys.event.LocationEvent;
import com.ys.store.dialog.NavigationPopupWindow;
import com.ys.user.activity.ApplyStoreSrvActivity;
import com.ys.user.entity.EXPStoreDetail;
import com.ys.user.view.StoreDetailActivityView;
import com.ys.user.view.StoreDetailBannerView;
import com.ys.user.view.StoreDetailSrvItemView;
import com.ys.util.CUrl;
import com.ys.util.LocationUtil;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.Map;

public class StoreDetailActivity extends CBaseActivity {
    public static void toActivity(Context context, String storeId) {
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra("storeId", storeId);
        context.startActivity(intent);
    }


    @ViewInject(R.id.storeDetailActivityView)
    StoreDetailActivityView storeDetailActivityView;
    @ViewInject(R.id.storeDetailSrvItemView)
    StoreDetailSrvItemView storeDetailSrvItemView;
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(cn.udesk.R.id.scrollView)
    ScrollView scrollView;
    private String storeId;
    /**
     * Keeps the current navigation popup so that a repeated map tap dismisses a popup still
     * showing before it opens a new one.
     */
    NavigationPopupWindow selectPicPopupWindow;
    @ViewInject(R.id.bannerView)
    StoreDetailBannerView cBannerView;
    @ViewInject(R.id.apply_btn)
    Button apply_btn;
    @ViewInject(R.id.collect_lay)
    View collect_lay;
    @ViewInject(R.id.tel_lay)
    View tel_lay;
    @ViewInject(R.id.map_btn)
    Button map_btn;
    @ViewInject(R.id.address)
    TextView address;
    @ViewInject(R.id.store_name)
    TextView store_name;
    @ViewInject(R.id.collect_img)
    ImageView collect_img;
    /**
     * Set only by setData; null until the detail request succeeds.
     */
    private EXPStoreDetail data;


    @Override
    protected int getContentView() {
        return R.layout.store_detail_activity;
    }

    @Override
    protected void setView() {
        storeId = getIntent().getStringExtra("storeId");

        this.setHeadText("门店详情");
        initLoadViewHelper(scrollView);


        apply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    // Passes an empty first argument and the loaded store's id, not the storeId
                    // extra.
                    ApplyStoreSrvActivity.toActivity(context, "", "" + data.id);
                }
            }
        });

        collect_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    toogleCollect();
                }
            }
        });

        tel_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    // Any exception from starting the dialer is swallowed, so a failed dial leaves
                    // the screen unchanged.
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.telephone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception exception) {

                    }
                }

            }
        });


        map_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    double endLng = CommonUtil.null2Double(data.longitude);
                    double endLat = CommonUtil.null2Double(data.latitude);
                    LocationEvent readLocationEvent = CAppContext.getInstance().readLocationEvent();
                    // With no cached location, the tap starts location updates, tells the user to
                    // try again later, and returns without a popup.
                    if(readLocationEvent==null){
                        LocationUtil.getInstance().start();
                        showToastMsg("暂未获取到位置，请稍后再试");
                        return;
                    }
                    // Both store coordinates must be above zero for a popup to open. A store with
                    // longitude 0, for example, gives no response to the tap.
                    if (endLng > 0 && endLat > 0 && readLocationEvent != null) {
                        // LatLng takes latitude first, so the current location and the store
                        // coordinates are both passed as latitude, then longitude.
                        LatLng startLatlng = new LatLng(readLocationEvent.getGeoLat(), readLocationEvent.getGeoLng());
                        LatLng endLatlng = new LatLng(endLat, endLng);
                        if (selectPicPopupWindow != null && selectPicPopupWindow.isShowing())
                            selectPicPopupWindow.dismiss();
                        selectPicPopupWindow = new NavigationPopupWindow(context, startLatlng, endLatlng, readLocationEvent.getAddress(), "" + data.name);
                        selectPicPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }

                }
            }
        });

    }

    @Override
    public void initData() {
        initDetailData();
    }

    /**
     * Shows the loading state over the scroll view. Network and system errors offer a retry, a
     * server error shows the empty state, and success restores the content and hands the result to
     * setData.
     */
    protected void initDetailData() {
        String getStoreDetail = CUrl.getStoreDetail;
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("storeId", "" + storeId);
        helper.showLoading("正在加载数据");
        HttpUtil.post(mapParams, getStoreDetail, new BaseParser<EXPStoreDetail>() {
            @Override
            public void pareserNetWorkError(String errorMsg) {
                showRetry(errorMsg, "initDetailData");
            }

            @Override
            public void pareserSystemError(String errorMsg) {
                showRetry(errorMsg, "initDetailData");
            }

            @Override
            public void pareserError(CoreDomain domain, String errorMsg) {
                showEmpty(errorMsg, "initDetailData");
            }

            @Override
            public void pareserAll(CoreDomain domain, EXPStoreDetail data) {
                helper.restore();
                setData(data);
            }
        });
    }

    /**
     * Posts only the storeId, with no wanted state, so the reply string decides whether the store
     * is now collected. Failures only show a toast and leave the icon and data.attention
     * unchanged.
     */
    protected void toogleCollect() {
        String saveAttentionStore = CUrl.saveAttentionStore;
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("storeId", "" + storeId);
        HttpUtil.post(mapParams, saveAttentionStore, new BaseParser<String>() {

            @Override
            public void pareserNetWorkError(String errorMsg) {
                showToastMsg(errorMsg);
            }

            @Override
            public void pareserSystemError(String errorMsg) {
                showToastMsg(errorMsg);
            }

            @Override
            public void pareserError(CoreDomain domain, String errorMsg) {
                showToastMsg(errorMsg);
            }

            @Override
            public void pareserAll(CoreDomain domain, String isAttention) {
                // The reply is stored in the loaded detail as well as shown on the icon, so
                // data.attention matches what is displayed.
                data.attention = CommonUtil.null2Boolean(isAttention);
                if (CommonUtil.null2Boolean(isAttention)) {
                    collect_img.setImageResource(R.mipmap.icon_collect_red);
                } else {
                    collect_img.setImageResource(R.mipmap.icon_collect);
                }
            }


        });
    }

    /**
     * Stores data first, which makes the click handlers active. The activity and service views are
     * only updated when their lists are non-empty; otherwise they keep whatever they already had.
     * The photos are passed to the banner without a check.
     */
    public void setData(EXPStoreDetail data) {
        this.data = data;
        cBannerView.setData(data.photos);
        if (data.activitiys != null && data.activitiys.size() > 0) {
            storeDetailActivityView.setData(data.activitiys);
        }
        if (data.srvItems != null && data.srvItems.size() > 0) {
            storeDetailSrvItemView.setData(data.srvItems);
        }
        store_name.setText("" + data.name);
        address.setText(String.format("详细地址：%s", "" + data.address));

        if (CommonUtil.null2Boolean(data.attention)) {
            collect_img.setImageResource(R.mipmap.icon_collect_red);
        } else {
            collect_img.setImageResource(R.mipmap.icon_collect);
        }
    }
}

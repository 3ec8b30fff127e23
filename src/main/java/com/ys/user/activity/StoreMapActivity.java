/*
 * Shows nearby stores as markers on an AMap 2D map and lets the user open navigation from the
 * current position to a chosen store. setView registers for EventBus location events, sets up the
 * map and starts the shared location helper. Each LocationEvent is stored and recenters the
 * camera. initData posts the first page of nearby stores, using the app's cached location when one
 * exists, and places one marker per store that carries its entity. The map's own location layer is
 * fed separately through the LocationSource methods, which only move the current-position dot.
 */
package com.ys.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CAppContext;
import com.ys.base.CBaseActivity;
import com.ys.event.LocationEvent;
import com.ys.store.dialog.NavigationPopupWindow;
import com.ys.user.adapter.StoreMapInfoWindowAdapter;
import com.ys.user.entity.EXPStoreList;
import com.ys.util.CUrl;
import com.ys.util.LocationUtil;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.HttpUtil;
import core.util.ViewUtil;

import de.greenrobot.event.EventBus;

import io.dcloud.H54305372.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreMapActivity extends CBaseActivity implements AMap.CancelableCallback, LocationSource,
        AMapLocationListener {
    private AMap aMap;
    @ViewInject(R.id.map)
    MapView mapView;
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    /**
     * Only one navigation popup is kept; a showing one is dismissed before a new one replaces it.
     */
    NavigationPopupWindow selectPicPopupWindow;

    /**
     * Set by activate; the map layer's callback that receives fixes for the current-position dot.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient aMapLocationClient;
    /**
     * Last position received through EventBus; it stays null until the first event, and navigation
     * does nothing while it is null.
     */
    private LocationEvent location;


    public static void toActivity(Context activity) {
        Intent intent = new Intent(activity, StoreMapActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected int getContentView() {
        return R.layout.c_show_activity_map;
    }


    @Override
    protected void setView() {
        // The check avoids registering twice if setView runs again, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        parentGroup.removeAllViews();
        initMap();
        setHeadText("门店地图");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView is used right after super.onCreate, so the injected view must exist by then; the
        // MapView needs its own onCreate before it can draw.
        mapView.onCreate(savedInstanceState); // 此方法必须重写
    }


    private void initMap() {
        // Listeners and the location source are wired only once per AMap instance, while the
        // location helper is restarted on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        LocationUtil.getInstance().start();
    }


    /**
     * Keeps the newest event for navigation, then hides the keyboard before recentering the camera
     * on it.
     */
    public void onEventMainThread(LocationEvent event) {
        if (event != null) {
            this.location = event;
            hideSoftKeyboard();
            moveCamera(new LatLng(event.getGeoLat(), event.getGeoLng()));
        }
    }

    private void setUpMap() {
        // One adapter serves as map-click, marker-click and info-window handler; its callback
        // builds the route popup for the chosen store.
        StoreMapInfoWindowAdapter adapter = new StoreMapInfoWindowAdapter(context, aMap, new StoreMapInfoWindowAdapter.OnCallbackLinstener() {
            @Override
            public void onNavigation(EXPStoreList marker) {
                double longitude = CommonUtil.null2Double(marker.longitude);
                double latitude = CommonUtil.null2Double(marker.latitude);


                // Stores whose coordinates are not both positive are skipped, so a longitude of 0
                // shows no popup; a known current position is also required.
                if (longitude > 0 && latitude > 0) {
                    if (location != null) {
                        LatLng start = new LatLng(location.getGeoLat(), location.getGeoLng());
                        LatLng end = new LatLng(latitude, longitude);
                        if (selectPicPopupWindow != null && selectPicPopupWindow.isShowing())
                            selectPicPopupWindow.dismiss();
                        selectPicPopupWindow = new NavigationPopupWindow(context,
                                start, end,
                                location.getAddress(), marker.name + "");
                        // 显示窗口
                        selectPicPopupWindow.showAtLocation(mapView, Gravity.BOTTOM, 0, 0);
                    }
                }

            }
        });
        aMap.setOnMapClickListener(adapter);
        aMap.setOnMarkerClickListener(adapter);
        aMap.setInfoWindowAdapter(adapter);

        aMap.getUiSettings().setMyLocationButtonEnabled(true);//显示默认的定位按钮
        aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        // With this source set, the map calls activate when its location layer starts and
        // deactivate when it stops.
        aMap.setLocationSource(this);
    }

    /**
     * Places a titled marker with a resource icon and opens its info window at once; it is skipped
     * silently before the map exists.
     */
    private void addMarker(LatLng latLng, String name, int icon) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng).title(name)
                .visible(true)
                .icon(BitmapDescriptorFactory.fromResource(icon));
        if (aMap != null)
            aMap.addMarker(markerOptions).showInfoWindow();
    }


    /**
     * Centers the icon on the store's point (anchor 0.5, 0.5) and attaches the store entity, which
     * Marker.getObject returns to code holding the marker.
     */
    private void addMarker(EXPStoreList storeEntity) {

        LatLng latlng = new LatLng(CommonUtil.null2Double(storeEntity.latitude), CommonUtil.null2Double(storeEntity.longitude));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.anchor(0.5f, 0.5f)
                .title(storeEntity.name + "");
        // 设置Marker覆盖物的添加坐标
        markerOptions.position(new LatLng(latlng.latitude, latlng.longitude))
                .visible(true);

        // 设置Marker图标
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location));

        aMap.addMarker(markerOptions).setObject(storeEntity);
    }

    /**
     * Renders the layout with the store name into a bitmap and hands it to the listener before
     * this method returns.
     */
    private void customizeMarkerIcon(EXPStoreList storeEntity, OnMarkerIconLoadListener listener) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_store_map_maker, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(storeEntity.name + "");
        listener.markerIconLoadingFinished(BitmapDescriptorFactory.fromBitmap(ViewUtil.convertViewToBitmap(view)));
    }

    private void moveCamera(LatLng latLng) {
        try {
            // The position is the target at zoom 11, tilted 30 degrees, bearing 0; on failure the
            // trace is printed and the camera stays put.
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 11f, 30f, 0f)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Both AMap.CancelableCallback methods do nothing.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onFinish() {

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mapView.onDestroy();

    }


    @Override
    public void initData() {

        String url = CUrl.getNearbyStoreList;
        Map<String, String> params = new HashMap<>();
        // Only the first page is requested, so stores on later pages never get markers.
        params.put("currentPage", "1");


        // Uses the app's stored location instead of the live field, which may still be null;
        // without one the request carries no coordinates.
        LocationEvent locationEvent = CAppContext.getInstance().readLocationEvent();
        if (locationEvent != null) {
            params.put("lng", locationEvent.getGeoLng() + "");
            params.put("lat", locationEvent.getGeoLat() + "");
        }


        showProgressDialog("正在加载", false);
        HttpUtil.post(params, url, new BaseParser<EXPStoreList>() {
            @Override
            public void pareserAll(CoreDomain entity, List<EXPStoreList> list) {
                closeProgressDialog();
                for (final EXPStoreList storeEntity : list) {
                    addMarker(storeEntity);
                }
            }

            @Override
            public void pareserNetWorkError(String strMsg) {
                closeProgressDialog();
                showToastMsg(strMsg);
                // Network and system errors close the map screen, while a business error below
                // only hides the dialog and leaves the map without markers.
                finish();
            }

            @Override
            public void pareserSystemError(String strMsg) {
                closeProgressDialog();
                showToastMsg(strMsg);
                finish();
            }

            @Override
            public void pareserError(CoreDomain entity, String strMsg) {
                closeProgressDialog();
            }
        });
    }


    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // A client is created only once per activation; repeated calls just replace the listener.
        if (aMapLocationClient == null) {
            aMapLocationClient = new AMapLocationClient(CAppContext.getInstance());
            //设置定位监听
            aMapLocationClient.setLocationListener(this);
            aMapLocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        if (aMapLocationClient != null) {
            // Destroying and nulling the client lets the next activate start a fresh one.
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 marks a successful fix; failed fixes are dropped so the dot does not
        // move.
        if (mListener != null && amapLocation != null && amapLocation.getErrorCode() == 0) {
            mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
        }
    }


    /**
     * 自定义一个图片加载完成的监听器
     */
    public interface OnMarkerIconLoadListener {
        /**
         * Receives the bitmap descriptor built by customizeMarkerIcon.
         */
        void markerIconLoadingFinished(BitmapDescriptor url);
    }

}

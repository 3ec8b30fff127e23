package com.ys.store.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseActivity;
import com.ys.event.LocationEvent;
import com.ys.store.dialog.NavigationPopupWindow;
import com.ys.util.LocationUtil;

import core.util.CommonUtil;

import de.greenrobot.event.EventBus;

import io.dcloud.H54305372.R;

public class CShowMapActivity extends CBaseActivity implements AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, GeocodeSearch.OnGeocodeSearchListener {

    @ViewInject(R.id.map)
    MapView mapView;

    /**
     * Merchant name from the intent URI; when non-empty it is used as the destination title
     * instead of the geocoded address.
     */
    private String addressName = "";

    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;

    private AMap aMap;
    /**
     * The single marker reused for both the user's position and the destination, so at most one
     * marker is ever on the map.
     */
    private Marker locationMarker;
    private GeocodeSearch geocoderSearch;

    NavigationPopupWindow selectPicPopupWindow;

    /**
     * Destination coordinates, set only from the intent URI; null means there is no destination
     * and navigation stays disabled.
     */
    private Double lng;
    private Double lat;

    /**
     * Destination title passed to the navigation popup, filled once reverse geocoding finishes.
     */
    private String dName = "";

    /**
     * Turns true after the destination marker is placed, so later location updates stop moving the
     * shared marker away from it.
     */
    private boolean destinationShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setHeadText("地址显示");
        // MapView must get onCreate with the saved state before getMap() is used in initMap.
        mapView.onCreate(savedInstanceState);

        initMap();

        // The header's action area is cleared and replaced by a white 14sp text label that acts as
        // the navigation button.
        parentGroup.removeAllViews();
        final TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setPadding(0, 0, 9, 0);
        tv.setText("导航");
        parentGroup.addView(tv);
        parentGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both endpoints are required: lat/lng come from the intent, location from the
                // first LocationEvent; a tap before either is ready does nothing.
                if (lng != null && lat != null) {
                    if (location != null) {
                        LatLng start = new LatLng(location.getGeoLat(), location.getGeoLng());
                        LatLng end = new LatLng(lat, lng);
                        // Any popup still showing is dismissed first so only one navigation popup
                        // is open at a time.
                        if (selectPicPopupWindow != null && selectPicPopupWindow.isShowing())
                            selectPicPopupWindow.dismiss();
                        selectPicPopupWindow = new NavigationPopupWindow(context, start, end, location.getAddress(), dName);
                        selectPicPopupWindow.showAtLocation(tv, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * Latest position received from the EventBus; null until the first event, which keeps
     * navigation disabled.
     */
    LocationEvent location;

    @SuppressLint("NewApi")
    public void onEventMainThread(LocationEvent event) {
        if (event != null) {
            location = event;
            if (!destinationShown) {
                // Before the destination is shown, each location update moves the shared marker to
                // the user and titles it "我的位置".
                addMarkersToMap(event.getGeoLng(), event.getGeoLat(), "我的位置");
            }
            hideSoftKeyboard();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        aMap.setOnMarkerClickListener(this);// 添加点击marker监听事件
        aMap.setOnInfoWindowClickListener(this);// 添加点击infowindow监听事件
        aMap.setInfoWindowAdapter(this);// 添加显示infowindow监听事件
        //创建一个坐标解析地址的对象
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        //定位
        if (context != null) {
            // Starts location updates, whose results come back through onEventMainThread.
            LocationUtil.getInstance().start();
        }
        //地图跳转
        Intent intent = getIntent();
        String action = intent.getScheme();
        Uri uri = intent.getData();
        // Only URIs with scheme "dzuo" and host "toMap" set a destination; otherwise the map just
        // follows the user's position.
        if (uri != null && uri.getScheme().equals("dzuo") && uri.getHost().equals("toMap")) {
            lng = CommonUtil.null2Double(uri.getQueryParameter("lng"));
            lat = CommonUtil.null2Double(uri.getQueryParameter("lat"));
            addressName = CommonUtil.null2String(uri.getQueryParameter("merchantName"));
            if (lng != null && lat != null) {
                final LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
                // Centres on the destination at zoom 18, facing north, with a 30° tilt, before the
                // address lookup runs.
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(18).bearing(0).tilt(30).build()));
                //延时
                Handler handler = new Handler();
                // The reverse-geocode request (200 m radius, AMap coordinate system) is sent after
                // a 2000 ms delay; its result arrives in onRegeocodeSearched.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                        geocoderSearch.getFromLocationAsyn(query);
                    }
                }, 2000);
            }
        }
    }

    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap(double lng, double lat, String name) {
        if (locationMarker == null) {
            // Anchor (0.5, 0.5) centres the marker icon on the coordinate; note that LatLng takes
            // latitude first, while this method takes lng first.
            locationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                    .position(new LatLng(lat, lng)).title(name));
        } else {
            locationMarker.setPosition(new LatLng(lat, lng));
            locationMarker.setTitle(name);
        }
        // The info window is reopened on every update so the new title is visible at once.
        locationMarker.showInfoWindow();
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

    /**
     * 对marker标注点点击响应事件
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Returning false leaves the map's default marker-click handling in place.
        return false;
    }

    /**
     * 监听点击infowindow窗口事件回调
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * 监听自定义infowindow窗口的infowindow事件回调
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // Every info window is a freshly inflated custom layout; because it is not null,
        // getInfoContents is not used for the frame.
        View infoWindow = getLayoutInflater().inflate(R.layout.c_view_info_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    /**
     * 自定义infowinfow窗口
     */
    public void render(Marker marker, View view) {
        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(cn.udesk.R.id.title));
        // A null title is shown through null2String rather than passed straight to the view.
        titleUi.setText(CommonUtil.null2String(title));
    }

    @Override
    protected void setView() {
        setHeadText("地址查看");
    }

    @Override
    protected int getContentView() {
        return R.layout.c_show_activity_map;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // With a merchant name from the URI the geocode result is ignored; without one, a missing
        // result or address leaves the marker and destinationShown unchanged.
        if (CommonUtil.isNullOrEmpty(addressName)) {
            if (result == null || result.getRegeocodeAddress() == null) {
                return;
            }
            dName = result.getRegeocodeAddress().getFormatAddress();
        } else {
            dName = addressName;
        }
        // Moves the shared marker from the user's position to the destination.
        addMarkersToMap(lng, lat, dName);
        destinationShown = true;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}

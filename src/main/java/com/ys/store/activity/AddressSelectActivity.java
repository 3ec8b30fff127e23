/*
 * Lets the user pick a place on an AMap 2D map and returns its coordinates and address to the
 * calling activity. A caller starts it with toActivity, passing coordinates and an optional
 * address. setUpMap centres the map on those coordinates, or on a one-shot device fix when they
 * are not positive. Each finished camera move starts an asynchronous reverse geocode, and
 * onRegeocodeSearched stores the centre point and writes the found address into the edit box; the
 * confirm button returns both through setResult. The activity also acts as the map's location
 * source, passing its own AMapLocationClient fixes to the my-location layer.
 */
package com.ys.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CAppContext;
import com.ys.base.CBaseActivity;
import com.ys.util.GPSUtil;
import com.ys.util.LocationUtil;

import core.util.CommonUtil;
import core.util.MyLogger;

import io.dcloud.H54305372.R;

public class AddressSelectActivity extends CBaseActivity implements AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, AMapLocationListener, LocationSource{
    /**
     * toActivity starts this screen with this request code, so the result reaches the caller's
     * onActivityResult under it.
     */
    public static final int ADDRESSSELECTCODE = 8;

    @ViewInject(R.id.map)
    MapView mapView;
    @ViewInject(R.id.address_edit)
    EditText address_edit;
    @ViewInject(R.id.parentGroup)
    ViewGroup parentGroup;
    @ViewInject(R.id.btn_confirm)
    Button btn_confirm;
    @ViewInject(R.id.icon_loaction)
    private ImageView icon_loaction;


    private GeocodeSearch geocoderSearch;
    private AMap aMap;
    private AMapLocationClient aMapLocationClient;
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Set only in onRegeocodeSearched, so confirming is refused until at least one reverse geocode
     * has completed.
     */
    LatLng confirmLatLng;
    private double lng;
    private double lat;
    /**
     * When false, the next finished camera move skips reverse geocoding, so a caller-supplied
     * address stays in the edit box; onCameraChangeFinish sets it back to true afterwards.
     */
    Boolean isDecode = true;

    /**
     * All three values travel as strings and are parsed in setView.
     */
    public static void toActivity(Activity activity , String lat, String lng, String address) {
        Intent it = new Intent(activity, AddressSelectActivity.class);
        it.putExtra("lat", lat);
        it.putExtra("lng", lng);
        it.putExtra("address", address);
        activity.startActivityForResult(it, ADDRESSSELECTCODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MapView needs onCreate with the saved state before getMap is used in initMap; the other
        // lifecycle callbacks below are forwarded for the same reason.
        mapView.onCreate(savedInstanceState);
        // setUpMap reads lng and lat, so setView must already have filled them when this runs.
        initMap();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void setView() {
        setHeadText("地址选择");
        lng = CommonUtil.null2Double(getIntent().getExtras().getString("lng"));
        lat = CommonUtil.null2Double(getIntent().getExtras().getString("lat"));
        String address = CommonUtil.null2String(getIntent().getExtras().getString("address"));

        // A supplied address is kept: the cursor moves to its end, and isDecode is cleared so the
        // first camera move does not overwrite it.
        if (!address.isEmpty()){
            address_edit.setText(address);
            if (address_edit.getText().toString().length() > 0) {//设置光标位于文字的最后位置
                address_edit.setSelection(address_edit.getText().toString().length() );
            }
            isDecode = false;
        }

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmLatLng == null){
                    showToastMsg("请选择地址");
                    return;
                }
                Intent intent = new Intent();
                // Coordinates go back as strings, matching the string extras that toActivity
                // sends.
                intent.putExtra("lat", ""+confirmLatLng.latitude);
                intent.putExtra("lng", ""+confirmLatLng.longitude);
                intent.putExtra("address", address_edit.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置AMap对象
     */
    private void setUpMap() {
        aMap.setOnCameraChangeListener(this);
        // 初始化逆编码
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        aMap.setLocationSource(this);
        // Both coordinates must be positive to be used. For example, lat 39.9 and lng 116.4 move
        // the camera, while a zero or negative value falls through to the device-location branch.
        if (lng > 0 && lat > 0) {
            double [] latLng={lat,lng};

            // Values that pass the positive check but are out of range, such as lng 200, neither
            // move the camera nor start a location lookup.
            if (lng<180 && lng>-180 && lat<90 && lat>-90){
                double aLat = CommonUtil.null2Double(lat);
                double alng = CommonUtil.null2Double(lng);
                // Incoming coordinates are converted with bd09_To_Gcj02 for display, and
                // onRegeocodeSearched converts back with gcj02_To_Bd09, so callers send and
                // receive the same system.
                latLng = GPSUtil.bd09_To_Gcj02(aLat, alng);
                // Zoom 18, tilt 30, bearing 0.
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(latLng[0],latLng[1]), 18, 30, 0f)));
            }

        }else {
            if (context != null){
                // The listener removes itself after its first fix, so later fixes from the shared
                // LocationUtil do not keep moving the camera.
                LocationUtil.getInstance().addListener(new LocationUtil.OnLocationListener() {
                    @Override
                    public void onGetLocationSuccess(AMapLocation location) {
                        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()), 18, 30, 0f)));
                        LocationUtil.getInstance().removeListener(this);
                    }
                });
                LocationUtil.getInstance().start();
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The lookup uses the camera target, the point under the map centre, whenever any move
        // settles, including the initial moveCamera.
        LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        if (isDecode){
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 0, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng
            geocoderSearch.getFromLocationAsyn(query);
        }
        isDecode = true;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // When there is no result, the previous confirmLatLng and text stay unchanged.
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        MyLogger.d("RegeocodeResult", JSON.toJSONString(regeocodeResult.getRegeocodeAddress()));
        // The query's own point is used, so the returned coordinates are exactly the map centre
        // that was looked up.
        double [] latLng = GPSUtil.gcj02_To_Bd09(regeocodeResult.getRegeocodeQuery().getPoint().getLatitude(),regeocodeResult.getRegeocodeQuery().getPoint().getLongitude());
        confirmLatLng =  new LatLng(latLng[0], latLng[1]);
        address_edit.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress()); // 将解析到的地址填写到文本框中
        if (address_edit.getText().toString().length() > 0) {//设置光标位于文字的最后位置
            address_edit.setSelection(address_edit.getText().toString().length());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        mapView.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 开始定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The client is created once per activation; deactivate destroys and clears it, so the
        // next activate builds a new one.
        mListener = listener;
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
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only fixes with error code 0 reach the my-location layer; failed fixes are dropped.
        if (mListener != null && amapLocation != null && amapLocation.getErrorCode() == 0) {
            mListener.onLocationChanged(amapLocation);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.address_select_activity;
    }
}

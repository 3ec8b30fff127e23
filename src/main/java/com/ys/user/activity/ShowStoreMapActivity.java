/*
 * Shows one store on an AMap 2D map as a marker and offers navigation to it from the user's
 * position. The store arrives as a serialized extra. Two location sources run side by side.
 * LocationEvent objects arriving over EventBus move the camera and are kept as the navigation
 * start point, while an AMapLocationClient created when the map activates its location layer only
 * feeds the map's own location dot. One StoreMapInfoWindowAdapter handles the marker's info
 * window, marker clicks and map clicks, and its navigation callback opens a NavigationPopupWindow.
 */
package com.ys.user.activity;

import android.annotation.SuppressLint;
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
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CAppContext;
import com.ys.base.CBaseActivity;
import com.ys.event.LocationEvent;
import com.ys.store.dialog.NavigationPopupWindow;
import com.ys.user.adapter.StoreMapInfoWindowAdapter;
import com.ys.user.entity.EXPStoreList;
import com.ys.util.LocationUtil;

import core.util.CommonUtil;
import core.util.ViewUtil;

import de.greenrobot.event.EventBus;

import io.dcloud.H54305372.R;

public class ShowStoreMapActivity extends CBaseActivity implements AMap.CancelableCallback,LocationSource,AMapLocationListener {

	@ViewInject(R.id.map) MapView mapView;
	@ViewInject(R.id.parentGroup) ViewGroup parentGroup;

	EXPStoreList store;
	private AMap aMap;
	private OnLocationChangedListener mListener;
	private AMapLocationClient aMapLocationClient;
	/**
	 * Last position received over EventBus; it stays null until the first event, and navigation
	 * does nothing while it is null.
	 */
	private LocationEvent location;
	
	/**
	 * The store is read back in setView under the same "store" key.
	 */
	public static void toActivity(Context context,EXPStoreList store) {
		Intent intent = new Intent(context,ShowStoreMapActivity.class);
		intent.putExtra("store", store);
		context.startActivity(intent);
	}

	@Override
	protected void setView() {
		// A launch without the "store" extra leaves store null, and store.name two lines below
		// would then throw.
		store = (EXPStoreList) getIntent().getSerializableExtra("store");
		parentGroup.removeAllViews();
		initMap();
		// Appending "" turns a null name into the text "null" instead of throwing.
		setHeadText(store.name+"");
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check matters because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // AMap's MapView must receive the activity's lifecycle calls; onResume, onPause,
        // onSaveInstanceState and onDestroy below forward the rest.
        mapView.onCreate(savedInstanceState);
    }
	
	private void initMap(){
        // The null check keeps the adapter, listeners and location source from being set up twice
        // if initMap runs again.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        if(context!=null) LocationUtil.getInstance().start();
    }

    @SuppressLint("NewApi")
    public void onEventMainThread(LocationEvent location){
        if(location!=null){
        	this.location = location;
            hideSoftKeyboard();
            moveCamera(new LatLng(location.getGeoLat(),location.getGeoLng()));
        }
    }
	
    /**
     *
     * 设置一些amap的属性
     */
    private void setUpMap() {

    	StoreMapInfoWindowAdapter adapter = new StoreMapInfoWindowAdapter(context, aMap, new StoreMapInfoWindowAdapter.OnCallbackLinstener() {
			@Override
			public void onNavigation(EXPStoreList store) {

				double lng = CommonUtil.null2Double(store.longitude);
				double lat = CommonUtil.null2Double(store.latitude);
				// Navigation needs both store coordinates above zero and a known user position. A
				// store whose latitude converts to 0, or a tap before the first location event,
				// opens nothing.
				if(lng>0 && lat>0 && location!=null){
					LatLng mylatLng = new LatLng(location.getGeoLat(),location.getGeoLng());
					LatLng pointLatlng = new LatLng(lat,lng);
					// Any popup still showing is closed before the field is replaced, so only one
					// is on screen.
					if (selectPicPopupWindow != null && selectPicPopupWindow.isShowing()) {
						selectPicPopupWindow.dismiss();
					}
					selectPicPopupWindow = new NavigationPopupWindow(context,mylatLng, pointLatlng, location.getAddress(), store.name + "");
					selectPicPopupWindow.showAtLocation(mapView, Gravity.BOTTOM, 0, 0);
				}
			}
		});
		aMap.setOnMapClickListener(adapter);
		aMap.setOnMarkerClickListener(adapter);
        aMap.setInfoWindowAdapter(adapter);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        // The map calls this activity's activate and deactivate through this LocationSource.
        aMap.setLocationSource(this);
    }
    
    private void addMarker(LatLng latLng, String title,int iconId) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title(title).visible(true);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(iconId));
        if (null != aMap)aMap.addMarker(markerOptions).showInfoWindow();
    }

    private void addMarker(EXPStoreList store) {

    	// Both coordinates are converted by CommonUtil.null2Double, with latitude first as LatLng
    	// expects.
    	LatLng ll = new LatLng(CommonUtil.null2Double(store.latitude), CommonUtil.null2Double(store.longitude));
    	MarkerOptions markerOptions = new MarkerOptions();
		// An anchor of 0.5, 0.5 centers the icon image on the store's position.
		markerOptions.anchor(0.5F, 0.5F).title(store.name+"");
		markerOptions.position(new LatLng(ll.latitude, ll.longitude)).visible(true);
		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location));
		Marker marker = aMap.addMarker(markerOptions);
		// Attaching the store lets any code holding the marker recover which store it belongs to.
		marker.setObject(store);
		// The info window opens at once, so the store details show without a tap.
		marker.showInfoWindow();
    }
    
    private void customizeMarkerIcon(EXPStoreList store, OnMarkerIconLoadListener listener) {
		final View view = LayoutInflater.from(this).inflate(R.layout.layout_store_map_maker, null);
		TextView tv_title = ((TextView)view.findViewById(R.id.tv_title));
		tv_title.setText(store.name+"");

		listener.markerIconLoadingFinished(
				BitmapDescriptorFactory.fromBitmap(ViewUtil.convertViewToBitmap(view)));
	}

	// 移动地图
	private void moveCamera(LatLng latLng) {
		try {
			// The position has zoom level 11, a tilt of 30 degrees and bearing 0 (north up). Any
			// exception, such as one thrown while aMap is still null, is only logged.
			aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
				latLng,11, 30, 0)));
		} catch (Exception e) {
			e.printStackTrace();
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
	public void initData() {
		addMarker(store);
	}

	@Override
	public void onCancel() {
		
	}

	@Override
	public void onFinish() {
		
	}
	
	@Override
	protected int getContentView() {
		return R.layout.c_show_activity_map;
	}

    public interface OnMarkerIconLoadListener {
		void markerIconLoadingFinished(BitmapDescriptor bitmapDescriptor);
	}
    
    /**
     * The navigation popup most recently opened; each navigation tap replaces it.
     */
    NavigationPopupWindow selectPicPopupWindow;

	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
		mListener = onLocationChangedListener;
		// The client is built once per activation with the application context. deactivate
		// destroys it and clears the field, so the next activate starts a new one.
		if (aMapLocationClient == null) {
			aMapLocationClient = new AMapLocationClient(CAppContext.getInstance());
			aMapLocationClient.setLocationListener(this);
			aMapLocationClient.startLocation();
		}
	}

	@Override
	public void deactivate() {
		if (aMapLocationClient != null) {
			aMapLocationClient.onDestroy();
			aMapLocationClient = null;
		}
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Error code 0 marks a successful fix; failed fixes are dropped so the location dot is not
		// moved to a bad position.
		if (mListener != null && aMapLocation != null && aMapLocation.getErrorCode() == 0) {
			mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
		}
	}
}

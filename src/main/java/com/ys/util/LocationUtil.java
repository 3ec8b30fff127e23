/*
 * Process-wide location helper built on the AMap client. It configures high-accuracy continuous
 * updates with addresses, but stops itself after the first successful fix, so each start() yields
 * one delivered result. On success it stores the fix, derives an address and province from the
 * extras, posts a LocationEvent on the default EventBus, and then notifies registered listeners.
 * Callers call start(), register listeners with addListener, and remove them with removeListener.
 */
package com.ys.util;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ys.base.CAppContext;
import com.ys.event.LocationEvent;

import core.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LocationUtil implements AMapLocationListener {
  private AMapLocationClient aMapLocationClient;
  private List<OnLocationListener> listeners;

  /**
   * Holder idiom: the instance is created on first call, under the JVM's class-initialization
   * locking.
   */
  public static LocationUtil getInstance() {
    return LocationUtilHolder.INSTANCE;
  }

  private static class LocationUtilHolder {
    private static final LocationUtil INSTANCE = new LocationUtil();
  }

  private LocationUtil() {
    listeners = new ArrayList<OnLocationListener>();
    // The field has just been declared, so it is always null here and the client is always built.
    if (null == aMapLocationClient) {
      aMapLocationClient = new AMapLocationClient(CAppContext.getInstance());
      aMapLocationClient.setLocationListener(this);
      AMapLocationClientOption option = new AMapLocationClientOption();
      option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
      option.setNeedAddress(true);
      // Continuous mode with a 20-second interval, but onLocationChanged calls stop() after a good
      // fix.
      option.setOnceLocation(false);
      option.setWifiActiveScan(true);
      option.setMockEnable(false);
      option.setInterval(20000);
      option.setOnceLocationLatest(true);
      aMapLocationClient.setLocationOption(option);
    }
  }

  public void start() {
    if (null != aMapLocationClient) {
      aMapLocationClient.startLocation();
    }
  }

  public void stop() {
    if (null != aMapLocationClient) {
      aMapLocationClient.stopLocation();
    }
  }

  public interface OnLocationListener {
    void onGetLocationSuccess(AMapLocation aMapLocation);
  }

  public void addListener(OnLocationListener onLocationListener) {
    // Duplicates are detected through equals. Every successful add reverses the whole list, so
    // notification order changes each time. For example, after adding A, B and C in turn, the
    // order is C, A, B.
    if (!listeners.contains(onLocationListener)) {
      listeners.add(onLocationListener);
      Collections.reverse(listeners);
    }
  }

  public void removeListener(OnLocationListener onLocationListener) {
    // Removes every listener whose runtime class matches, not only the same instance. The i--
    // keeps the next element from being skipped after a removal shifts the list left.
    for (int i = 0; i < listeners.size(); i++) {
      if (onLocationListener.getClass() == listeners.get(i).getClass()) {
        listeners.remove(i);
        i--;
      }
    }
  }

  /**
   * Latest fix with error code 0, or null before the first one arrives.
   */
  public AMapLocation location;

  @Override
  public void onLocationChanged(AMapLocation aMapLocation) {
    // Fixes with a nonzero error code are ignored, without any event, listener call or stop.
    if (null != aMapLocation && aMapLocation.getErrorCode() == 0) {
      MyLogger.d("LocationUtil", aMapLocation + "");
      location = aMapLocation;
      //解析定位结果
      Double lat = aMapLocation.getLatitude();
      Double lon = aMapLocation.getLongitude();

      float accuracy = aMapLocation.getAccuracy();

      String result = "定位成功:(" + lon + "," + lat + ")" + "\n";
      result += "精    度    :" + aMapLocation.getAccuracy() + "米" + "\n";
      result += "定位方式:" + aMapLocation.getProvider() + "\n";
      result += "定位时间:" + AMapUtil.convertToTime(aMapLocation.getTime());

      MyLogger.d("LocationUtil", result);
      Date time = new Date(aMapLocation.getTime());
      String address;
      String province;
      String[] valuesArr = null;
      Bundle extra = aMapLocation.getExtras();
      if (null != extra) {
        address = extra.getString("desc");
        // The description is split on whitespace runs, and the second token is taken as the
        // province only when there are more than two tokens. For example, "China Shaanxi Xi'an"
        // gives "Shaanxi".
        valuesArr = address.split("\\s+");
      } else {
        address = "暂时获取不到地址";
      }
      if (valuesArr != null && valuesArr.length > 2) {
        province = valuesArr[1];
      } else {
        province = "";
      }
      MyLogger.d("LocationUtil", valuesArr + "");
      LocationEvent locationEvent = new LocationEvent(time, lat, lon, accuracy, address, province);
      EventBus.getDefault().post(locationEvent);
      // Iterating over a copy lets a listener add or remove listeners during its callback without
      // a ConcurrentModificationException.
      for (OnLocationListener onLocationListener : new ArrayList<OnLocationListener>(listeners)) {
        if (null != onLocationListener) {
          onLocationListener.onGetLocationSuccess(aMapLocation);
        }
      }
      // Stops updates after one delivered fix, so another start() is needed for a new fix.
      stop();
    }
  }
}

// Stand-in for the AMap location client (not the real library): there is no positioning here, so each
// startLocation reports, on the main thread, the fix that the system property amap.location gives as
// "latitude,longitude,city,address" (e.g. "22.54,114.05,深圳市,广东省深圳市福田区福华路"), and none when it is unset.
package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            AMapLocation fix = read(System.getProperty("amap.location"));
            if (fix != null && listener != null) {
                listener.onLocationChanged(fix);
            }
        }
    };
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The fix as the SDK gives it: coordinates, address, and "desc" in words split by spaces, the city second (the geocoder stand-in reads its address too). */
    public static AMapLocation read(String setting) {
        if (setting == null || setting.trim().isEmpty()) {
            return null;
        }
        String[] parts = setting.split(",", 4);
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(Double.parseDouble(parts[0].trim()));
        fix.setLongitude(Double.parseDouble(parts[1].trim()));
        fix.setTime(System.currentTimeMillis());
        String city = parts.length > 2 ? parts[2].trim() : "";
        String address = parts.length > 3 ? parts[3].trim() : city;
        fix.setAddress(address);
        int at = address.indexOf(city);
        String before = at > 0 ? address.substring(0, at) : "";
        String after = at >= 0 && at + city.length() < address.length() ? address.substring(at + city.length()) : address;
        Bundle extras = new Bundle();
        extras.putString("desc", before + " " + city + " " + after);
        fix.setExtras(extras);
        return fix;
    }
}

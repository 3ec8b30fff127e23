// Stand-in for the AMap location SDK's listener (not the real library).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}

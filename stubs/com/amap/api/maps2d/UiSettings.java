// Stand-in for the AMap 2D map's UI settings (not the real library).
package com.amap.api.maps2d;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}

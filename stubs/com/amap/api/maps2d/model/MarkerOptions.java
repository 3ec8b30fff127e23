// Stand-in for the AMap 2D marker options (not the real library).
package com.amap.api.maps2d.model;

public class MarkerOptions {
    String title;

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        return this;
    }
}

// Stand-in for the AMap reverse-geocode query (not the real library).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String type) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}

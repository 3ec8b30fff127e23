// Stand-in for the AMap 2D polygon options (not the real library).
package com.amap.api.maps2d.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PolygonOptions {
    final List<LatLng> points = new ArrayList<LatLng>();

    public PolygonOptions add(LatLng... latLngs) {
        points.addAll(Arrays.asList(latLngs));
        return this;
    }

    public PolygonOptions visible(boolean visible) {
        return this;
    }
}

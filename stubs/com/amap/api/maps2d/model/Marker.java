// Stand-in for the AMap 2D marker (not the real library): it holds its data; the empty map shows no info window.
package com.amap.api.maps2d.model;

public class Marker {
    private String title;
    private Object object;

    public Marker(MarkerOptions options) {
        title = options.title;
    }

    public void showInfoWindow() {
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(LatLng position) {
    }
}

// Stand-in for the AMap 2D marker (not the real library): it holds its data and asks its map to open its info window.
package com.amap.api.maps2d.model;

import android.widget.TextView;

import com.amap.api.maps2d.AMap;

public class Marker {
    private final AMap map;
    private String title;
    private Object object;
    private TextView view;

    public Marker(MarkerOptions options, AMap map) {
        this.map = map;
        title = options.title;
    }

    /** The map view's tappable title of this marker. */
    public void setView(TextView view) {
        this.view = view;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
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
        if (view != null) {
            view.setText(title);
        }
    }

    public void setPosition(LatLng position) {
    }
}

// Stand-in for the AMap 2D map view (not the real library): no tiles; it lists the map's markers as tappable
// titles, top down, and shows the open info window at its bottom.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.model.Marker;

/**
 * Markers are not drawn on a map here: each one becomes a tappable title row, whereas the AMap
 * MapView draws markers over map tiles.
 */
public class MapView extends FrameLayout {
    private AMap map;
    private LinearLayout markerList;
    private View infoWindow;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    void showMarker(final Marker marker) {
        if (markerList == null) {
            markerList = new LinearLayout(getContext());
            markerList.setOrientation(LinearLayout.VERTICAL);
            addView(markerList, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        TextView title = titleView(marker);
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.onMarkerTapped(marker);
            }
        });
        marker.setView(title);
        markerList.addView(title);
    }

    TextView titleView(Marker marker) {
        TextView title = new TextView(getContext());
        title.setText(marker.getTitle());
        title.setPadding(16, 8, 16, 8);
        return title;
    }

    void showInfoWindow(View window) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindow = window;
        addView(window, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }

    /**
     * This stub ignores these lifecycle calls; the AMap MapView needs each one forwarded from its
     * host.
     */
    public void onCreate(Bundle state) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle state) {
    }

    public void onDestroy() {
    }
}

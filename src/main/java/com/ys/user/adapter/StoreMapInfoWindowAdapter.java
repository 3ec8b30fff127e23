/*
 * Supplies the popup shown over store markers on an AMap 2D map and routes taps on its navigation
 * button back to a caller. Both popup methods inflate the same layout and fill it through a fresh
 * ViewHolder with the marker title. When the marker's attached object is an EXPStoreList, they
 * also show the store address and park that store on the navigation button's tag. The button's
 * handler calls onNavigation only when both the store and the listener are non-null, and a tap on
 * a marker opens its popup directly.
 */
package com.ys.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.ys.user.entity.EXPStoreList;

import io.dcloud.H54305372.R;

import java.lang.ref.WeakReference;

public class StoreMapInfoWindowAdapter implements AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnMapClickListener {

    /**
     * The context is held weakly so the adapter does not keep it alive. Once it has been cleared,
     * both popup methods return null.
     */
    private WeakReference<Context> mContext = null;

    OnCallbackLinstener listener;

    /**
     * This holder is replaced on every popup build, so it only refers to the most recently created
     * window.
     */
    ViewHolder viewHolder;

    AMap aMap;

    public StoreMapInfoWindowAdapter(Context context, AMap aMap, OnCallbackLinstener listener) {
        mContext = new WeakReference<>(context);
        this.aMap = aMap;
        this.listener = listener;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        Context context = mContext.get();
        if (null != context) {
            View infoWindow = LayoutInflater.from(context).inflate(
                    R.layout.layout_store_map_info, null);
            viewHolder = new ViewHolder(infoWindow);
            viewHolder.tvTitle.setText(marker.getTitle());
            Object obj = marker.getObject();
            if (obj != null && obj instanceof EXPStoreList) {
                EXPStoreList store = (EXPStoreList) obj;
                viewHolder.tv_info.setText("" + store.address);
                viewHolder.btNavigation.setTag(store);
            } else {
                // Clearing the tag turns a navigation tap into a no-op for markers without store
                // data.
                viewHolder.btNavigation.setTag(null);
            }
            return viewHolder.infoWindow;
        }
        return null;
    }


    class ViewHolder {

        View infoWindow;

        TextView tvTitle;

        TextView tv_info;

        View btNavigation;

        public ViewHolder(View view) {
            this.infoWindow = view;
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tv_info = (TextView) view.findViewById(R.id.tv_info);

            btNavigation = view.findViewById(R.id.btNavigation);
            btNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the store set when the window was built, or null for a marker
                    // without store data.
                    EXPStoreList store = (EXPStoreList) v.getTag();
                    if (store != null && StoreMapInfoWindowAdapter.this.listener != null) {
                        StoreMapInfoWindowAdapter.this.listener.onNavigation(store);
                    }
                }
            });
        }
    }


    @Override
    public View getInfoContents(Marker marker) {
        Context context = mContext.get();
        if (null != context) {
            View infoWindow = LayoutInflater.from(context).inflate(
                    R.layout.layout_store_map_info, null);
            viewHolder = new ViewHolder(infoWindow);
            viewHolder.tvTitle.setText(marker.getTitle());
            Object obj = marker.getObject();
            if (obj != null && obj instanceof EXPStoreList) {
                EXPStoreList store = (EXPStoreList) obj;
                viewHolder.tv_info.setText("" + store.address);
                viewHolder.btNavigation.setTag(store);
            } else {
                viewHolder.btNavigation.setTag(null);
            }
            return viewHolder.infoWindow;
        }
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        // Returning true marks the click as handled, so the map's default marker handling is
        // skipped and the explicit showInfoWindow call is what opens the popup.
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    public interface OnCallbackLinstener {
        void onNavigation(EXPStoreList store);
    }
}

/*
 * Binds a list of scanned BroadData devices to ListView rows, each showing a name, address,
 * signal-strength icon and bright-mode flag. getView reuses recycled rows through a ViewHolder
 * kept in the view's tag. It reads each item through getItem, so row order follows the caller's
 * list directly.
 */
package com.ys.slimming.adapter;

import aicare.net.cn.iweightlibrary.entity.BroadData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.dcloud.H54305372.R;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

    /**
     * Sentinel RSSI value meaning no reading. Rows with it hide the signal icon instead of
     * computing a level.
     */
    private static final int NO_RSSI = -1000;

    private final Context context;
    /**
     * The constructor stores the caller's list reference as is, so the rows reflect that same list
     * whenever the ListView asks for data.
     */
    private final List<BroadData> listValues;

    public DeviceListAdapter(Context context, List<BroadData> listValues) {
        this.context = context;
        this.listValues = listValues;
    }

    @Override
    public int getCount() {
        return listValues.size();
    }

    @Override
    public Object getItem(int position) {
        return listValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's four child views so that findViewById runs only when a row is first inflated,
     * not on every rebind.
     */
    private class ViewHolder {
        private TextView name;
        private TextView address;
        private ImageView rssi;
        private TextView flag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // General ListView optimization code.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.device_list_row, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.address = (TextView) convertView.findViewById(R.id.address);
            viewHolder.rssi = (ImageView) convertView.findViewById(R.id.rssi);
            viewHolder.flag = (TextView) convertView.findViewById(R.id.flag);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder in the tag, set when it was first inflated
            // above.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BroadData data = (BroadData) getItem(position);
        // Device name.
        String name = data.getName();
        // A null name falls back to the not_available string resource.
        viewHolder.name.setText(null != name ? name : context.getString(R.string.not_available));
        // Device MAC address.
        viewHolder.address.setText(data.getAddress());
        // Device signal strength indication.
        if (NO_RSSI != data.getRssi()) {
            // Maps RSSI linearly onto a 0–100 image level: -127 gives 0 and 20 gives 100. For -60,
            // (67 * 100 / 147) = 45.57, which truncates to 45.
            int levelValue = (int) ((data.getRssi() + 127) * 100 / 147F);
            viewHolder.rssi.setImageLevel(levelValue);
            viewHolder.rssi.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the icon's space in the row. It must be set explicitly because a
            // recycled row may still show the previous device's icon.
            viewHolder.rssi.setVisibility(View.GONE);
        }
        // Flag : bright mode.
        viewHolder.flag.setVisibility(data.isBright() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}

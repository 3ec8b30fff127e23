/*
 * Backs a city list with one plain TextView per row, made from a SortModel list that
 * updateListView replaces whole before it refreshes the list. A row whose letter differs from the
 * row above also shows that letter as a header line. getPositionForSection lets a letter index
 * jump to the first row of a letter.
 */
package com.ys.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ys.cityselector.SortModel;

import core.util.CommonUtil;

import java.util.List;

/**
 * City rows grouped by letter: the first city of each letter also shows the letter above it.
 */
public class SortAdapter extends BaseAdapter {
    private final Context context;
    private List<SortModel> list;

    public SortAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
    }

    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SortModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The first position listed under the letter, or -1.
     */
    public int getPositionForSection(char section) {
        // Scans in list order, so on a list sorted by letter the hit is the first row of that
        // group. Only the first character is compared, after upper-casing, so letters "b" and "B"
        // both match section 'B'.
        for (int i = 0; i < list.size(); i++) {
            String letters = list.get(i).getSortLetters();
            if (letters != null && letters.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int p = CommonUtil.dip2px(context, 10);
        tv.setPadding(p, p, p, p);
        SortModel item = list.get(position);
        // A row heads its group when it is at position 0 or its letter string differs from the
        // previous row's. For example, letters A, A, B put headers on positions 0 and 2.
        boolean first = position == 0 || !item.getSortLetters().equals(list.get(position - 1).getSortLetters());
        tv.setText(first ? item.getSortLetters() + "\n" + item.getName() : item.getName());
        return tv;
    }
}

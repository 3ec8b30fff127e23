// Stand-in for the city picker, customised fork (not the real library).
package com.lljjcoder.style.citypickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog with a title bar (cancel, title, confirm) over side-by-side province, city and
 * district lists; confirm hands the selected items to the listener, cancel or back calls onCancel.
 */
public class CityPickerView {
    private static final CityPickerView INSTANCE = new CityPickerView();
    private volatile List<ProvinceBean> mProvinces = new ArrayList<>();
    private CityConfig mConfig;
    private OnCityItemClickListener mListener;

    public static CityPickerView getInstance() {
        return INSTANCE;
    }

    /** Takes the province tree; null leaves the picker with no data. */
    public void init(Context context, List<ProvinceBean> provinces) {
        mProvinces = provinces == null ? new ArrayList<ProvinceBean>() : provinces;
    }

    public boolean getDataLoaded() {
        return !mProvinces.isEmpty();
    }

    public void setConfig(CityConfig config) {
        mConfig = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    public void showCityPicker(Context context) {
        final CityConfig config = mConfig != null ? mConfig : new CityConfig.Builder(context).build();
        final OnCityItemClickListener listener = mListener;
        final List<ProvinceBean> provinces = mProvinces;
        final Dialog dialog = new Dialog(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor(config.titleBackgroundColor));
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(context, bar, config.cancelText, config.cancelTextSize, config.cancelTextColor, 0);
        text(context, bar, config.title, config.titleTextSize, config.titleTextColor, 1);
        TextView confirm = text(context, bar, config.confirmText, config.confirmTextSize, config.confirmTextColor, 0);
        root.addView(bar, ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density));
        LinearLayout lists = new LinearLayout(context);
        root.addView(lists, ViewGroup.LayoutParams.MATCH_PARENT, (int) (config.visibleItemsCount * 40 * density));
        int columns = config.wheelType.ordinal() + 1;
        final Column[] cols = new Column[columns];
        for (int i = 0; i < columns; i++) {
            cols[i] = new Column(context, config);
            final ListView list = new ListView(context);
            list.setAdapter(cols[i]);
            final int level = i;
            // A tap on a row selects it here, while the library's picker uses scrolling wheels
            // whose centred item is the selection.
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    cols[level].selected = position;
                    cols[level].notifyDataSetChanged();
                    fill(cols, provinces, level + 1, null, null);
                }
            });
            lists.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        cols[0].set(names(provinces), config.province);
        fill(cols, provinces, 1, config.city, config.district);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) listener.onCancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ProvinceBean province = pick(provinces, cols[0].selected);
                CityBean city = cols.length > 1 && province != null ? pick(province.getCityList(), cols[1].selected) : null;
                DistrictBean district = cols.length > 2 && city != null ? pick(city.getCityList(), cols[2].selected) : null;
                if (listener != null) listener.onSelected(province, city, district);
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!config.showBackground) window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
    }

    private static TextView text(Context context, LinearLayout bar, String text, int sp, String color, float weight) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(Color.parseColor(color));
        view.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        bar.addView(view, new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, weight));
        return view;
    }

    /** Refills the lists from level on, after the selection above them changed. */
    private static void fill(Column[] cols, List<ProvinceBean> provinces, int level, String city, String district) {
        ProvinceBean province = pick(provinces, cols[0].selected);
        if (cols.length > 1 && level <= 1) {
            cols[1].set(names(province == null ? null : province.getCityList()), city);
        }
        if (cols.length > 2 && level <= 2) {
            CityBean cityBean = province == null ? null : pick(province.getCityList(), cols[1].selected);
            cols[2].set(names(cityBean == null ? null : cityBean.getCityList()), district);
        }
    }

    private static <T> T pick(List<T> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }

    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        if (items == null) return names;
        for (Object item : items) {
            names.add(item instanceof ProvinceBean ? ((ProvinceBean) item).getName()
                    : item instanceof CityBean ? ((CityBean) item).getName() : ((DistrictBean) item).getName());
        }
        return names;
    }

    /** One list's names, with its selected row marked. */
    private static class Column extends ArrayAdapter<String> {
        int selected;

        Column(Context context, CityConfig config) {
            super(context, config.customItemLayout != 0 ? config.customItemLayout : android.R.layout.simple_list_item_1,
                    config.customItemLayout != 0 ? config.customItemTextViewId : android.R.id.text1);
        }

        void set(List<String> names, String preferred) {
            clear();
            addAll(names);
            selected = Math.max(0, names.indexOf(preferred));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            view.setBackgroundColor(position == selected ? 0x22000000 : Color.TRANSPARENT);
            return view;
        }
    }
}

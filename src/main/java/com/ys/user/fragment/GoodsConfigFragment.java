/*
 * getInstance stores the goods detail in the fragment's arguments, and onCreateView reads it back
 * to show the listed fields, one per line, in a single padded text view.
 */
package com.ys.user.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ys.user.entity.EXPGoodsDetail;

import core.util.CommonUtil;

/**
 * 商品参数: the goods' brand, serial, unit, weight and volume.
 */
public class GoodsConfigFragment extends Fragment {

    public static GoodsConfigFragment getInstance(EXPGoodsDetail data) {
        GoodsConfigFragment instance = new GoodsConfigFragment();
        Bundle bundle = new Bundle();
        // Passing the data through arguments lets the system recreate the fragment with it.
        bundle.putSerializable("data", data);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires the fragment to come from getInstance; otherwise there are no arguments to
        // read.
        EXPGoodsDetail d = (EXPGoodsDetail) getArguments().getSerializable("data");
        TextView text = new TextView(getContext());
        // 12dp in pixels pads every side, and half of it (6dp) is added between lines.
        int p = CommonUtil.dip2px(getContext(), 12);
        text.setPadding(p, p, p, p);
        text.setLineSpacing(p / 2f, 1);
        // Missing values show as empty after their label, e.g. "重量：" with nothing after it.
        text.setText("品牌：" + CommonUtil.null2String(d.brand_name)
                + "\n商品编号：" + CommonUtil.null2String(d.goods_serial)
                + "\n单位：" + CommonUtil.null2String(d.goods_unit)
                + "\n重量：" + CommonUtil.null2String(d.goods_weight)
                + "\n体积：" + CommonUtil.null2String(d.goods_volume));
        return text;
    }
}

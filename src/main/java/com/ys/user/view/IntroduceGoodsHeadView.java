/*
 * Header view that inflates its layout, has xUtils inject the name and tag labels, and shows an
 * EXPIntroduceGoodsDetail's name and tag when setData is called.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.EXPIntroduceGoodsDetail;

import io.dcloud.H54305372.R;

import java.util.ArrayList;

public class IntroduceGoodsHeadView extends LinearLayout {
    @ViewInject(R.id.goods_name)
    TextView goods_name;
    @ViewInject(R.id.goods_tag)
    TextView goods_tag;
    private ArrayList<String> allPhotos = new ArrayList<>();

    public IntroduceGoodsHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.introducegoods_head_view, this);
        x.view().inject(this);
    }

    EXPIntroduceGoodsDetail data;
    public void setData(final EXPIntroduceGoodsDetail data) {
        this.data = data;
        // Concatenating with an empty string writes a null field as the text "null" instead of
        // throwing.
        goods_name.setText("" + data.goods_name);
        goods_tag.setText("" + data.goods_tag);
    }

}

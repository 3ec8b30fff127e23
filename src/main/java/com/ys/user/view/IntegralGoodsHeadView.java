/*
 * Fills a product header for points-redeemable goods from one EXPIntegralGoodsDetail. The
 * constructor inflates the layout and lets xUtils inject the annotated child views. setData then
 * copies the detail's fields into those views, hides rows whose amounts are zero or missing, and
 * strikes through the store price. setData must run after construction, because it writes to the
 * injected fields.
 */
package com.ys.user.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.entity.EXPIntegralGoodsDetail;

import core.util.CommonUtil;

import io.dcloud.H54305372.R;

import java.util.ArrayList;

public class IntegralGoodsHeadView extends LinearLayout {
    @ViewInject(R.id.goods_name)
    TextView goods_name;
    @ViewInject(R.id.goods_tag)
    TextView goods_tag;
    @ViewInject(R.id.goods_integral)
    TextView goods_integral;
    @ViewInject(R.id.invite_integral)
    TextView invite_integral;
    @ViewInject(R.id.shipe_price)
    TextView shipe_price;
    @ViewInject(R.id.extra_price)
    TextView extra_price;
    @ViewInject(R.id.invite_integral_lay)
    View invite_integral_lay;
    @ViewInject(R.id.extra_price_lay)
    View extra_price_lay;
    @ViewInject(R.id.dis_amount_str)
    TextView dis_amount_str;
    @ViewInject(R.id.dis_percent_str)
    TextView dis_percent_str;
    @ViewInject(R.id.original_price)
    TextView original_price;
    private ArrayList<String> allPhotos = new ArrayList<>();

    /**
     * Inflation must come before injection, because injection looks up each annotated id among the
     * children that inflate has just added.
     */
    public IntegralGoodsHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.integralgoods_head_view, this);
        x.view().inject(this);
    }

    EXPIntegralGoodsDetail data;
    public void setData(final EXPIntegralGoodsDetail data) {
        this.data = data;
        // Concatenating with an empty string writes a null field as the text "null" instead of
        // throwing.
        goods_name.setText("" + data.goods_name);
        goods_tag.setText("" + data.goods_tag);
        goods_integral.setText("" + data.goods_integral);
        invite_integral.setText("" + data.invite_integral);
        // If the invite integral is zero or less, the whole invite row is hidden, not just its
        // label.
        if(CommonUtil.null2Int(data.invite_integral)<=0){
            invite_integral_lay.setVisibility(GONE);
        }
        // Example: a transfee of 8 shows the express-fee text with 8 after the currency sign,
        // while a transfee of 0 shows the free-shipping label instead.
        if(CommonUtil.null2Decimal(data.transfee).floatValue()>0) {
            shipe_price.setText(String.format("快递：¥%s", data.transfee));
        }else {
            shipe_price.setText("免邮");
        }
        // A positive extra price is shown as its plain string form; otherwise the whole
        // extra-price row is hidden.
        if(CommonUtil.null2Decimal(data.extra_price).floatValue()>0) {
            extra_price.setText(String.format("%s", data.extra_price));
        }else {
            extra_price_lay.setVisibility(GONE);
        }


        dis_amount_str.setText(data.dis_amount_str);
        dis_percent_str.setText(data.dis_percent_str);
        // When the discount amount text is empty, this hides the label's parent container rather
        // than the label, so the row around it disappears too.
        if(CommonUtil.isNullOrEmpty(data.dis_amount_str)){
            ((View)dis_amount_str.getParent()).setVisibility(GONE);
        }
        // The store price is shown with a yuan sign before it.
        original_price.setText("¥"+data.store_price);
        // This adds the strike-through to the paint flags already set on this TextView.
        original_price.setPaintFlags(original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

}

/*
 * Shows a bottom-anchored sheet for choosing one property of a goods item and a purchase quantity,
 * then hands the choice to an OnSlectListener. onCreate fills the header from the goods detail,
 * builds one radio button per property inside the class_contain group, and wires a checked-change
 * listener that recolours the buttons and swaps the price and stock text to the checked property.
 * The plus and minus icons edit a count that is kept only as the text of tvGoodsSelectNum. The
 * submit and add-to-cart buttons share one path: getCheckedProperty, a stock check against that
 * count, the matching callback, then dismiss.
 */
package com.ys.user.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ys.user.entity.EXPGoodsDetail;
import com.ys.user.entity.EXPGoodsProperty;

import core.activity.BaseDialog;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class GoodsPropertySelectDialog extends BaseDialog {

    /**
     * Receives the chosen property and count; it may be null, in which case both buttons only
     * dismiss the dialog after their checks.
     */
    private final OnSlectListener onSlectListener;
    /**
     * Source of the header price, photo, stock, unit and the property list; it is read only in
     * onCreate and its listeners.
     */
    private final EXPGoodsDetail goodsDetail;
    RadioGroup class_contain;
    AutoLoadImageView goodsimg;
    TextView goods_count;
    TextView goods_price;
    View submmit_lay;
    View add_goodcart_lay;
    ImageView ivGoodsAdd;
    ImageView ivGoodsMinus;
    /**
     * Holds the selected quantity as text; it is the only store of the count, and every handler
     * reads it back through CommonUtil.null2Int.
     */
    TextView tvGoodsSelectNum;

    public GoodsPropertySelectDialog(Context context, EXPGoodsDetail goodsDetail, OnSlectListener onSlectListener) {
        super(context, 1.0d, -1.0d);
        this.goodsDetail = goodsDetail;
        this.onSlectListener = onSlectListener;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.goods_property_select_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchoring the window at the bottom with wrap-content height makes the dialog sit as a
        // sheet sized to its layout instead of a centred box.
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(attributes);
        class_contain = ((RadioGroup) this.findViewById(R.id.class_contain));
        goodsimg = ((AutoLoadImageView) this.findViewById(R.id.goodsimg));
        goods_count = ((TextView) this.findViewById(R.id.goods_count));
        goods_price = ((TextView) this.findViewById(R.id.goods_price));
        ivGoodsAdd = ((ImageView) this.findViewById(R.id.ivGoodsAdd));
        ivGoodsMinus = ((ImageView) this.findViewById(R.id.ivGoodsMinus));
        tvGoodsSelectNum = ((TextView) this.findViewById(R.id.tvGoodsSelectNum));
        // The header starts with the goods-level price and stock; the checked-change listener
        // replaces both once a property is checked.
        goods_price.setText("¥ " + this.goodsDetail.goods_price);
        goodsimg.load(this.goodsDetail.mainphoto + "");
        goods_count.setText("库存" + this.goodsDetail.goods_inventory + this.goodsDetail.goods_unit);
        submmit_lay = this.findViewById(R.id.submmit_lay);
        add_goodcart_lay = this.findViewById(R.id.add_goodcart_lay);
        // Clears the layout's children so the group holds only the generated property buttons,
        // which the listener and getCheckedProperty cast to RadioButton.
        class_contain.removeAllViews();
        class_contain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The id passed in is one assigned in the loop below, so this lookup resolves the
                // button whose tag carries its property.
                RadioButton btn = (RadioButton) GoodsPropertySelectDialog.this.class_contain.findViewById(checkedId);
                if (btn.isChecked()) {
                    btn.setTextColor(getContext().getResources().getColor(R.color.goods_category_dirver));
                }

                // Every other button is reset to black, so only the checked one keeps the
                // highlight colour.
                for (int i = 0; i < class_contain.getChildCount(); i++) {
                    if (class_contain.getChildAt(i) != btn) {
                        RadioButton radio = (RadioButton) class_contain.getChildAt(i);
                        radio.setTextColor(getContext().getResources().getColor(com.muzhi.camerasdk.R.color.black));
                    }
                }
                // Price and stock switch to the checked property; for example, property_price 12
                // with inventory 3 shows "¥ 12" and the stock prefix followed by 3 and the goods
                // unit.
                if (btn.isChecked()) {
                    EXPGoodsProperty property = (EXPGoodsProperty) btn.getTag();
                    goods_price.setText("¥ " + property.property_price);
                    goods_count.setText("库存" + property.inventory + goodsDetail.goods_unit);
                }
            }
        });
        // Ids are index + 153, so the first property's button gets 153, the second 154, and so on;
        // the group and findViewById resolve buttons through these ids.
        int index = 0;
        for (EXPGoodsProperty property : this.goodsDetail.properties) {
            RadioButton rb = new RadioButton(this.getContext());
            rb.setBackgroundResource(R.drawable.specification_item_bg_selector);
            // All buttons share the one params instance declared as a field; it is initialised at
            // construction, so it already exists when onCreate runs.
            rb.setLayoutParams(params);
            rb.setButtonDrawable(android.R.color.transparent);
            rb.setTag(property);
            rb.setText(property.value + "");
            rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            rb.setTextColor(getContext().getResources().getColor(com.muzhi.camerasdk.R.color.black));
            rb.setPadding(40, 15, 40, 15);
            rb.setId(index + 153);
            class_contain.addView(rb);
            // The button is checked only after addView, so the group sees the change and fires the
            // listener; if several properties are flagged checked, the group keeps only the last
            // one.
            rb.setChecked(property.checked);
            index++;
        }

        submmit_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EXPGoodsProperty property = getCheckedProperty();
                if (property == null) {
                    return;
                }
                // Stock check: with inventory 5, a count of 6 shows a toast and keeps the dialog
                // open, while a count of 5 passes.
                int kuCun = CommonUtil.null2Int(property.inventory);
                if (kuCun < CommonUtil.null2Int(tvGoodsSelectNum.getText().toString())) {
                    GoodsPropertySelectDialog.this.showToastMsg("库存不足");
                    return;
                }
                if (GoodsPropertySelectDialog.this.onSlectListener != null) {
                    // The count is passed as the displayed text, not as a number.
                    GoodsPropertySelectDialog.this.onSlectListener.onSubmmit(property, tvGoodsSelectNum.getText().toString());
                }
                GoodsPropertySelectDialog.this.dismiss();
            }

        });

        add_goodcart_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same selection and stock check as the submit button; only the callback differs.
                EXPGoodsProperty property = getCheckedProperty();
                if (property == null) {
                    return;
                }
                int kuCun = CommonUtil.null2Int(property.inventory);
                if (kuCun < CommonUtil.null2Int(tvGoodsSelectNum.getText().toString())) {
                    GoodsPropertySelectDialog.this.showToastMsg("库存不足");
                    return;
                }
                if (GoodsPropertySelectDialog.this.onSlectListener != null) {
                    GoodsPropertySelectDialog.this.onSlectListener.onAddGoodcart(property, tvGoodsSelectNum.getText().toString());
                }
                GoodsPropertySelectDialog.this.dismiss();
            }
        });
        ivGoodsMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At a count of 1 the press disables the minus icon and leaves the text unchanged;
                // at 3 it becomes 2.
                int num = CommonUtil.null2Int(tvGoodsSelectNum.getText().toString());
                if (num == 1) {
                    ivGoodsMinus.setEnabled(false);
                    return;
                }
                num = num - 1;
                tvGoodsSelectNum.setText(num + "");
            }
        });

        ivGoodsAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = CommonUtil.null2Int(tvGoodsSelectNum.getText().toString()) + 1;
                tvGoodsSelectNum.setText(num + "");
                // Any increment from a count of 0 or more re-enables the minus icon that was
                // disabled at 1.
                if (num >= 1) {
                    ivGoodsMinus.setEnabled(true);
                }
            }
        });
    }

    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Resolves the checked button from the group's checked id; with nothing checked, the lookup
     * returns null, a toast asks for a specification, and null is returned so callers stop.
     */
    private EXPGoodsProperty getCheckedProperty() {
        RadioButton btn = (RadioButton) class_contain.findViewById(class_contain.getCheckedRadioButtonId());
        if (btn == null) {
            this.showToastMsg("请选择规格");
            return null;
        }
        EXPGoodsProperty property = (EXPGoodsProperty) btn.getTag();
        return property;
    }

    private void initView() {
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Both callbacks fire only after a property is checked and passes the stock check, just before
     * the dialog dismisses.
     */
    public interface OnSlectListener {
        void onSubmmit(EXPGoodsProperty property, String goodsnum);
        void onAddGoodcart(EXPGoodsProperty property,String goodsnum);
    }


}

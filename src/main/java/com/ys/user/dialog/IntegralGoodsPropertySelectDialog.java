/*
 * Shows a bottom sheet for picking one property of an integral goods item and passes the pick to
 * an OnSlectListener. onCreate fills the header with the goods_integral value, image and stock,
 * builds one radio button per property, and registers a checked-change listener that highlights
 * the checked button and shows its inventory. After the submit handler is wired, the first button
 * is checked, which fires that listener so the stock text already reflects the first property.
 * Submit refuses when nothing is checked or the checked property has no stock; otherwise it calls
 * onSlect and dismisses.
 */
package com.ys.user.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ys.user.entity.EXPIntegralGoodsDetail;
import com.ys.user.entity.EXPIntegralGoodsProperty;

import core.activity.BaseDialog;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

public class IntegralGoodsPropertySelectDialog extends BaseDialog {

    /**
     * May be null; submit then only dismisses after its checks.
     */
    private final OnSlectListener onSlectListener;
    private final EXPIntegralGoodsDetail goodsDetail;
    RadioGroup class_contain;
    AutoLoadImageView goodsimg;
    TextView goods_count;
    TextView goods_integral;
    View submmit_lay;

    public IntegralGoodsPropertySelectDialog(Context context, EXPIntegralGoodsDetail goodsDetail, OnSlectListener onSlectListener) {
        super(context, 1.0d, -1.0d);
        this.goodsDetail = goodsDetail;
        this.onSlectListener = onSlectListener;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.integralgoods_property_select_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        // Bottom gravity and wrap-content height show the dialog as a sheet sized to its layout.
        attributes.gravity = Gravity.BOTTOM;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(attributes);
        class_contain = ((RadioGroup) this.findViewById(R.id.class_contain));
        goodsimg = ((AutoLoadImageView) this.findViewById(R.id.goodsimg));
        goods_count = ((TextView) this.findViewById(R.id.goods_count));
        goods_integral = ((TextView) this.findViewById(R.id.goods_integral));
        // The header keeps the goods-level integral value; unlike the stock text, it is not
        // replaced when a property is checked.
        goods_integral.setText(this.goodsDetail.goods_integral + "积分");
        goodsimg.load(this.goodsDetail.goodsimg + "");
        goods_count.setText("库存" + this.goodsDetail.goods_count + "件");
        submmit_lay = this.findViewById(R.id.submmit_lay);
        // Removing the layout's children leaves only the generated RadioButtons, and the listener
        // casts every child to that type.
        class_contain.removeAllViews();
        class_contain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton btn = (RadioButton) IntegralGoodsPropertySelectDialog.this.class_contain.findViewById(checkedId);
                if (btn.isChecked()) {
                    btn.setTextColor(getContext().getResources().getColor(R.color.goods_category_dirver));
                }

                for (int i = 0; i < class_contain.getChildCount(); i++) {
                    if (class_contain.getChildAt(i) != btn) {
                        RadioButton radio = (RadioButton) class_contain.getChildAt(i);
                        radio.setTextColor(getContext().getResources().getColor(com.muzhi.camerasdk.R.color.black));
                    }
                }
                // The tag check guards the cast; for the buttons built below the tag is always an
                // EXPIntegralGoodsProperty, so the stock text switches to its inventory.
                if (btn.getTag() != null) {
                    if (btn.getTag() instanceof EXPIntegralGoodsProperty) {
                        goods_count.setText("库存" + ((EXPIntegralGoodsProperty) btn.getTag()).inventory + "件");
                    }
                }

            }
        });
        int index = 0;
        for (EXPIntegralGoodsProperty property : this.goodsDetail.properties) {
            RadioButton rb = new RadioButton(this.getContext());
            rb.setBackgroundResource(R.drawable.specification_item_bg_selector);
            rb.setLayoutParams(params);
            rb.setButtonDrawable(android.R.color.transparent);
            rb.setTag(property);
            rb.setText(property.value + "");
            rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            rb.setTextColor(getContext().getResources().getColor(com.muzhi.camerasdk.R.color.black));
            rb.setPadding(40, 15, 40, 15);
            // Ids run upward from 153 by index; findViewById and the group's checked id resolve
            // buttons through them.
            rb.setId(index + 153);
            class_contain.addView(rb);
            index++;
        }

        submmit_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RadioButton btn = (RadioButton) class_contain.findViewById(class_contain.getCheckedRadioButtonId());
                if (btn == null) {
                    IntegralGoodsPropertySelectDialog.this.showToastMsg("请选择规格");
                    return;
                }

                EXPIntegralGoodsProperty property = (EXPIntegralGoodsProperty) btn.getTag();
                int kuCun = CommonUtil.null2Int(property.inventory);
                // Any inventory of 0 or below blocks submission with a toast; no quantity is
                // chosen in this dialog, so one unit in stock is enough.
                if(kuCun<=0){
                    IntegralGoodsPropertySelectDialog.this.showToastMsg("库存不足");
                    return;
                }
                if (IntegralGoodsPropertySelectDialog.this.onSlectListener != null) {
                    IntegralGoodsPropertySelectDialog.this.onSlectListener.onSlect(property);
                }
                IntegralGoodsPropertySelectDialog.this.dismiss();
            }
        });

        // Checking the first button after the listener is registered triggers it, so the first
        // property starts highlighted with its stock shown; with no properties nothing is checked,
        // and submit asks for a selection.
        if (class_contain.getChildCount() > 0) {
            ((RadioButton) class_contain.getChildAt(0)).setChecked(true);
        }
    }

    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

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
     * Receives the checked property only after it passes the stock check, right before the dialog
     * dismisses.
     */
    public interface OnSlectListener {
        void onSlect(EXPIntegralGoodsProperty property);
    }

}

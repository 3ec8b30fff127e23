/*
 * A clickable row for choosing a coupon. A click opens SelectCouponListActivity for a result,
 * passing the current type and cart items. The hosting activity must forward its onActivityResult
 * to this view, which then stores the chosen coupon, updates the label and notifies the listener.
 * When the view is attached to a window and no coupon is chosen, refreshData fetches the usable
 * coupons from one of two URLs picked by type and shows their count as a hint. setGoodsItems and
 * setOnCouponSelectLinstener therefore need to run before attachment, or the request uses the
 * default type and null items.
 */
package com.ys.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.user.activity.SelectCouponListActivity;
import com.ys.user.entity.EXPUserCoupon;
import com.ys.user.tools.ActivityTools;
import com.ys.user.tools.CouponTools;
import com.ys.user.vo.EXPGoodsCartVo;
import com.ys.util.CUrl;

import core.po.CoreDomain;

import io.dcloud.H54305372.R;

import java.io.Serializable;
import java.util.List;

public class CouponSelectView extends RelativeLayout {
    @ViewInject(R.id.coupon_amount)

    TextView coupon_amount;
    @ViewInject(R.id.image_arrow)

    View image_arrow;

    /**
     * Null means no coupon is chosen; this value also decides whether refreshData fetches
     * anything.
     */
    public EXPUserCoupon coupon = null;

    /**
     * "1" selects the goods-coupon URL in refreshData and any other value selects the
     * integral-goods URL; the same value is passed to the list activity.
     */
    private String type = "1";
    private List<EXPGoodsCartVo> postItems;

    OnCouponSelectLinstener onCouponSelectLinstener;

    public interface OnCouponSelectLinstener {
        void onSelected(EXPUserCoupon coupon);
    }

    public CouponSelectView(Context context) {
        this(context, null);
    }

    public CouponSelectView(Context context, AttributeSet attr) {
        super(context, attr);
        inflate(context, R.layout.coupon_selectview, this);
        if (!isInEditMode()) {
            x.view().inject(this);
            setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // The list can only be opened from an Activity context, because it needs a
                    // result; for any other context the click does nothing.
                    if (context instanceof Activity) {
                        SelectCouponListActivity.toActivityForResult((Activity) context, CouponSelectView.this.type, CouponSelectView.this.postItems);
                    }
                }
            });
            // The text is cleared so that the hint set by refreshData is what the user sees.
            this.coupon_amount.setText("");
        }
    }

    public void setGoodsItems(List<EXPGoodsCartVo> items) {
        this.postItems = items;
    }

    public void setOnCouponSelectLinstener(OnCouponSelectLinstener l, String goodsType) {
        this.onCouponSelectLinstener = l;
        this.type = goodsType;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            refreshData();
        }
    }

    /**
     * Does nothing once a coupon is chosen, so a later reattach does not refetch over the
     * selection.
     */
    public void refreshData() {
        if (this.coupon == null) {
            String url = CUrl.getCanUseedIntglGoodsCouponList;
            if ("1".equals(this.type)) {
                url = CUrl.getCanUseedGoodsCouponList;
            }
            CouponTools.getCanUseedCouponList(getContext(), url, this.postItems, new ActivityTools.CallbackListener<List<EXPUserCoupon>>() {
                public void success(CoreDomain domain, List<EXPUserCoupon> s) {
                    // Only entries with use_status 1 are counted; for example, three coupons with
                    // statuses 1, 0 and 1 give the hint "可用2张".
                    int count = 0;
                    for (EXPUserCoupon item : s) {
                        if (item.use_status == 1) {
                            count++;
                        }
                    }
                    CouponSelectView.this.coupon_amount.setHint(String.format("可用%s张", count + ""));
                }

                // A failed fetch is reported to the listener as a null selection, which is the
                // same as choosing no coupon.
                public void error(CoreDomain domain, String reponse) {
                    if (CouponSelectView.this.onCouponSelectLinstener != null) {
                        CouponSelectView.this.onCouponSelectLinstener.onSelected(null);
                    }
                }
            });
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored and the current choice stays.
        if (resultCode == Activity.RESULT_OK) {
            // An OK result without a "data" extra means no coupon was chosen: the selection is
            // cleared, "不使用" is shown with the arrow, and the listener receives null.
            if (data == null || !data.hasExtra("data")) {
                this.coupon = null;
                this.coupon_amount.setText("不使用");
                this.image_arrow.setVisibility(VISIBLE);
                if (this.onCouponSelectLinstener != null) {
                    this.onCouponSelectLinstener.onSelected(this.coupon);
                    return;
                }
                return;
            }
            Serializable s = data.getSerializableExtra("data");
            // An extra of any other type is ignored, and the previous selection and label stay as
            // they were.
            if (s != null && (s instanceof EXPUserCoupon)) {
                EXPUserCoupon userCoupon = (EXPUserCoupon) s;
                this.image_arrow.setVisibility(GONE);
                // Only the "元" unit gets a minus sign; for example, face_val 10 shows "-10 元",
                // while other units show the value without a sign.
                if (userCoupon.unit_str.equals("元")) {
                    this.coupon_amount.setText("-" + userCoupon.face_val + " " + userCoupon.unit_str);
                } else {
                    this.coupon_amount.setText(userCoupon.face_val + " " + userCoupon.unit_str);
                }
                this.coupon = userCoupon;
                if (this.onCouponSelectLinstener != null) {
                    this.onCouponSelectLinstener.onSelected(userCoupon);
                }
            }
        }
    }
}

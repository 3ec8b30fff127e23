/*
 * Banner that keeps the integral goods detail it is given and passes the detail's images and video
 * URL to the video banner's setData.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ys.user.entity.EXPIntegralGoodsDetail;

public class IntegralGoodsBannerView extends VideoBannerView {
    public IntegralGoodsBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    EXPIntegralGoodsDetail data;
    public void setData(EXPIntegralGoodsDetail data){
        this.data=data;
        // data must not be null, since its fields are read directly.
        this.setData(data.images,data.videoUrl);
    }
}

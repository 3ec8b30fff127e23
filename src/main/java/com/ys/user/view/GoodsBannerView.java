/*
 * Video banner filled from a goods detail: setData keeps the item and passes its images and video
 * URL to VideoBannerView's two-argument setData.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ys.user.entity.EXPGoodsDetail;

public class GoodsBannerView extends VideoBannerView {
    EXPGoodsDetail data;

    public GoodsBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(EXPGoodsDetail item) {
        this.data = item;
        setData(this.data.images, this.data.videoUrl);
    }
}

/*
 * Banner that passes an EXPIntroduceGoodsDetail's image list and video URL into the inherited
 * VideoBannerView setData, and keeps the detail in a field.
 */
package com.ys.user.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ys.user.entity.EXPIntroduceGoodsDetail;

public class IntroduceGoodsBannerView extends VideoBannerView {
    EXPIntroduceGoodsDetail data;
    public IntroduceGoodsBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setData(EXPIntroduceGoodsDetail data){
        this.data  = data;
        setData(data.images,data.videoUrl);
    }
}

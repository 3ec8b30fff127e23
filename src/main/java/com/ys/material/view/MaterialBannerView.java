/*
 * A horizontal ad banner: each time it is attached to a window, it requests the entries for the
 * "material_index" position and shows each one as a clickable auto-loading image in a BGABanner.
 * If the request reports an error, the banner hides itself. A tap opens either a web share page or
 * an app module, depending on whether the entry names a model.
 */
package com.ys.material.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.entity.TopAdvertJson;
import com.ys.entity.service.CommonService;
import com.ys.table.EXPAppMenuShort;
import com.ys.user.activity.WebShareActivity;

import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.PostResultListener;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

public class MaterialBannerView extends LinearLayout {
    @ViewInject(R.id.banner_main_default)
    BGABanner mBGABanner;

    public MaterialBannerView(Context context) {
        this(context, null);

    }

    public MaterialBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.material_banner_view, this);
        // View injection and the 0.2 height ratio are applied only at runtime; the layout editor
        // preview skips them.
        if (!isInEditMode()) {
            x.view().inject(this);
            mBGABanner.setHeightRatio(0.2);
        }

    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The request runs on every attach, so a banner that is detached and reattached fetches
        // and rebuilds its pages again.
        CommonService.intBannerData("material_index", new PostResultListener<List<TopAdvertJson>>() {
            public void success(CoreDomain result, List<TopAdvertJson> list) {
                setData(list);
            }

            @Override
            public void error(CoreDomain result, String message) {
                setVisibility(View.GONE);
            }
        });
        // After each attach the banner makes itself focusable, including in touch mode, and
        // requests focus.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

    }

    /**
     * Views and bannerInfos are index-aligned, because getViews creates exactly one image per
     * entry, so view i loads the image of entry i.
     */
    public void setData(List<TopAdvertJson> bannerInfos) {
        // 从广告数据中获取视图集合并加载图片
        List<View> views = getViews(bannerInfos);
        int count = views.size();
        for (int i = 0; i < count; i++) {
            AutoLoadImageView imageView = ((AutoLoadImageView) views.get(i));
            imageView.load(bannerInfos.get(i).imageUrl);
        }
        mBGABanner.setViews(views);
    }

    // 为每条广告数据创建可点击的图片视图
    private List<View> getViews(final List<TopAdvertJson> bannerInfos) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < bannerInfos.size(); i++) {
            AutoLoadImageView itemView = new AutoLoadImageView(getContext());
            itemView.setScaleType(ImageView.ScaleType.FIT_XY);
            final int position = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopAdvertJson bean = bannerInfos.get(position);
                    // Entries without a model_name open a web share page only when the url is
                    // non-empty and not "#"; otherwise the tap does nothing. Entries with a
                    // model_name open an app module from the menu type, model name and redirect.
                    if (CommonUtil.isNullOrEmpty(bean.model_name)) {
                        if (!CommonUtil.null2String(bean.url).equals("#") && !CommonUtil.isNullOrEmpty(bean.url)) {
                                WebShareActivity.toActivity(getContext(), bean.title, new String[]{bean.url}, "true", bean.share_title, bean.share_content, bean.shareUrl, bean.imageUrl);
                        }
                    } else {
                        EXPAppMenuShort.opnenAppModel(getContext(), bean.emAppMenuType, bean.model_name, bean.model_redirect);
                    }
                }
            });
            views.add(itemView);
        }
        return views;
    }

}

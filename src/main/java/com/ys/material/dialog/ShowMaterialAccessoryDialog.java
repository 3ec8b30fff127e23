/*
 * Presents a list of accessories as a full-height swipeable image pager. It has a page indicator,
 * collect and download counts, and collect and download buttons for the accessory on screen. The
 * field current tracks that accessory: setData sets it for the starting page, and the page-change
 * listener replaces it on each swipe, so both buttons and every label act on it. Download opens
 * MaterDownProgressDialog for that one file and raises its count locally. Collect posts a toggle
 * and updates the item from the reply. Tapping a loaded photo closes the dialog.
 */
package com.ys.material.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ys.base.CBaseDialog;
import com.ys.material.entity.EXPMaterialAccessory;
import com.ys.util.CUrl;

import core.adapter.ViewPagerAdapter;
import core.po.CoreDomain;
import core.util.CommonUtil;
import core.util.PostResultListener;
import core.windget.HackyViewPager;
import core.windget.ProgressLoadImageView;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片浏览器
 */
public class ShowMaterialAccessoryDialog extends CBaseDialog {
    @ViewInject(com.muzhi.camerasdk.R.id.news_image_gallery_indicator)
    TextView news_image_gallery_indicator;
    @ViewInject(com.muzhi.camerasdk.R.id.news_image_gallery_pager)
    HackyViewPager viewPager;
    /**
     * The list order sets the page order; the view at each index shows the high_url of the item at
     * the same index.
     */
    private List<EXPMaterialAccessory> accessorys;

    @ViewInject(R.id.collect_img)
    ImageView collect_img;
    @ViewInject(R.id.collect_tv)
    TextView collect_tv;
    @ViewInject(R.id.down_count_tv)
    TextView down_count_tv;

    @ViewInject(R.id.collect_lay)
    View collect_lay;
    @ViewInject(R.id.down_lay)
    View down_lay;
    /**
     * May be null at construction; setData then falls back to the first item when the list is not
     * empty.
     */
    EXPMaterialAccessory current;

    public ShowMaterialAccessoryDialog(Context context, List<EXPMaterialAccessory> accessorys, EXPMaterialAccessory current) {
        super(context, 1.0, 1.0);
        this.accessorys = accessorys;
        this.current = current;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.show_material_accessory_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置屏幕显示在底部
        android.view.WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        setData(accessorys);
        down_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without a current item, which is the case when no item was given
                // and the list is empty.
                if (current != null) {
                    List<EXPMaterialAccessory> files = new ArrayList<EXPMaterialAccessory>();
                    files.add(current);
                    // The progress dialog is shown before startDownLoad because it sets its save
                    // path in onCreate.
                    MaterDownProgressDialog mdd = new MaterDownProgressDialog(getContext(), files);
                    mdd.show();
                    mdd.startDownLoad();

                    // The download is recorded and the count raised right away, without waiting
                    // for the download's result.
                    EXPMaterialAccessory.saveDownloadMaterialAccessory(current.id);

                    current.down_count = current.down_count + 1;
                    collect_tv.setText("" + current.collect);
                    down_count_tv.setText("" + current.down_count);
                }
            }
        });
        collect_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current != null) {
                    saveCollect(current);
                }
            }
        });
    }

    private void setData(final List<EXPMaterialAccessory> accessorys) {
        final List<View> views = getViews(accessorys);
        final ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // The page's image is loaded again from high_url each time it is selected.
                // Example: swiping to index 2 of 5 makes that item current and shows "3/5".
                current = accessorys.get(arg0);
                ProgressLoadImageView ImageView = (ProgressLoadImageView) views.get(arg0);
                ImageView.load(accessorys.get(arg0).high_url);
                news_image_gallery_indicator.setText((arg0 + 1) + "/" + accessorys.size());

                collect_tv.setText("" + current.collect);
                down_count_tv.setText("" + current.down_count);
                if (current.collected) {
                    collect_img.setImageResource(R.drawable.icon_collect_white_fill);
                } else {
                    collect_img.setImageResource(R.drawable.icon_collect_white);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });

        if (current != null) {
            // indexOf matches by equals, so the given item must be in the list for the pager to
            // open on its page.
            int pis = accessorys.indexOf(current);
            viewPager.setCurrentItem(pis);
            news_image_gallery_indicator.setText((pis + 1) + "/" + accessorys.size());
            // Labels for the starting page are filled here directly rather than through the page
            // listener.
            collect_tv.setText("" + current.collect);
            down_count_tv.setText("" + current.down_count);
            if (current.collected) {
                collect_img.setImageResource(R.drawable.icon_collect_white_fill);
            } else {
                collect_img.setImageResource(R.drawable.icon_collect_white);
            }
        } else {
            viewPager.setCurrentItem(0);
            news_image_gallery_indicator.setText("1/" + accessorys.size());
            // page 0 is already selected, so onPageSelected won't set current
            if (!accessorys.isEmpty()) {
                current = accessorys.get(0);
                collect_tv.setText("" + current.collect);
                down_count_tv.setText("" + current.down_count);
            }
        }

    }

    public Dialog showDialog() {
        super.show();
        return this;
    }

    /**
     * Builds one image view per item, in list order, and each view starts loading as it is
     * created.
     */
    private List<View> getViews(final List<EXPMaterialAccessory> images) {
        final List<View> view = new ArrayList<View>();
        for (int i = 0; i < images.size(); i++) {
            final ProgressLoadImageView imageView = new ProgressLoadImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.load(images.get(i).high_url);
            view.add(imageView);
            // Zoom is attached only after the image has loaded; tapping the photo then closes the
            // dialog.
            imageView.setOnloadListener(new ProgressLoadImageView.OnloadListener() {

                @Override
                public void onLoadingComplete(View arg0) {
                    // 初始化图片缩放类
                    PhotoViewAttacher mAttacher = new PhotoViewAttacher(imageView.getAutoLoadImageView());
                    mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                        @Override
                        public void onPhotoTap(View arg0, float arg1, float arg2) {
                            dismiss();
                        }

                        @Override
                        public void onOutsidePhotoTap() {

                        }
                    });
                    mAttacher.update();

                }
            });
        }
        return view;
    }

    /**
     * Sends type 1 when the item is already collected and 0 when it is not; the reply decides the
     * new state.
     */
    private void saveCollect(final EXPMaterialAccessory data) {
        String url = CUrl.saveCollectMaterialAccessory;
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", "" + data.id);
        if (CommonUtil.null2Boolean(data.collected)) {
            params.put("type", "1");
        } else {
            params.put("type", "0");
        }
        postData(url, params, new PostResultListener<String>() {
            @Override
            public void success(CoreDomain cr, String result) {
                // The reply string sets collected, and the count moves one step in the same
                // direction: a count of 4 becomes 5 when the item is now collected, and 3 when it
                // is not.
                data.collected = CommonUtil.null2Boolean(result);
                if (data.collected) {
                    data.collect = CommonUtil.null2Int(data.collect + 1);
                } else {
                    data.collect = CommonUtil.null2Int(data.collect - 1);
                }
                // Labels are redrawn from current, the item on screen when the reply arrives,
                // which may differ from data if the user swiped in the meantime.
                collect_tv.setText("" + current.collect);
                down_count_tv.setText("" + current.down_count);
                if (current.collected) {
                    collect_img.setImageResource(R.drawable.icon_collect_white_fill);
                } else {
                    collect_img.setImageResource(R.drawable.icon_collect_white);
                }
            }

            @Override
            public void error(CoreDomain cr, String msg) {
                // On failure the item stays unchanged and only the message is shown.
                showToastMsg(msg);
            }
        });
    }
}

/*
 * Shows a full-screen, swipeable gallery of accessory images in a dialog and tracks which one is
 * selected. The constructor stores the list and the starting item. onCreate stretches the window
 * to full height and calls setData, which builds one image view per accessory through getViews,
 * installs them in the pager and sets the pager and the "n/total" indicator to the starting item.
 * Each image gets zoom support from PhotoViewAttacher once its load completes, and tapping the
 * photo closes the dialog. Page changes update the selected accessory, reload its high thumbnail
 * and refresh the indicator.
 */
package com.ys.elecLive.dialog;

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
import com.muzhi.camerasdk.R;
import com.ys.base.CBaseDialog;
import com.ys.entity.ExportAccessory;

import core.adapter.ViewPagerAdapter;
import core.windget.HackyViewPager;
import core.windget.ProgressLoadImageView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 直播展示图片
 */
public class ShowAccessoryDialog extends CBaseDialog {

    /**
     * Accessory the gallery opens on, replaced by the selected accessory on every page change;
     * when null the gallery starts on the first page.
     */
    ExportAccessory current;
    @ViewInject(R.id.news_image_gallery_pager)
    HackyViewPager viewPager;

    @ViewInject(R.id.news_image_gallery_indicator)
    TextView news_image_gallery_indicator;

    private List<ExportAccessory> accessorys;

    public ShowAccessoryDialog(Context context, List<ExportAccessory> accessorys,ExportAccessory current) {
        super(context, 1.0, 1.0);
        this.accessorys = accessorys;
        this.current = current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces the window to full height, anchored to the bottom centre, before the pager
        // content is built.
        WindowManager.LayoutParams lay = getWindow().getAttributes();
        lay.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lay.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lay);
        setData(this.accessorys);
    }

    /**
     * views and accessorys share indexes: page i shows views.get(i) for accessorys.get(i), so the
     * listener can cast the view and look up the accessory by the same position.
     */
    private void setData(final List<ExportAccessory> accessorys) {
        final List<View> views = getViews(accessorys);
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Page indexes start at 0 while the indicator starts at 1: selecting page 2 of 5
                // accessories shows "3/5".
                current = accessorys.get(i);
                // The cast holds because getViews fills the pager only with ProgressLoadImageView
                // instances.
                ProgressLoadImageView loadImageView = (ProgressLoadImageView) views.get(i);
                loadImageView.load(accessorys.get(i).highthumbnail);
                news_image_gallery_indicator.setText(i + 1 + "/" + accessorys.size());

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        int currentIndex = 0;
        if(current !=null){
            // indexOf matches by equals on ExportAccessory. A starting item at index 3 of 10 opens
            // the pager on page 3 with the indicator reading "4/10".
            currentIndex = accessorys.indexOf(current);
            viewPager.setCurrentItem(currentIndex);
            news_image_gallery_indicator.setText(currentIndex+1 + "/" + accessorys.size());

        }else{
            viewPager.setCurrentItem(0);
            news_image_gallery_indicator.setText("1" + "/" + accessorys.size());
        }
    }

    /**
     * Shows the dialog and returns it, so a caller can show it and keep a reference in one
     * expression.
     */
    public Dialog showDialog() {
        super.show();
        return this;
    }

    @Override
    protected int getContentViewId() {
        return io.dcloud.H54305372.R.layout.show_accessory_dialog;
    }

    /**
     * 获取多图片的集合
     *
     * @param imagePathList
     */
    private List<View> getViews(List<ExportAccessory> imagePathList) {
        // Each image starts loading its high thumbnail as soon as it is built, so every page
        // begins loading when the dialog opens, not only the visible one.
        List<View> imageLists = new ArrayList<>();
        for (int i = 0; i < imagePathList.size(); i++) {
            final ProgressLoadImageView image = new ProgressLoadImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.load(imagePathList.get(i).highthumbnail);
            imageLists.add(image);
            image.setOnloadListener(new ProgressLoadImageView.OnloadListener() {
                @Override
                public void onLoadingComplete(View view) {
                    // Zoom is attached only after loading completes, on the inner image view, and
                    // update() recomputes its matrix for the loaded drawable. A tap on the photo
                    // dismisses the whole dialog, while taps outside the photo do nothing.
                    PhotoViewAttacher mPhotoViewAttacher = new PhotoViewAttacher(image.getAutoLoadImageView());
                    mPhotoViewAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    mPhotoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            ShowAccessoryDialog.this.dismiss();
                        }

                        @Override
                        public void onOutsidePhotoTap() {
                        }
                    });
                    mPhotoViewAttacher.update();

                }
            });
        }
        return imageLists;
    }

}

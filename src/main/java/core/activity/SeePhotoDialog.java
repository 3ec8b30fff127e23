/*
 * Shows a list of image URLs as a swipeable, full-height gallery inside a dialog, with a
 * "current/total" indicator. The constructor only stores the URL list and the starting URL.
 * onCreate finds the indicator and pager, stretches the window to the parent height anchored at
 * bottom center, then calls setData. setData builds one ProgressLoadImageView per URL, puts them
 * in the pager and selects the starting page. When an image finishes loading, a PhotoViewAttacher
 * is attached to it, and tapping the photo dismisses the dialog.
 */
package core.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zxg.common.R;

import core.adapter.ViewPagerAdapter;
import core.windget.HackyViewPager;
import core.windget.ProgressLoadImageView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class SeePhotoDialog extends BaseDialog {
    /**
     * Page order follows this list: page i shows urls.get(i), and the indicator total is
     * urls.size().
     */
    private List<String> urls;
    /**
     * May be null or absent from urls; either way the gallery opens on the first page.
     */
    private String currentUrl;
    TextView news_image_gallery_indicator;
    HackyViewPager viewPager;

    public SeePhotoDialog(Context context, List<String> urls, String currentUrl) {
        super(context, 1.0, 1.0);
        this.urls = urls;
        this.currentUrl = currentUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        news_image_gallery_indicator = (TextView) findViewById(R.id.news_image_gallery_indicator);
        viewPager = (HackyViewPager) findViewById(R.id.news_image_gallery_pager);
        // The attributes are changed and then written back with setAttributes, because changing
        // the object alone does not apply them to the window.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // Must run after the pager lookup above, since setData sets the adapter on viewPager
        // directly.
        setData(urls);
    }

    private void setData(final List<String> urls) {
        //设置图片
        final List<View> views = getViews(urls);
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((ProgressLoadImageView) views.get(position)).load(urls.get(position));
                // For example, selecting position 2 of a 5-URL list shows "3/5".
                news_image_gallery_indicator.setText((position + 1) + "/" + urls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (currentUrl != null) {
            // indexOf returns -1 for a URL that is not in the list, and Math.max turns that into
            // page 0, so the indicator then reads "1/n".
            int currentPoi = Math.max(0, urls.indexOf(currentUrl));
            viewPager.setCurrentItem(currentPoi);
            news_image_gallery_indicator.setText((currentPoi + 1) + "/" + urls.size());
        } else {
            viewPager.setCurrentItem(0);
            news_image_gallery_indicator.setText("1" + "/" + urls.size());
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected int getContentViewId() {
        // The layout must provide the news_image_gallery_indicator and news_image_gallery_pager
        // ids that onCreate looks up.
        return R.layout.see_photo_dialog;
    }

    private List<View> getViews(List<String> urls) {
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < urls.size(); i++) {
            final ProgressLoadImageView image = new ProgressLoadImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Loading starts here for every URL as its view is built, not only for the visible
            // page.
            image.load(urls.get(i));
            views.add(image);

            image.setOnloadListener(new ProgressLoadImageView.OnloadListener() {
                @Override
                public void onLoadingComplete(View view) {
                    // The attacher wraps the inner image from getAutoLoadImageView and is created
                    // only after loading completes, so zoom and tap handling exist only for loaded
                    // images.
                    PhotoViewAttacher mAttacher = new PhotoViewAttacher(image.getAutoLoadImageView());
                    mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            // A tap on the photo closes the whole dialog. onOutsidePhotoTap is
                            // empty, so taps outside the image leave the dialog open.
                            dismiss();
                        }

                        @Override
                        public void onOutsidePhotoTap() {

                        }
                    });
                    // update() makes the attacher recompute its state with the FIT_CENTER scale
                    // type set just above.
                    mAttacher.update();
                }
            });
        }
        return views;
    }
}

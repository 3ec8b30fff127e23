/*
 * Turns the layout given to setContentView(int) into a swipe-to-close screen. The caller's layout
 * goes into a content frame inside slide_layout, and behind it sits an ImageView that shows a
 * preview image passed in the launching Intent. As the panel slides, the preview grows from 85%
 * scale to full size, fades in and moves from an inset offset to zero. When the slide reaches 1,
 * the activity finishes with no transition animation. If the Intent carries no decodable preview
 * image, sliding is turned off.
 */
package core.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;
import com.zxg.common.R;

public class SlidingActivity extends FragmentActivity {
    /**
     * At rest the preview is drawn at 85% of its size, and sliding scales it linearly up to 100%.
     */
    private static final float MIN_SCALE = 0.85f;//最小的缩放比例

    private View mPreview;

    /**
     * Horizontal shift that lines the shrunken preview up with the screen's center. On a
     * 1080px-wide screen it is 1080 * 0.15 / 2 = 81px.
     */
    private float mInitOffset;

    private int titleResId = -1;

    @SuppressLint("NewApi")
    @Override
    public void setContentView(int layoutResID) {
        // The fixed shell layout is set here instead of layoutResID, so every findViewById below
        // looks in slide_layout, and the caller's layout is inflated into its content_view frame.
        super.setContentView(R.layout.slide_layout);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInitOffset = dm.widthPixels * (1 - MIN_SCALE) / 2;
        // mPreview must be an ImageView, because the preview bitmap is later set on it through a
        // cast. The caller's layout is inflated with a null parent, so its MATCH_PARENT size and
        // bottom gravity come from the LayoutParams passed to addView.
        mPreview = findViewById(R.id.iv_preview);
        ((FrameLayout) findViewById(R.id.content_view)).addView(inflater.inflate(layoutResID,
                null), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.BOTTOM));
        ((SlidingLayout) findViewById(R.id.slide_layout)).setShadowResource(R.drawable.sliding_back_shadow);
        ((SlidingLayout) findViewById(R.id.slide_layout)).setSliderFadeColor(Color.TRANSPARENT);
        ((SlidingLayout) findViewById(R.id.slide_layout))
                .setPanelSlideListener(new SlidingLayout.SimpleSlideListener() {
                    // slideOffset is handled in three bands: 0 or below means closed, between 0
                    // and 1 means dragging, and 1 or above means fully slid.
                    public void onPanelSlide(View panel, float slideOffset) {
                        // The View scale, alpha and translation setters need API 11 (Honeycomb),
                        // so older devices go through ViewHelper with the same values.
                        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                        // In the closed state only the scale is reset to MIN_SCALE. Alpha and
                        // translation keep their last values.
                        if (slideOffset <= 0.0) {
                            if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
                                mPreview.setScaleX(MIN_SCALE);
                                mPreview.setScaleY(MIN_SCALE);
                            } else {
                                ViewHelper.setScaleX(mPreview, MIN_SCALE);
                                ViewHelper.setScaleY(mPreview, MIN_SCALE);
                            }
                        } else if (slideOffset < 1.0) {
                            // Interpolates the scale from MIN_SCALE to 1. For example, slideOffset
                            // 0.5 gives 0.85 + 0.5 * 0.15 = 0.925 and, on a 1080px screen,
                            // translationX 81 * 0.5 = 40.5px.
                            float neededScale = MIN_SCALE + Math.abs(slideOffset) * (1 - MIN_SCALE);
                            if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
                                mPreview.setAlpha(slideOffset);
                                mPreview.setTranslationX(mInitOffset * (1 - slideOffset));
                                mPreview.setScaleX(neededScale);
                                mPreview.setScaleY(neededScale);
                            } else {
                                ViewHelper.setAlpha(mPreview, slideOffset);
                                ViewHelper.setTranslationX(mPreview, mInitOffset * (1 - slideOffset));
                                ViewHelper.setScaleX(mPreview, neededScale);
                                ViewHelper.setScaleY(mPreview, neededScale);
                            }
                        } else {
                            // Fully slid: the preview is restored to full size, opacity and
                            // position before the activity closes.
                            if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
                                mPreview.setScaleX(1f);
                                mPreview.setScaleY(1f);
                                mPreview.setAlpha(1f);
                                mPreview.setTranslationX(0);
                            } else {
                                ViewHelper.setScaleX(mPreview, 1f);
                                ViewHelper.setScaleY(mPreview, 1f);
                                ViewHelper.setAlpha(mPreview, 1f);
                                ViewHelper.setTranslationX(mPreview, 0);
                            }
                            finish();
                            // Called right after finish() with zero animations so the default exit
                            // transition is not played.
                            overridePendingTransition(0, 0);
                        }
                    }
                });
        // The extra is expected to hold encoded image bytes that BitmapFactory can decode.
        byte[] bytes = getIntent().getByteArrayExtra(IntentUtils.KEY_PREVIEW_IMAGE);

        if (bytes != null && bytes.length > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // An inSampleSize of 2 halves both dimensions, so a 1080x1920 image decodes to
            // 540x960, a quarter of the pixels.
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            // decodeByteArray returns null for data it cannot decode, and in that case sliding is
            // disabled as when no bytes were passed.
            if (bitmap != null) {
                ((ImageView) mPreview).setImageBitmap(bitmap);
                // The preview starts at MIN_SCALE so it matches the closed-state look set by the
                // slide listener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mPreview.setScaleX(MIN_SCALE);
                    mPreview.setScaleY(MIN_SCALE);
                } else {
                    ViewHelper.setScaleX(mPreview, MIN_SCALE);
                    ViewHelper.setScaleY(mPreview, MIN_SCALE);
                }
            } else {
                ((SlidingLayout) findViewById(R.id.slide_layout)).setSlideable(false);
            }
        } else {
            ((SlidingLayout) findViewById(R.id.slide_layout)).setSlideable(false);
        }
    }
}

/*
 * Shows a product's media as a banner. The first page is a video when a video link is given, and
 * the remaining pages are images. The banner also has a page counter, video and photo toggle
 * buttons and a play overlay. setData stores the URLs and link, builds the pages, installs a
 * single page-change listener, starts the image loads and refreshes the controls. onStateChange
 * recomputes the toggles and the overlay from the current page and the video's release state. Page
 * changes, the video player's callbacks, stop, onResume and onDestroy all call it. onPause,
 * onResume and onDestroy pass the screen's lifecycle on to any video page.
 */
package com.ys.user.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.view.CustomVideo;

import core.activity.SeePhotoDialog;
import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

public class VideoBannerView extends LinearLayout {
    /**
     * Holds the URLs from the last setData. Its size is the counter's denominator, and that count
     * includes the URL used by the video page.
     */
    public List<String> images = new ArrayList<>();
    @ViewInject(R.id.banner)
    BGABanner banner;
    @ViewInject(R.id.more)
    TextView more;
    @ViewInject(R.id.play_btn)
    View play_btn;
    @ViewInject(R.id.goods_video_play_btn)
    View goods_video_play_btn;
    @ViewInject(R.id.goods_pic_play_btn)
    View goods_pic_play_btn;
    @ViewInject(R.id.goods_video_play_tv)
    TextView goods_video_play_tv;
    @ViewInject(R.id.goods_pic_play_tv)
    TextView goods_pic_play_tv;
    public String videoUrl;
    /**
     * Created on the first setData and reused afterwards, so repeated setData calls never register
     * a second listener.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Pages from the latest setData. The single listener reads page 0 from here, so it always sees
     * the current pages rather than those from the first call.
     */
    private List<View> pageViews;

    public VideoBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.goods_banner_view, this);
        x.view().inject(this);
        banner.stopAutoPlay();
        // mutate gives this view its own copy of the drawable, so the alpha of 120 out of 255 does
        // not change other views that share the background.
        more.getBackground().mutate().setAlpha(120);
        goods_video_play_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video toggle and the play overlay both start the video and then animate back
                // to page 0, so the video is on screen while it plays.
                VideoBannerView.this.play();
                banner.setCurrentItem(0, true);
            }
        });
        play_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoBannerView.this.play();
                banner.setCurrentItem(0, true);
            }
        });
        goods_pic_play_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // stop re-runs onStateChange once it has stopped a video page, so the photo toggle
                // becomes selected.
                VideoBannerView.this.stop();
            }
        });
        // All three controls start hidden; only onStateChange shows them, and only when a video
        // page exists.
        goods_video_play_btn.setVisibility(INVISIBLE);
        goods_pic_play_btn.setVisibility(INVISIBLE);
        play_btn.setVisibility(INVISIBLE);
    }

    /**
     * Both toggles are hidden first and shown again only when a video page exists, so an
     * image-only banner shows neither of them. On page 0 with an unreleased video, the video
     * toggle is selected and the overlay is hidden. On page 0 after release, the photo toggle is
     * selected and the overlay shows. On any later page, the photo toggle is selected and the
     * overlay is hidden.
     */
    void onStateChange() {
        goods_video_play_btn.setVisibility(INVISIBLE);
        goods_pic_play_btn.setVisibility(INVISIBLE);
        if (banner.getmViews() != null) {
            for (int i = 0; i < banner.getmViews().size(); i++) {
                View view = banner.getmViews().get(i);
                if (view instanceof GoodsVideoView) {
                    GoodsVideoView videoView = (GoodsVideoView) view;
                    goods_video_play_btn.setVisibility(VISIBLE);
                    goods_pic_play_btn.setVisibility(VISIBLE);
                    if (!videoView.getIsRelase() && banner.getCurrentItem() == 0) {
                        goods_video_play_btn.setSelected(true);
                        goods_pic_play_btn.setSelected(false);
                        play_btn.setVisibility(INVISIBLE);
                    } else {
                        goods_video_play_btn.setSelected(false);
                        goods_pic_play_btn.setSelected(true);
                        play_btn.setVisibility(VISIBLE);
                    }
                    if (banner.getCurrentItem() > 0) {
                        play_btn.setVisibility(INVISIBLE);
                    }
                    goods_video_play_tv.setTextColor(goods_video_play_btn.isSelected() ? Color.WHITE : Color.BLACK);
                    goods_pic_play_tv.setTextColor(goods_pic_play_btn.isSelected() ? Color.WHITE : Color.BLACK);
                    // Alphas of 100 and 150 are applied to mutated copies on each refresh, so
                    // other views sharing these drawables keep their own alpha.
                    goods_video_play_btn.getBackground().mutate().setAlpha(100);
                    goods_pic_play_btn.getBackground().mutate().setAlpha(150);
                }
            }
        }
    }

    public void setData(List<String> images, String videoLink) {
        this.images = images;
        // videoUrl must be assigned before getViews runs, because getViews reads it to decide
        // whether page 0 is a video.
        this.videoUrl = videoLink;
        setVisibility(View.VISIBLE);
        final List<View> views = getViews(images);
        banner.setViews(views);
        pageViews = views;
        if (pageChangeListener == null) {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (VideoBannerView.this.images != null) {
                    // The counter is 1-based, so position 2 of five URLs shows "3/5".
                    more.setText((position + 1) + "/" + VideoBannerView.this.images.size());
                }
                // Leaving page 0 pauses the video there, if page 0 is a video, and shows the
                // counter.
                if (position > 0) {
                    View firstView = pageViews.get(0);
                    if (firstView instanceof GoodsVideoView) {
                        GoodsVideoView videoView = (GoodsVideoView) firstView;
                        videoView.pause();
                    }
                    more.setVisibility(VISIBLE);
                }
                onStateChange();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        banner.addOnPageChangeListener(pageChangeListener);
        }

        // Only image pages load here. The video page got its URL through setData inside getViews,
        // and index i lines up with images because getViews makes one page per URL.
        for (int i = 0, size = views.size(); i < size; i++) {
            View child = views.get(i);
            if (child instanceof AutoLoadImageView) {
                AutoLoadImageView autoLoadImageView = (AutoLoadImageView) child;
                autoLoadImageView.load(images.get(i));
            }
        }

        // The counter starts at "1/n". An empty list leaves the previous counter text.
        if (VideoBannerView.this.images != null && VideoBannerView.this.images.size() > 0) {
            more.setText("1/" + VideoBannerView.this.images.size());
        }
        onStateChange();
        // After onStateChange, the video toggle is forced to selected and the text colours are set
        // to match. With no video page, both toggles remain hidden anyway.
        goods_video_play_btn.setSelected(true);
        goods_pic_play_btn.setSelected(false);
        goods_video_play_tv.setTextColor(goods_video_play_btn.isSelected() ? Color.WHITE : Color.BLACK);
        goods_pic_play_tv.setTextColor(goods_pic_play_btn.isSelected() ? Color.WHITE : Color.BLACK);
    }


    private List<View> getViews(final List<String> bannerInfos) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < bannerInfos.size(); i++) {
            // Page 0 becomes a video only when videoUrl is non-empty. Its URL is still passed to
            // the video view, so the page count equals the URL count either way.
            if (i == 0 && !CommonUtil.isNullOrEmpty(videoUrl)) {
                GoodsVideoView child = new GoodsVideoView(getContext());
                child.setData(bannerInfos.get(i), videoUrl);
                // Every playback event overridden below runs the default handling first and then
                // onStateChange, so the toggles and the overlay follow the player.
                child.videoPlayer.setPlayListener(new CustomVideo.PlayListener() {
                    @Override
                    public void onAutoCompletion() {
                        super.onAutoCompletion();
                        VideoBannerView.this.onStateChange();
                    }

                    @Override
                    public void onCompletion() {
                        super.onCompletion();
                        VideoBannerView.this.onStateChange();
                    }

                    @Override
                    public void onVideoResume() {
                        super.onVideoResume();
                        VideoBannerView.this.onStateChange();
                    }

                    @Override
                    public void onVideoResume(boolean manualPlay) {
                        super.onVideoResume(manualPlay);
                        VideoBannerView.this.onStateChange();
                    }

                    @Override
                    public void onPrepared() {
                        super.onPrepared();
                        VideoBannerView.this.onStateChange();
                    }
                });
                views.add(child);
            } else {
                AutoLoadImageView child = new AutoLoadImageView(getContext());
                child.setScaleType(ImageView.ScaleType.CENTER_CROP);
                child.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                // The index is copied into a final local so the click can open the photo viewer on
                // this page's URL within the full list.
                final int postion = i;
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SeePhotoDialog(getContext(), bannerInfos, bannerInfos.get(postion)).show();
                    }
                });
                views.add(child);
            }
        }
        return views;
    }

    /**
     * onPause, play, stop, onResume and onDestroy each walk the banner's current pages and act on
     * any video page. A null page list means nothing is done to the pages.
     */
    public void onPause() {
        if (banner.getmViews() != null) {
            for (int i = 0; i < banner.getmViews().size(); i++) {
                View view = banner.getmViews().get(i);
                if (view instanceof GoodsVideoView) {
                    GoodsVideoView videoView = (GoodsVideoView) view;
                    videoView.onPause();
                }
            }
        }
    }

    private void play() {
        if (banner.getmViews() != null) {
            for (int i = 0; i < banner.getmViews().size(); i++) {
                View view = banner.getmViews().get(i);
                if (view instanceof GoodsVideoView) {
                    GoodsVideoView videoView = (GoodsVideoView) view;
                    videoView.play();
                }
            }
        }
    }

    private void stop() {
        if (banner.getmViews() != null) {
            for (int i = 0; i < banner.getmViews().size(); i++) {
                View view = banner.getmViews().get(i);
                if (view instanceof GoodsVideoView) {
                    GoodsVideoView videoView = (GoodsVideoView) view;
                    videoView.stop();
                    onStateChange();
                }
            }
        }
    }

    public void onResume() {
        if (banner.getmViews() != null) {
            for (int i = 0; i < banner.getmViews().size(); i++) {
                View view = banner.getmViews().get(i);
                if (view instanceof GoodsVideoView) {
                    GoodsVideoView videoView = (GoodsVideoView) view;
                    videoView.onResume();
                }
            }
        }
        // Controls are refreshed even when there are no pages.
        onStateChange();
    }

    public void onDestroy() {
        if (banner.getmViews() != null) {
            for (int i = 0; i < banner.getmViews().size(); i++) {
                View view = banner.getmViews().get(i);
                if (view instanceof GoodsVideoView) {
                    GoodsVideoView videoView = (GoodsVideoView) view;
                    videoView.onDestroy();
                }
            }
        }
        onStateChange();
    }
}

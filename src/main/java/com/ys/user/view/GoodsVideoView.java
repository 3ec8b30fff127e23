/*
 * Wraps a CustomVideo player for the product detail page. setData sets up one source, a cover
 * image and the fullscreen toggle; the other methods forward playback and lifecycle calls to the
 * player. The host should call setData first and pass its own onPause, onResume and onDestroy
 * through to this view. stop relies on the fullscreen listener that setData installs.
 */
package com.ys.user.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.xutils.x;
import com.ys.entity.SwitchVideoModel;
import com.ys.view.CustomVideo;

import core.util.CommonUtil;
import core.windget.AutoLoadImageView;

import io.dcloud.H54305372.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：商品详情页播放器
 */
public class GoodsVideoView extends LinearLayout {

    @ViewInject(R.id.video_player)
    public CustomVideo videoPlayer;

    public GoodsVideoView(Context context) {
        this(context, null);
    }

    public GoodsVideoView(Context context, AttributeSet attr) {
        super(context, attr);
        inflate(context, R.layout.goods_video_view, this);
        if (!isInEditMode()) {
            x.view().inject(this);

            // Back and close buttons are hidden, so the embedded player shows no navigation
            // controls.
            videoPlayer.getBackButton().setVisibility(View.INVISIBLE);
            videoPlayer.getClose_btn().setVisibility(View.INVISIBLE);
        }
    }

    /***
     * 基础数据加载
     *
     * @param coverUrl
     * @param videoUrl
     */
    public void setData(String coverUrl, String videoUrl) {

        // Without a video URL, the player gets no source, no cover and no fullscreen listener.
        if (CommonUtil.isNullOrEmpty(videoUrl)) {
            return;

        }

        //增加视频源
        SwitchVideoModel switchVideoModel = new SwitchVideoModel("高清", videoUrl);
        // The player takes a list of switchable sources; here the list holds only the one labelled
        // "高清".
        List<SwitchVideoModel> list = new ArrayList<>();
        list.add(switchVideoModel);
        videoPlayer.setUp(list, true, "");

        //增加封面
        AutoLoadImageView imageView = new AutoLoadImageView(this.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.load(coverUrl);
        videoPlayer.setThumbImageView(imageView);
        videoPlayer.getTitleTextView().setVisibility(GONE);
        videoPlayer.getBackButton().setVisibility(View.INVISIBLE);
        videoPlayer.setDialogProgressColor(Color.parseColor("#EEEEEE"), Color.parseColor("#FFFFFF"));
        // The button toggles between modes: from the inline view it opens a window fullscreen, and
        // from fullscreen it returns through onBackFullscreen.
        videoPlayer.getFullscreenButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!videoPlayer.isIfCurrentIsFullscreen()) {
                    videoPlayer.startWindowFullscreen(GoodsVideoView.this.getContext(), false, false);
                } else {
                    videoPlayer.onBackFullscreen();
                }
            }
        });
        videoPlayer.setAutoFullWithSize(true);
    }

    public void play() {
        videoPlayer.play();
    }

    public void pause() {
        videoPlayer.pause();
    }

    /**
     * Simulates a tap on the start button, so the player's own click handling decides whether to
     * start or pause.
     */
    public void toogle() {
        videoPlayer.getStartButton().performClick();
    }

    public void onPause() {
        videoPlayer.onVideoPause();
    }

    public void onResume() {
        videoPlayer.onVideoResume();
    }

    public void onDestroy() {
        videoPlayer.release();
    }

    public Boolean getIsRelase() {
        return videoPlayer.getIsRelase();
    }

    /**
     * Inline, the player is stopped directly. In fullscreen the fullscreen button is clicked
     * instead, and the listener set in setData then leaves fullscreen rather than stopping.
     */
    public void stop() {
        if (!videoPlayer.isIfCurrentIsFullscreen()) {
            videoPlayer.stop();
        } else {
            videoPlayer.getFullscreenButton().performClick();
        }

    }
}

package com.tencent.qcloud.xiaozhibo;

import com.bumptech.glide.Glide;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.xiaozhibo.audience.TCAudienceActivity;

import java.util.LinkedList;

/**
 * Plays the big effects of received gifts one after another on the room's SVGA view.
 */
public class SvgaUtils {
    private final TCAudienceActivity activity;
    private final SVGAImageView svgaImageView;
    private final LinkedList<String> queue = new LinkedList<>();

    public SvgaUtils(TCAudienceActivity activity, SVGAImageView svgaImageView) {
        this.activity = activity;
        this.svgaImageView = svgaImageView;
    }

    public void initAnimator() {
        svgaImageView.setLoops(1);
        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                playNext();
            }
        });
    }

    /** Queues the effect at url; it plays when the ones before it are done. */
    public void startAnimator(String url) {
        queue.add(url);
        if (!svgaImageView.isAnimating()) {
            playNext();
        }
    }

    private void playNext() {
        String url = queue.poll();
        if (url != null && !activity.isFinishing()) {
            Glide.with(activity).load(url).into(svgaImageView);
            svgaImageView.startAnimation();
        }
    }
}

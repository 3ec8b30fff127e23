package com.tencent.qcloud.xiaozhibo.common.widget.video;

import android.view.View;
import android.widget.ProgressBar;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * One small video window of a joined (link-mic) user: the video view, whose user it shows and a
 * loading spinner. It is visible while in use.
 */
public class TCVideoView {
    public TXCloudVideoView videoView;
    public String userID;
    private final ProgressBar loading;
    private boolean used;

    public TCVideoView(TXCloudVideoView videoView) {
        this.videoView = videoView;
        loading = new ProgressBar(videoView.getContext());
        loading.setVisibility(View.GONE);
        videoView.addView(loading);
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
        videoView.setVisibility(used ? View.VISIBLE : View.GONE);
        if (!used) {
            userID = null;
            loading.setVisibility(View.GONE);
        }
    }

    public void startLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    /** Hides the spinner; with remove the window is given up as well. */
    public void stopLoading(boolean remove) {
        loading.setVisibility(View.GONE);
        if (remove) {
            setUsed(false);
        }
    }
}

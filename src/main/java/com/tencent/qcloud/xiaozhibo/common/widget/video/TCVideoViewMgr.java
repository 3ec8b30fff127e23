package com.tencent.qcloud.xiaozhibo.common.widget.video;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qcloud.xiaozhibo.audience.TCAudienceActivity;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Three small video windows stacked on the right of the room for users who join the anchor; a
 * window is handed to a user and given back when the user leaves.
 */
public class TCVideoViewMgr {
    private final TCVideoView[] views = new TCVideoView[3];

    public TCVideoViewMgr(TCAudienceActivity activity, Object listener) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        float density = activity.getResources().getDisplayMetrics().density;
        for (int i = 0; i < views.length; i++) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (100 * density), (int) (150 * density), Gravity.RIGHT | Gravity.BOTTOM);
            params.bottomMargin = (int) ((60 + 160 * i) * density);
            TXCloudVideoView videoView = new TXCloudVideoView(activity);
            content.addView(videoView, params);
            views[i] = new TCVideoView(videoView);
            views[i].setUsed(false);
        }
    }

    public TCVideoView getFirstRoomView() {
        return views[0];
    }

    /** The window already showing the user, or a free one now given to the user, or null. */
    public TCVideoView applyVideoView(String userID) {
        for (TCVideoView view : views) {
            if (view.isUsed() && userID.equals(view.userID)) {
                return view;
            }
        }
        for (TCVideoView view : views) {
            if (!view.isUsed()) {
                view.setUsed(true);
                view.userID = userID;
                return view;
            }
        }
        return null;
    }

    public void recycleVideoView(String userID) {
        for (TCVideoView view : views) {
            if (userID != null && userID.equals(view.userID)) {
                view.setUsed(false);
            }
        }
    }

    public void recycleVideoView() {
        for (TCVideoView view : views) {
            view.setUsed(false);
        }
    }

    /** The video views here keep no playback log, so there is none to show. */
    public void showLog(boolean show) {
    }
}

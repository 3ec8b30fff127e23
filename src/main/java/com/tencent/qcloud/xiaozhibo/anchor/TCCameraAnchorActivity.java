/*
 * The anchor's live screen is built in code: a full-screen camera view with a close button at top
 * right and a status label at top left. The permission check goes to
 * TCCameraAnchorActivityPermissionsDispatcher. checkPerm starts the preview and the push, and
 * onDestroy stops them. Of the four extras set by toActivity, only title and pushUrl are read
 * here.
 */
package com.tencent.qcloud.xiaozhibo.anchor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The anchor's screen of a live room: once camera and storage may be used, the camera preview
 * full screen, pushed to the room's push address, under the room title and whether the push runs,
 * with a button that ends the live.
 */
public class TCCameraAnchorActivity extends Activity {
    private TXCloudVideoView videoView;
    private TextView status;
    /**
     * Null until checkPerm runs.
     */
    TXLivePusher pusher;

    public static void toActivity(Context context, String title, String roomId, String pushUrl, String playUrl) {
        context.startActivity(new Intent(context, TCCameraAnchorActivity.class)
                .putExtra("title", title).putExtra("roomId", roomId)
                .putExtra("pushUrl", pushUrl).putExtra("playUrl", playUrl));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        FrameLayout root = new FrameLayout(this);
        videoView = new TXCloudVideoView(this);
        // Added first, so the button and label are drawn over the video.
        root.addView(videoView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        Button close = new Button(this);
        close.setText("结束直播");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing leads to onDestroy, which stops the push.
                finish();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        status = new TextView(this);
        status.setText(getIntent().getStringExtra("title"));
        root.addView(status, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        setContentView(root);
        // Preview and push start in checkPerm; a refusal ends in checkDenied.
        TCCameraAnchorActivityPermissionsDispatcher.checkPermWithPermissionCheck(this);
    }

    void checkPerm() {
        pusher = new TXLivePusher(this);
        pusher.startCameraPreview(videoView);
        // Only a return of 0 counts as pushing.
        boolean pushing = pusher.startPusher(getIntent().getStringExtra("pushUrl")) == 0;
        // Appended to the title, so the label reads like "title 直播中".
        status.append(pushing ? " 直播中" : " 推流失败");
    }

    /**
     * Leaves the screen without creating a pusher.
     */
    void checkDenied() {
        Toast.makeText(this, "需要开启相机和存储权限才能直播", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to the dispatcher so it can go on to checkPerm or checkDenied.
        TCCameraAnchorActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        // The pusher is null when permission was refused or never granted; the push is stopped
        // before the preview.
        if (pusher != null) {
            pusher.stopPusher();
            pusher.stopCameraPreview(true);
        }
        super.onDestroy();
    }
}

/*
 * Builds a VideoView in code with a media controller as the whole screen and starts the given path
 * at once.
 */
package com.ys.user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video at the "path" extra full screen, titled with the "title" extra.
 */
public class PlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        VideoView video = new VideoView(this);
        // The transition name lets a shared-element transition into this screen match the view.
        video.setTransitionName("IMG_TRANSITION");
        video.setMediaController(new MediaController(this));
        setContentView(video);
        String path = getIntent().getStringExtra("path");
        // Without a path the empty player is shown and nothing starts.
        if (path != null) {
            video.setVideoPath(path);
            video.start();
        }
    }
}

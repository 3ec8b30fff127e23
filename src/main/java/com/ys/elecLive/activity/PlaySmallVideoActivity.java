package com.ys.elecLive.activity;

import com.ys.user.activity.PlayActivity;

/**
 * Plays a short video of an e-live post (extras "path" and "title").
 */
public class PlaySmallVideoActivity extends PlayActivity {
}

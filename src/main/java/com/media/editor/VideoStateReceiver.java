package com.media.editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Local broadcasts of the feed video player: when the video paused or ended elsewhere, the
 * floating player tracker of the shell is hidden.
 */
class VideoStateReceiver extends BroadcastReceiver {
    final MainActivity activity;

    VideoStateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || activity.isFinishing()) {
            return;
        }
        String action = intent.getAction();
        if (MainActivity.ACTION_VIDEO_PAUSED.equals(action) || MainActivity.ACTION_VIDEO_COMPLETED.equals(action)) {
            activity.doHiddenViewTracker(true);
        }
    }
}

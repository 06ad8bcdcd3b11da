/*
 * Keeps the texture view's aspect ratio in step with the video for play(). Width 1920 and height
 * 1080 give about 1.78, and a height of 0 gives Infinity or NaN through float division.
 */
package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

class VideoSizeAdapter implements IQHVCPlayer.OnVideoSizeChangedListener {
    final VideoPlayer player;

    VideoSizeAdapter(VideoPlayer playerHelper) {
        player = playerHelper;
    }

    @Override
    public void onVideoSizeChanged(int handle, int width, int height) {
        if (player.view != null) {
            player.view.setVideoRatio((float) width / height);
        }
    }
}

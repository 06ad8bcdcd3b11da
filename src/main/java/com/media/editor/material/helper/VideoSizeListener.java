/*
 * Aspect-ratio listener for playWithProxy. It divides width by height as floats, so 1280 by 720
 * sets about 1.78, and nothing happens while the view is null.
 */
package com.media.editor.material.helper;

import com.qihoo.videocloud.IQHVCPlayer;

class VideoSizeListener implements IQHVCPlayer.OnVideoSizeChangedListener {
    final VideoPlayer player;

    VideoSizeListener(VideoPlayer playerHelper) {
        player = playerHelper;
    }

    @Override
    public void onVideoSizeChanged(int handle, int width, int height) {
        if (player.view != null) {
            player.view.setVideoRatio((float) width / height);
        }
    }
}

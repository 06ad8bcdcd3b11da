package com.media.editor.publish;

import com.qihoo.videocloud.IQHVCPlayer;

/**
 * Keeps the preview's aspect ratio in step with the decoded video size.
 */
class VideoSizeListener implements IQHVCPlayer.OnVideoSizeChangedListener
{
    final ComposeFragment publishFragment;

    VideoSizeListener(ComposeFragment publishFragment)
    {
        this.publishFragment = publishFragment;
    }

    @Override
    public void onVideoSizeChanged(int handle, int width, int height)
    {
        if (publishFragment.playerView == null)
        {
            return;
        }
        // Width over height, so 1080 by 1920 gives 0.5625. A height of 0 gives an
        // infinite or NaN ratio.
        float videoRatio = (float) width / (float) height;
        publishFragment.playerView.setVideoRatio(videoRatio);
    }
}

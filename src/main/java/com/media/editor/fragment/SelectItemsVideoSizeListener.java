package com.media.editor.fragment;

import com.media.editor.scan.MediaBean;
import com.qihoo.videocloud.IQHVCPlayer;

/**
 * Fits the preview view to the ratio of the video being played.
 */
class SelectItemsVideoSizeListener implements IQHVCPlayer.OnVideoSizeChangedListener {
    final Fragment_SelectItems owner;
    final MediaBean mediaBean;

    SelectItemsVideoSizeListener(Fragment_SelectItems fragment, MediaBean mediaBean) {
        this.owner = fragment;
        this.mediaBean = mediaBean;
    }

    @Override
    public void onVideoSizeChanged(int handle, int width, int height) {
        if (owner.playView == null || handle <= 0 || width <= 0) {
            return;
        }
        owner.playView.setVideoRatio(handle / (float) width);
    }
}

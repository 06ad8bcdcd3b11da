package com.media.editor.fragment;

import android.graphics.Bitmap;

import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.ImageUtils;

/**
 * The clip's source thumbnail is loaded (SlideController.reloadClips): it is kept on the ClipInfo
 * built for that clip and the track is redrawn, unless the clip has been removed since.
 */
class ThumbnailCallback implements ImageUtils.OnResourceReadyListener {
    final SlideController controller;
    final ClipInfo clipInfo;
    final MediaData data;

    ThumbnailCallback(SlideController controller, ClipInfo clipInfo, MediaData data) {
        this.controller = controller;
        this.clipInfo = clipInfo;
        this.data = data;
    }

    @Override
    public void onResourceReady(Bitmap resource) {
        clipInfo.thumbnail = resource;
        if (controller.frameSlideView != null && SlideController.getClipInfoMap().containsValue(clipInfo)) {
            controller.frameSlideView.invalidate();
        }
    }
}

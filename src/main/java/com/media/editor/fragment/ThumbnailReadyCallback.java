/*
 * Receives a clip's thumbnail once it has loaded and stores it on the same ClipInfo that
 * SlideFragment put in its timeline, so the strip finds the bitmap there.
 */
package com.media.editor.fragment;

import android.graphics.Bitmap;

import com.media.editor.util.ImageUtils;

class ThumbnailReadyCallback implements ImageUtils.OnResourceReadyListener {
    final ClipInfo clipInfo;
    final SlideFragment fragment;

    ThumbnailReadyCallback(SlideFragment fragment, ClipInfo clipInfo) {
        this.fragment = fragment;
        this.clipInfo = clipInfo;
    }

    @Override
    public void onResourceReady(Bitmap resource) {
        clipInfo.thumbnail = resource;
    }
}

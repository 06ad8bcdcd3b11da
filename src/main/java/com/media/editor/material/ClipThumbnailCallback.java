/*
 * Stores a bitmap delivered by ImageUtils.loadBitmapCallback as the thumbnail of the clip passed
 * in; KeyFramesFragment.bindMediaData creates one for each clip it binds.
 */
package com.media.editor.material;

import android.graphics.Bitmap;

import com.media.editor.fragment.ClipInfo;
import com.media.editor.util.ImageUtils;

class ClipThumbnailCallback implements ImageUtils.OnResourceReadyListener {
    final KeyFramesFragment host;
    final ClipInfo clip;

    ClipThumbnailCallback(KeyFramesFragment host, ClipInfo clip) {
        this.host = host;
        this.clip = clip;
    }

    @Override
    public void onResourceReady(Bitmap bitmap) {
        clip.thumbnail = bitmap;
    }
}

/*
 * Receives the asynchronously loaded bitmap for one clip and stores it as that clip's thumbnail;
 * the owner fragment is only stored.
 */
package com.media.editor.simpleEdit;

import android.graphics.Bitmap;

import com.media.editor.fragment.ClipInfo;
import com.media.editor.util.ImageUtils;

class ThumbnailCallback implements ImageUtils.OnResourceReadyListener {
    final SlideAxisFragment owner;
    final ClipInfo clip;

    ThumbnailCallback(SlideAxisFragment owner, ClipInfo clip) {

        this.owner = owner;
        this.clip = clip;
    }

    @Override
    public void onResourceReady(Bitmap bitmap) {
        clip.thumbnail = bitmap;
    }
}

/*
 * Puts the bitmap delivered by ImageUtils onto the owner's current sticker, replacing the one
 * addPictureSticker set first.
 */
package com.media.editor.material.helper;

import android.graphics.Bitmap;

import com.media.editor.util.ImageUtils;

class StickerBitmapCallback implements ImageUtils.OnResourceReadyListener {
    private final PipControllerHelper owner;

    StickerBitmapCallback(PipControllerHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onResourceReady(Bitmap bitmap) {
        owner.sticker.setBitmap(bitmap);
    }
}

/*
 * Glide listener for the friend picture that marks it loaded on the shared dialog and, with
 * CodeImageLoadListener, starts the capture when both images have arrived.
 */
package com.media.editor.util;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class FriendPicLoadListener implements RequestListener<Drawable> {
    final QrCodeShareDialog dialog;

    FriendPicLoadListener(QrCodeShareDialog qrcodesharedialog) {
        this.dialog = qrcodesharedialog;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e,
                 Object model,
                 Target<Drawable> target,
                 boolean firstResource) {
        // Returning false leaves failure handling to Glide; friendPicLoaded stays false, so the
        // capture never starts.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource,
                 Object model,
                 Target<Drawable> target,
                 DataSource dataSource,
                 boolean firstResource) {
        // Sending message 1 only when the code image is already in means the capture waits for
        // whichever load finishes last; returning false lets Glide set the image.
        this.dialog.friendPicLoaded = true;
        if (this.dialog.codeImgLoaded) {
            this.dialog.handler.sendEmptyMessage(1);
        }
        return false;
    }
}

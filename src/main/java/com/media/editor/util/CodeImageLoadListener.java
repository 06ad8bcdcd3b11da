/*
 * Glide listener for the code image that records its arrival on the shared dialog and, paired with
 * FriendPicLoadListener, starts one capture once both images are in.
 */
package com.media.editor.util;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class CodeImageLoadListener implements RequestListener<Drawable> {
    final QrCodeShareDialog dialog;

    CodeImageLoadListener(QrCodeShareDialog qrcodesharedialog) {
        this.dialog = qrcodesharedialog;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e,
                 Object model,
                 Target<Drawable> target,
                 boolean firstResource) {
        // Returning false lets Glide handle the failure; the flag stays unset, so no capture is
        // triggered.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource,
                 Object model,
                 Target<Drawable> target,
                 DataSource dataSource,
                 boolean firstResource) {
        // Whichever listener finishes second sees the other flag already set and sends message 1,
        // so the capture runs once after both loads; returning false lets Glide still draw the
        // image.
        this.dialog.codeImgLoaded = true;
        if (this.dialog.friendPicLoaded) {
            this.dialog.handler.sendEmptyMessage(1);
        }
        return false;
    }
}

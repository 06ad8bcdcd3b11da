/*
 * Applies the same caching rule to the self-run image loaded by loadPlatImage: success stores the
 * drawable for bannerType 4 or 6. Both callbacks return false so Glide still handles the target
 * itself. This listener and the ad picture listener write the same cachedDrawable field, so the
 * later successful load wins.
 */
package com.media.editor.homepage;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class BannerImageLoadListener2 implements RequestListener<Drawable> {
    final BannerController host;

    BannerImageLoadListener2(BannerController host) {
        this.host = host;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (host.bannerType == 6 || host.bannerType == 4) {
            host.cachedDrawable = resource;
        }
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }
}

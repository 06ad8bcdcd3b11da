/*
 * Glide listener for the ad icon requested in loadIcon. It hides host.iconView when loading fails
 * and shows it when the image is ready, so a missing icon leaves no empty space. Both callbacks
 * return false, so Glide still carries on with its normal handling of the target, such as setting
 * the loaded drawable.
 */
package com.media.editor.homepage;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class PlatIconLoadListener implements RequestListener<Drawable> {
    final BannerController host;

    PlatIconLoadListener(BannerController host) {
        this.host = host;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        host.iconView.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        host.iconView.setVisibility(View.VISIBLE);
        return false;
    }
}

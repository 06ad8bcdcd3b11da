/*
 * Glide request listener for transition preview images in CutToFragment's adapter. It logs load
 * failures with their exception. Both callbacks return false, so Glide still handles the result
 * itself, setting the image or the error drawable on the target.
 */
package com.media.editor.material;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.media.editor.Course.CourseLogger;

class PicLoadListener implements RequestListener<Drawable> {
    final CutToFragment.TransitionAdapter holder;

    PicLoadListener(CutToFragment.TransitionAdapter holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        CourseLogger.log("trace02","CutToFragment-setPic-onResourceReady-GlideException->"+e);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}

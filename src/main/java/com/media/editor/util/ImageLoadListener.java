/*
 * Glide request listener that reports only load failures to an ImageUtils.ImageLoadCallback;
 * onLoadStart is never called from here. Both methods return false, so Glide still runs its normal
 * handling on the target, such as showing the error drawable. The callback is used without a null
 * check, so it must be non-null.
 */
package com.media.editor.util;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class ImageLoadListener implements RequestListener<Drawable> {
   final ImageUtils.ImageLoadCallback callback;

   ImageLoadListener(ImageUtils.ImageLoadCallback callback) {
      this.callback = callback;
   }

   @Override
   public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
      this.callback.onLoadFailed();
      return false;
   }

   @Override
   public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
      return false;
   }
}

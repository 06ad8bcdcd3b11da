/*
 * Shows a loaded bitmap in an ImageView and picks the scale type by orientation. Portrait bitmaps
 * (width below height) use FIT_CENTER so the whole image stays visible. Square or landscape
 * bitmaps use CENTER_CROP to fill the view; for example, 600x800 fits and 800x800 crops.
 * ImageUtils.loadFitImage uses this target.
 */
package com.media.editor.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

final class FitCenterTarget extends SimpleTarget<Bitmap> {
   final ImageView imageView;

   FitCenterTarget(ImageView imageView) {
      this.imageView = imageView;
   }

   @Override
   public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
      if (bitmap.getWidth() < bitmap.getHeight()) {
         this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      } else {
         this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      }

      this.imageView.setImageBitmap(bitmap);
   }
}

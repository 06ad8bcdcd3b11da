/*
 * Passes each bitmap Glide loads to its OnResourceReadyListener, skipping the call when the
 * listener is null; ImageUtils.loadBitmapCallback uses it with a 224x224 override.
 */
package com.media.editor.util;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

final class ResourceCallbackTarget extends SimpleTarget<Bitmap> {
   final ImageUtils.OnResourceReadyListener callback;

   ResourceCallbackTarget(ImageUtils.OnResourceReadyListener callback) {
      this.callback = callback;
   }

   @Override
   public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
      if (this.callback != null) {
         this.callback.onResourceReady(bitmap);
      }

   }
}

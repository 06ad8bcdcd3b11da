/*
 * Crops a loaded bitmap to a fractional rectangle, blurs it with BitmapBlur.stackBlur and shows
 * the result on a view. ImageUtils.loadCroppedImage creates one target per request, holding the
 * crop fractions, blur radius and view, and Glide then calls onResourceReady with the decoded
 * bitmap. An ImageView gets the blurred bitmap as its image; any other view gets it as a
 * BitmapDrawable background.
 */
package com.media.editor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.media.editor.helper.BitmapBlur;

final class BitmapCropTarget extends SimpleTarget<Bitmap> {
   /**
    * Each crop value is a fraction of the bitmap's width or height that gives an edge position
    * measured from the left or top, not a margin. A value of 0 or below keeps that edge at the
    * bitmap border. Values are expected to lie within 0 to 1 so that the region stays inside the
    * bitmap.
    */
   final float cropLeft;
   final float cropTop;
   final float cropRight;
   final float cropBottom;
   final int cornerRadius;
   final View targetView;
   final Context context;

   BitmapCropTarget(float cropLeft, float cropTop, float cropRight, float cropBottom, int cornerRadius, View targetView, Context context) {
      this.cropLeft = cropLeft;
      this.cropTop = cropTop;
      this.cropRight = cropRight;
      this.cropBottom = cropBottom;
      this.cornerRadius = cornerRadius;
      this.targetView = targetView;
      this.context = context;
   }

   @Override
   public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
      if (bitmap != null && !bitmap.isRecycled()) {
         int width = bitmap.getWidth();
         int height = bitmap.getHeight();
         int left = 0;
         int top = 0;
         if (this.cropLeft > 0.0F) {
            left = (int)((float)width * this.cropLeft);
         }

         if (this.cropTop > 0.0F) {
            top = (int)((float)height * this.cropTop);
         }

         int right = width;
         int bottom = height;
         if (this.cropRight > 0.0F) {
            right = (int)((float)width * this.cropRight);
         }

         if (this.cropBottom > 0.0F) {
            bottom = (int)((float)height * this.cropBottom);
         }

         // Example: a 1000x500 bitmap with cropLeft 0.1, cropRight 0.9 and no top or bottom crop
         // gives left 100 and right 900, so an 800x500 region starting at (100, 0). If cropRight
         // were 0.05, the width would come out negative and the full bitmap would be kept.
         width = right - left;
         height = bottom - top;
         // The crop is applied only when the rectangle is positive.
         // Otherwise the full bitmap is blurred.
         Bitmap source = bitmap;
         if (width > 0 && height > 0) {
            Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
            // The source bitmap belongs to the image loader and is not recycled here; only
            // the intermediate copy is freed once the blur no longer needs it.
            bitmap = cropped;
         }

         // The cornerRadius field is passed here as the blur radius; nothing rounds corners in
         // this class.
         Bitmap blurred = BitmapBlur.stackBlur(bitmap, this.cornerRadius);
         if (bitmap != source) {
            bitmap.recycle();
         }
         // A null or recycled blur result leaves the view unchanged.
         if (blurred != null && !blurred.isRecycled()) {
            if (this.targetView instanceof ImageView) {
               ((ImageView)this.targetView).setImageBitmap(blurred);
            } else {
               this.targetView.setBackground(new BitmapDrawable(this.context.getResources(), blurred));
            }
         }

      }
   }
}

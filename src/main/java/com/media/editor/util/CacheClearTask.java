/*
 * Clears Glide's disk cache for the stored context when run; ImageUtils.clearCache hands it to
 * ThreadUtils2.
 */
package com.media.editor.util;

import android.content.Context;

import com.bumptech.glide.Glide;

final class CacheClearTask implements Runnable {
   final Context context;

   CacheClearTask(Context context) {
      this.context = context;
   }

   @Override
   public void run() {
      Glide.get(this.context).clearDiskCache();
   }
}

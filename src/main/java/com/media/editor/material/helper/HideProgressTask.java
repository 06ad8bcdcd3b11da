/*
 * Runnable run on the UI thread when a tag response arrives; it hides the callback's progress bar
 * if present.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideProgressTask implements Runnable {
   final TagRequestCallback callback;

   HideProgressTask(TagRequestCallback cb) {
      this.callback = cb;
   }

   public void run() {
      if (null != this.callback.progressBar) {
         this.callback.progressBar.setVisibility(View.GONE);
      }

   }
}

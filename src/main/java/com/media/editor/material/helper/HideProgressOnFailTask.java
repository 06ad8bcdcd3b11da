/*
 * Runnable run on the UI thread after a failed tag request; it hides the callback's progress bar
 * if there is one.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideProgressOnFailTask implements Runnable {
   final TagRequestCallback callback;

   HideProgressOnFailTask(TagRequestCallback cb) {
      this.callback = cb;
   }

   public void run() {
      if (null != this.callback.progressBar) {
         this.callback.progressBar.setVisibility(View.GONE);
      }

   }
}

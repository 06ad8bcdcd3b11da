/*
 * Reports an unzip problem found before extraction starts. On the UI thread it passes the message
 * to UnzipCallback.onError and hides the status view; each step is skipped when its target is
 * null.
 */
package com.media.editor.material;

import android.view.View;
import android.widget.TextView;

class UnzipErrorRunnable implements Runnable {
    final MaterialBaseHelper owner;
    final MaterialBaseHelper.UnzipCallback callback;
    final String message;
    final TextView view;

    UnzipErrorRunnable(MaterialBaseHelper owner, MaterialBaseHelper.UnzipCallback callback, String message, TextView view) {
        this.owner = owner;
        this.callback = callback;
        this.message = message;
        this.view = view;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.onError(message);
        }

        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}

/*
 * Makes the given text view visible when run; the view must be non-null, and the stored
 * StickerHelper is never read here.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.TextView;

class ShowTextTask implements Runnable {
    final StickerHelper stickerHelper;
    final TextView view;

    ShowTextTask(StickerHelper stickerHelper, TextView view) {
        this.stickerHelper = stickerHelper;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
    }
}

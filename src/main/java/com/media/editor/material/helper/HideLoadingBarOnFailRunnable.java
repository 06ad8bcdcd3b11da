/*
 * Hides the animation-sticker loading bar after a failed request, if a bar was given.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideLoadingBarOnFailRunnable implements Runnable {

    final AnimationStickerHttpCallback owner;

    HideLoadingBarOnFailRunnable(AnimationStickerHttpCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.bar != null) {
            owner.bar.setVisibility(View.GONE);
        }
    }
}

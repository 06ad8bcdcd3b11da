/*
 * Hides the animation-sticker loading bar after a response, if a bar was given.
 */
package com.media.editor.material.helper;

import android.view.View;

class HideLoadingBarRunnable implements Runnable {

    final AnimationStickerHttpCallback owner;

    HideLoadingBarRunnable(AnimationStickerHttpCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.bar != null) {
            owner.bar.setVisibility(View.GONE);
        }
    }
}

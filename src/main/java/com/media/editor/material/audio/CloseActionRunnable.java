/*
 * Runnable that closes the pixelation panel by calling cancel(true), so the panel closes without
 * first running the apply action.
 */
package com.media.editor.material.audio;

class CloseActionRunnable implements Runnable {
    final PixelationFragment fragment;

    CloseActionRunnable(PixelationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.cancel(true);
    }
}

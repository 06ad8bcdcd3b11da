package com.media.editor.material;

/**
 * Runs when its transition entry is built; giving an entry a runnable marks it as the last one
 * of its group, which the transition strip draws with a gap after it.
 */
class SlideDownRunnable implements Runnable {
    @Override
    public void run() {
    }
}

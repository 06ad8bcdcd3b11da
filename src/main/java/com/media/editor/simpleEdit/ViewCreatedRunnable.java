package com.media.editor.simpleEdit;

/**
 * First layout pass done: the slots get their shown ratios from the template and the canvas.
 */
class ViewCreatedRunnable implements Runnable {
    final Fragment_SplitScreen screen;

    ViewCreatedRunnable(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.updateItemRatios();
    }
}

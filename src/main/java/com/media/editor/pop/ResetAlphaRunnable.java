package com.media.editor.pop;

/**
 * Passed to playLayoutAnimationThen from showThen; makes the pop's view, which showThen made
 * transparent, visible again when its items start to slide in.
 */
class ResetAlphaRunnable implements Runnable {
    final LayoutPop pop;

    ResetAlphaRunnable(LayoutPop pop) {
        this.pop = pop;
    }

    @Override
    public void run() {
        pop.view.setAlpha(1f);
    }
}

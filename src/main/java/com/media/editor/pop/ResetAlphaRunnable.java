package com.media.editor.pop;

/**
 * Passed to playLayoutAnimationThen from showThen; sets the pop's view alpha to 0 when run.
 */
class ResetAlphaRunnable implements Runnable {
    final LayoutPop pop;

    ResetAlphaRunnable(LayoutPop pop) {
        this.pop = pop;
    }

    @Override
    public void run() {
        pop.view.setAlpha(0f);
    }
}

/*
 * Passed to playLayoutAnimationThen from hideThen; makes the hiding pop's view fully transparent.
 */
package com.media.editor.pop;

class ResetAlphaOnEndRunnable implements Runnable {
    final LayoutPop pop;

    ResetAlphaOnEndRunnable(LayoutPop pop) {
        this.pop = pop;
    }

    @Override
    public void run() {
        pop.view.setAlpha(0f);
    }
}

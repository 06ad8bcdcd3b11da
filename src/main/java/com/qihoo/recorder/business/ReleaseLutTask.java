/*
 * Runnable that removes and frees the renderer's LUT pass through releaseLut.
 */
package com.qihoo.recorder.business;

class ReleaseLutTask implements Runnable {
    final EffectChainView view;
    ReleaseLutTask(EffectChainView view) {
        this.view = view;
    }
    @Override
    public void run() {
        view.renderer.releaseLut();
    }
}

/*
 * Runnable that sets the final gray flag and ratio on the renderer's LUT pass through finishLut,
 * which then detaches that filter reference.
 */
package com.qihoo.recorder.business;

class GrayRatioTask implements Runnable {
    final EffectChainView view;
    final boolean gray;
    final float ratio;

    GrayRatioTask(EffectChainView view, boolean gray, float ratio) {
        this.view = view;
        this.gray = gray;
        this.ratio = ratio;
    }

    @Override
    public void run() {
        view.renderer.finishLut(gray, ratio);
    }
}

/*
 * Runnable that frees both beauty filters through the view's renderer; it does nothing when the
 * renderer is null.
 */
package com.qihoo.recorder.business;

class ReleaseBeautyTask implements Runnable {
    final EffectChainView view;

    ReleaseBeautyTask(EffectChainView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.renderer != null) {
            view.renderer.releaseBeauty();
        }
    }
}

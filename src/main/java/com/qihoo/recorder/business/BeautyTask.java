/*
 * Runnable that hands a beauty setting and the vision API to the view's renderer, then turns off
 * skip-detect; it does nothing when the renderer is null.
 */
package com.qihoo.recorder.business;

import com.qihoo.vision.QhActionApi;

class BeautyTask implements Runnable {
    final EffectChainView view;
    final BeautyBean beautyBean;
    final QhActionApi api;

    BeautyTask(EffectChainView view, BeautyBean beautyBean, QhActionApi api) {
        this.view = view;
        this.beautyBean = beautyBean;
        this.api = api;
    }

    @Override
    public void run() {
        if (view.renderer != null) {
            view.renderer.setBeauty(beautyBean, api);
            // Passes false as the skip-detect flag, so the style filter that setBeauty just
            // created or updated does not skip detection.
            view.renderer.setBeautyEnabled(false);
        }
    }
}

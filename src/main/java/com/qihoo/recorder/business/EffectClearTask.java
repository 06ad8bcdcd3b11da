/*
 * Empties the view's pin-in-pic overlay list so onDrawFrame draws none; does nothing if none were
 * ever added.
 */
package com.qihoo.recorder.business;

class EffectClearTask implements Runnable {
    final CameraEffectView view;
    EffectClearTask(CameraEffectView view){
        this.view = view;
    }

    @Override public void run() {
        if (view.pinInPicEffects != null){
            view.pinInPicEffects.clear();
        }
    }
}

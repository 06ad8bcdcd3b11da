/*
 * Adds one pin-in-pic overlay. It creates the list on first use, builds a PinInPicEffect holding
 * the ClipOption under pin_in_pic_bean and appends it; onDrawFrame draws it each frame until it
 * finishes.
 */
package com.qihoo.recorder.business;

import com.qihoo.render.effect.PinInPicEffect;

import java.util.LinkedList;

class PinInPicTask implements Runnable {
    final CameraEffectView view;
    final ClipOption option;

    PinInPicTask(CameraEffectView view, ClipOption bean) {
        this.view = view;
        this.option = bean;
    }

    @Override public void run() {
        if (view.pinInPicEffects == null) view.pinInPicEffects = new LinkedList<>();
        PinInPicEffect pinInPic = new PinInPicEffect(view.getContext());
        pinInPic.setParam("pin_in_pic_bean", option);
        view.pinInPicEffects.add(pinInPic);
    }
}

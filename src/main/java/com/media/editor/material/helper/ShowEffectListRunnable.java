/*
 * Posted by LightEffectResponseCallback after a reply is parsed; it shows the content view and
 * hands the list to the listener.
 */
package com.media.editor.material.helper;

class ShowEffectListRunnable implements Runnable {
    final LightEffectResponseCallback owner;

    ShowEffectListRunnable(LightEffectResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A null list is left to dispatchResult, which reports the error.
        if (owner.helper.effectList != null) {
            //显示布局
            if (owner.layout != null) {
                owner.layout.showContent();
            }
            if (owner.helper.listener != null)
                owner.helper.listener.onLoaded(owner.helper.effectList);
        }
    }
}

/*
 * Switches the page layout to its content view; posted at the start of onResponse so the loading
 * state ends whatever the reply holds.
 */
package com.media.editor.material.helper;

class ShowLayoutRunnable implements Runnable {

    final LightEffectResponseCallback owner;

    ShowLayoutRunnable(LightEffectResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.layout != null) {
            owner.layout.showContent();
        }
    }
}

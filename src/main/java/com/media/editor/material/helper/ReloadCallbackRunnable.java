/*
 * Hides the owner's page-state loading view when one is set.
 */
package com.media.editor.material.helper;

class ReloadCallbackRunnable implements Runnable {

    final AnimResponseCallback owner;

    ReloadCallbackRunnable(AnimResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.pageStateLayout != null) {
            owner.pageStateLayout.hideLoading();
        }
    }
}

/*
 * Hides the owner's page-state loading view when one is set.
 */
package com.media.editor.material.helper;

class RetryCallbackRunnable implements Runnable {

    final AnimResponseCallback owner;

    RetryCallbackRunnable(AnimResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.pageStateLayout != null) {
            this.owner.pageStateLayout.hideLoading();
        }

    }
}

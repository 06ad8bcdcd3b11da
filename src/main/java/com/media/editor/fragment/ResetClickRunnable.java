/*
 * Runs one second after a next-button tap and sets isCanClick back, so PackagingFragment's export
 * dialog can open again.
 */
package com.media.editor.fragment;

class ResetClickRunnable implements Runnable {
    final PackagingFragment packagingFragment;

    ResetClickRunnable(PackagingFragment packagingFragment) {
        this.packagingFragment = packagingFragment;

    }

    @Override
    public void run() {
        packagingFragment.isCanClick = true;
    }
}

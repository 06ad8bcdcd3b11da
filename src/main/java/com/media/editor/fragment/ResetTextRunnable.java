/*
 * Clears the fragment's current label and sets its ad index from EditFragment's shared offset.
 */
package com.media.editor.fragment;

/**
 * 交替文本runnable
 */
 class ResetTextRunnable implements Runnable {

    final DelayedResetRunnable parent;

    ResetTextRunnable(DelayedResetRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.currentLabel = "";
        // The shared offset is cast to int before it is passed to setAdIndex.
        parent.fragment.setAdIndex((int) EditFragment.getSharedOffset());
    }
}

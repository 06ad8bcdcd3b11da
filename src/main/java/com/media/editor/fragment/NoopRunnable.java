/*
 * Runnable whose run method does nothing when it is called.
 */
package com.media.editor.fragment;

class NoopRunnable implements Runnable {
    final FragmentEditPopListener owner;

    NoopRunnable(FragmentEditPopListener adapter) {
        this.owner = adapter;
    }

    public void run() {
    }
}

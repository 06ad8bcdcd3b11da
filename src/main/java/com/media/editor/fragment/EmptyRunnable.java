/*
 * run has an empty body, so executing it changes no state.
 */
package com.media.editor.fragment;

/**
 * 空Runnable
 */
class EmptyRunnable implements Runnable {

    final EditFragment fragment;

    EmptyRunnable(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

    }
}

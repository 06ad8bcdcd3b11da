/*
 * run has an empty body, so executing it changes no state.
 */
package com.media.editor.fragment;

/**
 * 无操作Runnable
 */
 class NoOpRunnable implements Runnable {

    final EditFragment fragment;

    NoOpRunnable(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

    }
}

package com.media.editor.fragment;

class NoopRunnable implements Runnable {
    final EditPopAdapter owner;

    NoopRunnable(EditPopAdapter adapter) {
        this.owner = adapter;
    }

    /**
     * Does nothing.
     */
    public void run() {
    }
}

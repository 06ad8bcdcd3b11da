/*
 * Runnable posted after a typeface load error; when run, it rebuilds the owner fragment's grid
 * adapter.
 */
package com.media.editor.material.fragment;

class AdapterRefreshRetryTask implements Runnable {
    final SubtitleTabItemFragment owner;

    AdapterRefreshRetryTask(SubtitleTabItemFragment itemFragment) {
        owner = itemFragment;
    }

    @Override
    public void run() {
        owner.setupAdapter();
    }
}

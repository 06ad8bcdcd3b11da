/*
 * Runnable posted after the typeface list arrives; when run, it rebuilds the owner fragment's grid
 * adapter.
 */
package com.media.editor.material.fragment;

class AdapterRefreshTask2 implements Runnable {
    final SubtitleTabItemFragment owner;

    AdapterRefreshTask2(SubtitleTabItemFragment itemFragment) {
        owner = itemFragment;
    }

    @Override
    public void run() {
        owner.setupAdapter();
    }
}

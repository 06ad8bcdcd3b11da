/*
 * Runnable whose only work is calling applyPanelType on the edit fragment it holds.
 */
package com.media.editor.fragment;

class RefreshVideoTask implements Runnable {
    final EditFragment fragment;

    RefreshVideoTask(EditFragment editFragment) {
        this.fragment = editFragment;
    }

    @Override
    public void run() {
        this.fragment.applyPanelType();
    }
}

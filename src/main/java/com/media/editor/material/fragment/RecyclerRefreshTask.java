/*
 * Runnable that rebuilds the recycler font dialog's list when run, so the rebuild can be posted to
 * run later.
 */
package com.media.editor.material.fragment;

class RecyclerRefreshTask implements Runnable {
    final FragmentDialogFontTypefaceRecyclerV adapter;

    RecyclerRefreshTask(FragmentDialogFontTypefaceRecyclerV adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.setupRecycler();
    }
}

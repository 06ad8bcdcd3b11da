package com.media.editor.material.fragment;

class RecyclerV2RefreshTask implements Runnable {
    final FragmentDialogFontTypefaceRecyclerV2 adapter;

    RecyclerV2RefreshTask(FragmentDialogFontTypefaceRecyclerV2 adapter) {
        this.adapter = adapter;

    }

    @Override
    public void run() {
        // Rebuilds the list view whenever the posted task executes.
        adapter.setupRecyclerView();
    }
}

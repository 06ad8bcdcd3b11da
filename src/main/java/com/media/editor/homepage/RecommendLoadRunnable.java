package com.media.editor.homepage;

/**
 * Shows data that was handed over through appendData instead of being requested: the list is
 * refreshed and the loading footer hidden.
 */
class RecommendLoadRunnable implements Runnable {
    final RecommendFragment fragment;

    RecommendLoadRunnable(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
        fragment.showListView();
        fragment.showFooter(false);
    }
}

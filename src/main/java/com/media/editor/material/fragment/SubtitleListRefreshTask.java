/*
 * Shows the fragment's current subtitles list again; onDownloadComplete posts it on the UI thread
 * after a classify download.
 */
package com.media.editor.material.fragment;

class SubtitleListRefreshTask implements Runnable {
    final SubtitleListFragment owner;

    SubtitleListRefreshTask(SubtitleListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.showSubtitles(owner.subtitles);
        owner.getParentFragment();
    }
}

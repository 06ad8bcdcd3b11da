/*
 * Ends the refresh layout's load-more animation unless its MusicLoadTask has been abandoned, so a
 * stale load leaves the list alone.
 */
package com.media.editor.material.audio.music_new;

class HideLoadingTask implements Runnable {

    final MusicLoadTask loader;

    HideLoadingTask(MusicLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (loader.isAbandoned()) {
            return;
        }
        loader.fragment.refreshLayout.finishLoadMore();
    }
}

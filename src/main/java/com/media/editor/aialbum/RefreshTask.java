/*
 * Runs through the fragment's main-thread handler. It either rebuilds the album list from the
 * manager, keeping the trailing default AiAlbum, or only tells the adapter that the existing data
 * changed.
 */
package com.media.editor.aialbum;

class RefreshTask implements Runnable {
    final AiAlbumFragment fragment;
    final boolean refresh;

    RefreshTask(AiAlbumFragment aiAlbumFragment, boolean newDataset) {
        this.fragment = aiAlbumFragment;
        this.refresh = newDataset;
    }

    @Override
    public void run() {
        if (refresh) {
            fragment.albums.clear();
            fragment.albums.addAll(AiAlbumManager.getInstance().getAlbums());
            fragment.albums.add(new AiAlbum());
            fragment.adapter.setData(fragment.albums);
        } else {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}

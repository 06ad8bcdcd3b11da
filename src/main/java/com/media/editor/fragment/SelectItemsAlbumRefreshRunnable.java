package com.media.editor.fragment;

/**
 * Runs 500 ms after back is pressed on a loaded album: the album list closes and the grid shows
 * the current list again.
 */
class SelectItemsAlbumRefreshRunnable implements Runnable {
    final Fragment_SelectItems owner;

    SelectItemsAlbumRefreshRunnable(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        owner.albumLoaded = false;
        owner.hideAlbumList();
        if (owner.currentAdapter != null) {
            owner.currentAdapter.notifyDataSetChanged();
        }
    }
}

/*
 * Deferred task that reports the current selection to the listener with selectedIndex and the
 * sticker stored under it; it does nothing without a listener.
 */
package com.media.editor.view.frameslide;

class MusicBgSelectTask implements Runnable {
    final NewMusicBgSlideView view;

    MusicBgSelectTask(NewMusicBgSlideView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (this.view.listener != null) {
            this.view.listener.onStickerSelected(true, this.view.selectedIndex, this.view.stickers.get(this.view.selectedIndex));
        }
    }
}

/*
 * Clears the editor's subtitle view after ReverseHelperCallback.onStart has recorded the bound
 * stickers again.
 */
package com.media.editor.dialog;

class StickerRefreshRunnable implements Runnable{
    final ReverseHelperCallback callback ;
    StickerRefreshRunnable(ReverseHelperCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
       callback.reverseFragment.editorFragment.clearSubtitleView();
    }
}

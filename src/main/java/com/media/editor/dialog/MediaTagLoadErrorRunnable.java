/*
 * Posted by MediaTagLoadCallback when loading fails; it holds that callback and nothing else.
 */
package com.media.editor.dialog;

class MediaTagLoadErrorRunnable implements Runnable {


    final MediaTagLoadCallback callback;

    MediaTagLoadErrorRunnable(MediaTagLoadCallback callback) {
        this.callback = callback;

    }

    @Override
    public void run() {

    }
}

package com.media.editor.fragment;

import android.app.Activity;

/**
 * Kept by the host activity while it runs: hands "pause the player" requests to the editing
 * page that registered itself as the listener, and drops it on release.
 */
public class StickerHost {

    /**
     * A page whose preview the host can pause (the editor, the clip sorter).
     */
    public interface AddResCallback {
        void pausePlayer();
    }

    private Activity activity;
    private AddResCallback listener;

    public StickerHost(Activity activity) {
        this.activity = activity;
    }

    public void setListener(AddResCallback listener) {
        this.listener = listener;
    }

    /**
     * Pauses the registered page's player, if a page is registered.
     */
    public void pausePlayer() {
        if (listener != null) {
            listener.pausePlayer();
        }
    }

    public void release() {
        listener = null;
        activity = null;
    }
}

/*
 * Callback asked to open search, told whether it is online.
 */
package com.media.editor.material.audio.music_new;

public interface OnSearchOpenListener {
    void onSearchOpen(boolean isOnline);
}

/*
 * Callback interface with a single no-argument method, onDismiss.
 */
package com.media.editor.material.audio.music_new;

public interface ActionListener {
    void onDismiss();
}

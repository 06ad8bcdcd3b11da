package com.media.editor.material.audio.music;

/**
 * Told when an audio panel (music or sound effects) has closed.
 */
public interface MusicDialogCallback {
    void onDismiss();
}

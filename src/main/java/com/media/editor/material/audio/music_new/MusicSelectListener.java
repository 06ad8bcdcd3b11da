/*
 * Callbacks for picking or playing a track, closing, and text input.
 */
package com.media.editor.material.audio.music_new;

public interface MusicSelectListener {
    void onMusicSelected(MusicSingleBean bean);

    void onMusicAction(MusicSingleBean bean, boolean isPlay);

    void onClose();

    void onTextInput(String text);
}

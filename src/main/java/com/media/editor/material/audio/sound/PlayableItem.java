package com.media.editor.material.audio.sound;

import com.media.editor.material.BaseAudioBean;

/**
 * A sound effect of the list with its preview state.
 */
class PlayableItem {

    final BaseAudioBean.AudioBean bean;
    private boolean playing;

    PlayableItem(BaseAudioBean.AudioBean bean) {
        this.bean = bean;
    }

    boolean isPlaying() {
        return playing;
    }

    void setPlaying(boolean playing) {
        this.playing = playing;
    }
}

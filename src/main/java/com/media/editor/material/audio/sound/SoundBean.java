package com.media.editor.material.audio.sound;

import com.media.editor.material.BaseAudioBean;

/**
 * A sound effect on the audio track (type 1), or the voice separated from a video clip (type 3).
 */
public class SoundBean extends BaseAudioBean {

    public SoundBean() {
        setType(TYPE_SOUND);
    }
}

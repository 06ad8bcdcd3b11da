package com.media.editor.material.audio.music;

import com.media.editor.material.BaseAudioBean;

/**
 * A background-music item on the audio track (type 0).
 */
public class MusicBean extends BaseAudioBean {

    public MusicBean() {
        setType(TYPE_MUSIC);
    }
}

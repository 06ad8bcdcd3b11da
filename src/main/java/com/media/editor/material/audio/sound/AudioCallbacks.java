package com.media.editor.material.audio.sound;

import com.media.editor.material.BaseAudioBean;

/**
 * Callbacks of the sound-effect lists.
 */
public class AudioCallbacks {

    /** A row of the list was tapped (selected) or its selection removed. */
    public interface AudioSelectionCallback {
        void onAudioSelected(int position, BaseAudioBean.AudioBean audioBean);

        void onAudioRemoved(int position, BaseAudioBean.AudioBean audioBean);
    }
}

package com.media.editor.material.audio.music_new;

import com.media.editor.material.BaseAudioBean;

/**
 * Receives the song chosen in the music page: the item to put on the track, whether it is a
 * local file, its category, the times touched while previewing, and the list bean (null for a
 * local file).
 */
public interface AudioSelectListener {

    void onMusicSelected(BaseAudioBean.AudioBean audioBean, boolean isLocalMusic, String musicTypeId,
                         long[] duraElapse, MusicSingleBean musicSingleBean);
}

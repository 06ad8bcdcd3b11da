/*
 * Pool-thread task from RecordAddListener that saves a recorded clip by its id with
 * AudioFileHelper, using the owner's fragment context; a null bean does nothing.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.AudioFileHelper;

class AddMusicTask implements Runnable {

    private final RecordAddListener owner;
    private final BaseAudioBean.AudioBean bean;

    AddMusicTask(RecordAddListener owner, BaseAudioBean.AudioBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void run() {
        if (bean != null) {
            AudioFileHelper.saveAudio(owner.fragment.getContext(), bean.id);
        }
    }
}

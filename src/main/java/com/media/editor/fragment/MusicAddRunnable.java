/*
 * Saves the chosen audio by id through AudioFileHelper, with the callback's fragment as context. A
 * null bean does nothing. MusicSelectCallback runs it on the thread pool rather than on the
 * calling thread.
 */
package com.media.editor.fragment;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.AudioFileHelper;

/**
 * 编辑选择音频添加runnable
 */
 class MusicAddRunnable implements Runnable {

    /**
     * Kept so that the fragment's context is read at run time.
     */
    final MusicSelectCallback owner;
    final BaseAudioBean.AudioBean bean;

    MusicAddRunnable(MusicSelectCallback owner, BaseAudioBean.AudioBean bean) {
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

/*
 * Background runnable that AudioAddCallback queues on the shared thread pool after inserting a
 * recording. It passes the edit fragment's context and the recording's id to
 * AudioFileHelper.updateAudioById. A null bean does nothing.
 */
package com.media.editor.fragment;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.AudioFileHelper;

class AddAudioTask implements Runnable {
    final AudioAddCallback callback;
    final BaseAudioBean.AudioBean audioBean;

    AddAudioTask(AudioAddCallback audioAddCallback, BaseAudioBean.AudioBean audioBean) {
        this.callback = audioAddCallback;
        this.audioBean = audioBean;
    }

    @Override
    public void run() {
        if (this.audioBean != null) {
            AudioFileHelper.updateAudioById(this.callback.fragment.getContext(), this.audioBean.id);
        }
    }
}

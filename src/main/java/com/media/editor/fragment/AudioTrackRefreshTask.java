/*
 * Background job queued by RecordResultListener after a recording is saved; it loads the saved
 * clip's audio by id, using the editor fragment's context reached through the listener chain.
 */
package com.media.editor.fragment;

import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.AudioFileHelper;

class AudioTrackRefreshTask implements Runnable {
    final RecordResultListener owner;
    final BaseAudioBean.AudioBean bean;

    AudioTrackRefreshTask(RecordResultListener owner, BaseAudioBean.AudioBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void run() {
        if (bean != null) {
            AudioFileHelper.loadAudio(owner.owner.editFragment.getContext(), bean.id);
        }
    }
}

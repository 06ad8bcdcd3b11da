/*
 * Deferred task that holds one audio bean and, when run, reloads the music background view's audio
 * list with it.
 */
package com.media.editor.view.frameslide;

import com.media.editor.material.BaseAudioBean;

class MusicBeanTask implements Runnable {
    final NewMusicBgSlideView view;
    final BaseAudioBean bean;

    MusicBeanTask(NewMusicBgSlideView view, BaseAudioBean baseAudioBean) {
        this.view = view;
        this.bean = baseAudioBean;
    }

    @Override
    public void run() {
        this.view.reloadAudioList(this.bean);
    }
}

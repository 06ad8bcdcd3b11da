/*
 * Task posted to the UI thread after a batch subtitle replace; it copies the applied template's id
 * into the fragment, and the confirm button reports that id when it is not empty.
 */
package com.media.editor.xunfei.subtitle;

import com.media.editor.material.bean.SubtitleBean;

class SetSubtitleIdRunnable implements Runnable {

    final SubtitleBean subtitleBean;
    final XunfeiSubtitleFragment fragment;

    SetSubtitleIdRunnable(XunfeiSubtitleFragment _fragment, SubtitleBean _subtitleBean){
        this.fragment = _fragment;
        this.subtitleBean = _subtitleBean;
    }
    @Override
    public void run() {
        fragment.subtitleId = subtitleBean.getId();
    }
}

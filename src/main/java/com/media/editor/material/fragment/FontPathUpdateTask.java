/*
 * Applies a downloaded font path to the list fragment's current selection and announces it again.
 * It does nothing unless the fragment still has a parent fragment and a selectEvent.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.bean.SubtitleBean;

class FontPathUpdateTask implements Runnable {
    final SubtitleListFragment owner;
    final String path;

    FontPathUpdateTask(SubtitleListFragment owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void run() {
        if (owner.getParentFragment() != null) {
            if (owner.selectEvent == null) {
                return;
            }
            // When the event has no bean yet, it is filled from subtitles at selectEvent.index. An
            // index out of range, or a null entry at that index, ends the task without announcing
            // anything.
            if (owner.selectEvent.getSubtitleBean() == null) {
                if (owner.selectEvent.index >= 0 && owner.selectEvent.index < owner.subtitles.size()) {
                    SubtitleBean bean = owner.subtitles.get(owner.selectEvent.index);
                    owner.selectEvent.setSubtitleBean(bean);
                    if (bean == null) {
                        return;
                    }
                } else {
                    return;
                }
            }

            owner.selectEvent.getSubtitleBean().setFontTypefacePath(path);
            owner.onSubtitleSelected(owner.selectEvent);
        }
    }
}

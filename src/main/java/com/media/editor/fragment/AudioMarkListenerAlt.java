/*
 * Handles audio mark edits in the same way as the other mark listener. It replaces the selected
 * audio bean's mark times with the new list. It redraws the preview and timeline only when the
 * size or any element changed. A null audio bean makes the call a no-op.
 */
package com.media.editor.fragment;

import com.media.editor.material.audio.AudioMarkFragment;
import com.media.editor.uiInterface.editor_context;

import java.util.List;
import java.util.Objects;

class AudioMarkListenerAlt implements AudioMarkFragment.OnMarkChangeListener {
    final FragmentEditPopListener owner;

    AudioMarkListenerAlt(FragmentEditPopListener editPopAdapter) {
        this.owner = editPopAdapter;
    }

    public void onMarkTimesChanged(List<Long> list) {
        boolean changed;
        if (this.owner.editFragment.audioBean != null) {
            int size = this.owner.editFragment.audioBean.audioMarkTimes.size();
            int newSize = list.size();
            // Different lengths count as a change at once, for example 3 old marks against 2 new
            // ones.
            boolean sizeChanged = size != newSize;
            if (sizeChanged) {
                changed = sizeChanged;
            } else {
                changed = false;
                // With equal lengths, Objects.equals compares each Long by value, so null entries
                // are compared without throwing.
                for (int i = 0; i < list.size(); i++) {
                    if (!Objects.equals(this.owner.editFragment.audioBean.audioMarkTimes.get(i), list.get(i))) {
                        changed = true;
                    }
                }
            }
            // The incoming list is assigned before refreshing, so the redraw sees the new marks.
            this.owner.editFragment.audioBean.audioMarkTimes = list;
            if (changed) {
                editor_context.getInstance().refreshPreview();
                this.owner.editFragment.timelineController.refreshViews();
            }
        }
    }
}

/*
 * Receives the new list of audio mark times from the mark editor and stores it on the edit
 * fragment's current audio bean. It refreshes the preview and timeline only when the marks really
 * differ. Nothing happens when no audio bean is selected.
 */
package com.media.editor.fragment;

import com.media.editor.material.audio.AudioMarkFragment;
import com.media.editor.uiInterface.editor_context;

import java.util.List;
import java.util.Objects;

class AudioMarkListener implements AudioMarkFragment.OnMarkChangeListener {
    final FragmentEditPopListener owner;

    AudioMarkListener(FragmentEditPopListener adapter) {
        this.owner = adapter;
    }

    public void onMarkTimesChanged(List<Long> list) {
        if (this.owner.editFragment.audioBean != null) {
            boolean changed;
            // The bean's existing mark list must be non-null here, and so must the incoming list.
            int size = this.owner.editFragment.audioBean.audioMarkTimes.size();
            int newSize = list.size();
            boolean sizeChanged = size != newSize;
            if (sizeChanged) {
                changed = sizeChanged;
            } else {
                // With equal sizes, compare the marks one by one. For example, [100, 200] against
                // [100, 250] differs at index 1, so changed becomes true.
                changed = false;
                for (int i = 0; i < list.size(); i++) {
                    if (!Objects.equals(this.owner.editFragment.audioBean.audioMarkTimes.get(i), list.get(i))) {
                        changed = true;
                    }
                }
            }
            // The new list is stored even when nothing changed, so the bean always ends up holding
            // the caller's list.
            this.owner.editFragment.audioBean.audioMarkTimes = list;
            if (changed) {
                editor_context.getInstance().refreshPreview();
                this.owner.editFragment.timelineController.refreshViews();
            }
        }
    }
}

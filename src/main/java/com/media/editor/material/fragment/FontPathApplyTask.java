/*
 * Runnable that finishes a pending selection once a font download completes. It writes the
 * downloaded font path onto the owner's pending event and forwards that event to the parent list
 * fragment. If the event holds no bean yet, it first takes one from the owner's list at the
 * event's position.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.bean.SubtitleBean;

class FontPathApplyTask implements Runnable {
    final SubtitleTabItemFragment owner;
    final String path;

    FontPathApplyTask(SubtitleTabItemFragment subtitleTabItemFragment, String fontPath) {
        owner = subtitleTabItemFragment;
        path = fontPath;
    }

    @Override
    public void run() {
        if (owner.getParentFragment() != null) {
            if (owner.pendingEvent == null) {
                return;
            }
            if (owner.pendingEvent.getSubtitleBean() == null) {
                // An out-of-range position, such as -1, ends the task without forwarding anything.
                if (owner.pendingEvent.position < 0 || owner.pendingEvent.position >= owner.subtitleBeans.size()) {
                    return;
                }
                SubtitleBean subtitleBean = owner.subtitleBeans.get(owner.pendingEvent.position);
                owner.pendingEvent.setSubtitleBean(subtitleBean);
                if (subtitleBean == null) {
                    return;
                }
            }
            owner.pendingEvent.getSubtitleBean().setFontTypefacePath(path);
            ((SubtitleListFragment)owner.getParentFragment()).onSubtitleSelected(owner.pendingEvent);
            // Setting this means a second selection of the same item now returns early in
            // selectItem.
            owner.fontLoaded = true;
        }
    }
}

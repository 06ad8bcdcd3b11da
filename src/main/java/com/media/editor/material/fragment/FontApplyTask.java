/*
 * Applies a loaded font file to the subtitle item waiting for it and passes that selection to the
 * parent SubtitleListFragment. It acts only when there is a parent fragment and a pendingEvent. If
 * the event has no bean, it fills one from subtitleBeans by index. It drops the update when the
 * currently selected bean uses a different font id.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.bean.SubtitleBean;

/**
 * 字体应用任务
 */
class FontApplyTask implements Runnable {
    final SubtitleTabRecyclerFragment fragment;
    final String fontId;
    final String fontPath;

    FontApplyTask(SubtitleTabRecyclerFragment fragment, String fontId, String fontPath) {
        this.fragment = fragment;
        this.fontId = fontId;
        this.fontPath = fontPath;
    }

    @Override
    public void run() {
        if (fragment.getParentFragment() != null) {
            if (fragment.pendingEvent == null) {
                return;
            }
            if (fragment.pendingEvent.getSubtitleBean() == null) {
                // Only indexes from 1 to size-1 are looked up; with 5 beans, index 0 or 5 returns
                // without applying anything, while 3 sets bean 3 on the event.
                if (fragment.pendingEvent.index > 0 && fragment.pendingEvent.index < fragment.subtitleBeans.size()) {
                    SubtitleBean bean = fragment.subtitleBeans.get(fragment.pendingEvent.index);
                    fragment.pendingEvent.setSubtitleBean(bean);

                    if (bean == null) {
                        return;
                    }
                } else {
                    return;
                }
            }

            SubtitleBean currentBean = fragment.adapter.getSelectedBean();
            // A font that finishes loading after another font was selected is ignored. With no
            // selected bean, the font is applied.
            if (currentBean != null && !currentBean.getFontid().equals(fontId)) {
                return;
            }

            fragment.pendingEvent.getSubtitleBean().setFontTypefacePath(fontPath);
            ((SubtitleListFragment) fragment.getParentFragment()).onSubtitleSelected(fragment.pendingEvent);
            fragment.fontLoaded = true;
        }
    }
}

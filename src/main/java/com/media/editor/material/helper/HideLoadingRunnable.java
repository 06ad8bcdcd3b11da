/*
 * Hides the page loading indicator once a subtitle list reply arrives; it is posted to the UI
 * thread and skipped when the layout is null.
 */
package com.media.editor.material.helper;

import com.media.editor.commonui.PageStateLayout;

class HideLoadingRunnable implements Runnable {
    final SubtitleHelper owner;
    final PageStateLayout mesLayout;

    HideLoadingRunnable(SubtitleHelper owner, PageStateLayout mesLayout) {
        this.owner = owner;
        this.mesLayout = mesLayout;
    }

    @Override
    public void run() {
        if (mesLayout != null) {
            mesLayout.hideLoading();
        }
    }
}

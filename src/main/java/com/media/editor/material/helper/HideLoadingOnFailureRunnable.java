/*
 * Hides the page loading indicator after a failed subtitle list request; it runs on the UI thread
 * and does nothing when no layout was given.
 */
package com.media.editor.material.helper;

import com.media.editor.commonui.PageStateLayout;

class HideLoadingOnFailureRunnable implements Runnable {
    final SubtitleHelper owner;
    final PageStateLayout mesLayout;

    HideLoadingOnFailureRunnable(SubtitleHelper owner, PageStateLayout mesLayout) {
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

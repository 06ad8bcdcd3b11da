/*
 * Runs on the UI thread after a subtitle reply arrives and switches the callback's page state
 * layout to its content view when that layout exists.
 */
package com.media.editor.material.helper;

/**
 * Subtitle数据加载完成Runnable
 */
class SubtitleLoadedRunnable implements Runnable {
    final SubtitleResponseCallback responseCallback;
    SubtitleLoadedRunnable(SubtitleResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    @Override
    public void run() {
        if (responseCallback.pageStateLayout != null) {
            responseCallback.pageStateLayout.showContent();
        }
    }
}

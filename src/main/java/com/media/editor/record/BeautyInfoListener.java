/*
 * Runs on the UI thread after fresh beauty info has been saved; onDone is empty, so the post
 * changes nothing visible.
 */
package com.media.editor.record;

import com.media.editor.helper.ThreadPoolHelper;

class BeautyInfoListener implements ThreadPoolHelper.UiCallback {
    final BeautyInfoCallback owner;

    BeautyInfoListener(BeautyInfoCallback beautyInfoCallback) {
        this.owner = beautyInfoCallback;
    }

    @Override
    public void onDone() {

    }
}

/*
 * Forwards ActionCallback completion to RecorderSettingFragment, which re-reads the recording size
 * and relabels its resolution text.
 */
package com.media.editor.mediarecorder;

class RecorderSettingCallback implements ActionCallback {
    final RecorderSettingFragment fragment;

    RecorderSettingCallback(RecorderSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        this.fragment.updateResolutionText();
    }
}

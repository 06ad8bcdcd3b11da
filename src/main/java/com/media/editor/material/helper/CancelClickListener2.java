/*
 * Cancel button handler for the voice-to-subtitle tip. It stops recognition through the owner's
 * speech helper, hides the record layout and the owner's image view, and clears isRecording.
 */
package com.media.editor.material.helper;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {

    final XFVoiceToSubtitleViewHelper owner;

    CancelClickListener2(XFVoiceToSubtitleViewHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.speechHelper.cancel();
        this.owner.recordLayout.setVisibility(View.GONE);
        this.owner.imageView.setVisibility(View.GONE);
        this.owner.isRecording = false;
    }
}

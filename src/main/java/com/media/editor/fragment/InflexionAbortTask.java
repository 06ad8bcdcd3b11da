/*
 * Abort callback passed to the voice-change dialog by PipEditActions.onInflexion; it detaches the
 * time listener and shows the draft text and next button again.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.view.frameslide.TimeListener;

class InflexionAbortTask implements Runnable {
    final PipEditActions owner;

    InflexionAbortTask(PipEditActions owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.host.setTimeListener((TimeListener) null);

        owner.host.draftText.setVisibility(View.VISIBLE);
        owner.host.nextButton.setVisibility(View.VISIBLE);
        // Closes the edit session that onInflexion opened with markEditStart on the current
        // sticker.
        editor_context.getInstance().markEditEnd(owner.host.currentSticker);
    }
}

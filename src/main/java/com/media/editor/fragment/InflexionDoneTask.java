/*
 * Done callback passed to the voice-change dialog by PipEditActions.onInflexion; it restores the
 * same screen state as the abort task.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.view.frameslide.TimeListener;

class InflexionDoneTask implements Runnable {
    final PipEditActions owner;

    InflexionDoneTask(PipEditActions owner) {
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

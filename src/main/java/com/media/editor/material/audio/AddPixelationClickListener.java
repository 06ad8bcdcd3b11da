/*
 * Handles the add action of PixelationFragment. Outside overseas builds it first reports an
 * analytics event. It then dismisses the fragment, runs the fragment's apply action if one is set,
 * and commits an undo/redo step.
 */
package com.media.editor.material.audio;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.uiInterface.editor_context;

class AddPixelationClickListener implements View.OnClickListener {
    final PixelationFragment owner;

    AddPixelationClickListener(PixelationFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        if (!MediaApplication.isOverSea()){
            StatisticsHelper.onEvent(MediaApplication.getAppContext(),"qhme_video_pixelation_add");
        }
        // The fragment is dismissed before the apply action runs, so that action always runs on an
        // already closed fragment.
        owner.dismiss();
        if (owner.applyAction != null) {
            owner.applyAction.run();
        }
        // The change is recorded as an undo step even when no apply action ran.
        editor_context.getInstance().commitUndoRedo();
    }
}

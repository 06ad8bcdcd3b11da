package com.media.editor.fragment;

import android.view.View;

import com.media.editor.Course.CourseLogger;

/**
 * The "some materials of this draft are missing" notice was acknowledged; the dialog closes itself
 * and the draft stays open without the missing files.
 */
class LossMaterialConfirmListener implements View.OnClickListener {
    final EditFragment fragment;

    LossMaterialConfirmListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CourseLogger.log("EditFragment", "lossMaterial-dialog-confirmed");
    }
}

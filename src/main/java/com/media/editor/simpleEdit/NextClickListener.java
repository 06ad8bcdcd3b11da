package com.media.editor.simpleEdit;

import android.view.View;

/**
 * Top right button: add media, then export, depending on the current step.
 */
class NextClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    NextClickListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.dealNext();
    }
}

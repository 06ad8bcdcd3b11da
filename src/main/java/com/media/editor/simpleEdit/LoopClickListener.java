package com.media.editor.simpleEdit;

import android.view.View;

/**
 * Loop button: a slot shorter than the longest one repeats (or stops) until the end.
 */
class LoopClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    LoopClickListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        SplitSingleData data = screen.selectedItem;
        if (data == null) {
            return;
        }
        boolean loopRemain = data.toggleLoop();
        screen.updateLoopButton(loopRemain);
    }
}

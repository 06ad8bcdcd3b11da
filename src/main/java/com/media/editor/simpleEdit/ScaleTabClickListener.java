package com.media.editor.simpleEdit;

import android.view.View;

/**
 * "Ratio" title of the top strip: shows the canvas ratio page.
 */
class ScaleTabClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    ScaleTabClickListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.selectTopTab(1, true);
    }
}

package com.media.editor.simpleEdit;

import android.view.View;

/**
 * "Outline" title of the top strip: shows the template page.
 */
class OutlineTabClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    OutlineTabClickListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.selectTopTab(0, true);
    }
}

package com.media.editor.simpleEdit;

import android.view.View;

/**
 * Bottom "music" tab: the background music page.
 */
class MusicEditTabClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    MusicEditTabClickListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.selectBottomTab(1, true);
    }
}

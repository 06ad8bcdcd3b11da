package com.media.editor.simpleEdit;

import android.view.View;

/**
 * Bottom "video" tab: the trim/adjust page of the selected slot.
 */
class VideoEditTabClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    VideoEditTabClickListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.selectBottomTab(0, true);
    }
}

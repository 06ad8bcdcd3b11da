package com.media.editor.simpleEdit;

import android.view.View;

/**
 * Title bar back arrow: same as the back key (exit dialog or the watermark flow).
 */
class BackClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    BackClickListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.dealKeyBack();
    }
}

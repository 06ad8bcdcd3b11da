package com.media.editor.simpleEdit;

import android.view.View;

/**
 * Watermark badge in login mode: starts removing the watermark (login first if needed).
 */
class LoginWatermarkClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    LoginWatermarkClickListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.removeWatermark();
    }
}

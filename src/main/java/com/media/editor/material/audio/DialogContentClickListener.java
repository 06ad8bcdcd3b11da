/*
 * Empty click handler set on the hint card so taps inside it do not fall through to the dismissing
 * backdrop.
 */
package com.media.editor.material.audio;

import android.view.View;

class DialogContentClickListener implements View.OnClickListener {
    private final BgColorFragment host;

    DialogContentClickListener(BgColorFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {

    }
}

package com.media.editor.base;

import android.view.View;

/**
 * Empty click handler; setting one makes the view clickable.
 */
class NoOpClickListener implements View.OnClickListener {

    final BaseFragment host;

    NoOpClickListener(BaseFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Consumes the click so it does not fall through.
    }
}

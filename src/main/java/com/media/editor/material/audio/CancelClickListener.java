/*
 * Title-bar cancel button handler that reverts the track color through the fragment's static
 * performCancel bridge.
 */
package com.media.editor.material.audio;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    private final BgColorFragment host;

    CancelClickListener(BgColorFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        BgColorFragment.performCancel(host, false);
    }
}

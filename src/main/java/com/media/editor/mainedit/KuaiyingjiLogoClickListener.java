package com.media.editor.mainedit;

import android.view.View;

/** The logo (debuggable builds): seven quick taps open the hidden test page. */
class KuaiyingjiLogoClickListener implements View.OnClickListener {

    final MainEditFragment fragment;

    KuaiyingjiLogoClickListener(MainEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.checkSecretClicks();
    }
}

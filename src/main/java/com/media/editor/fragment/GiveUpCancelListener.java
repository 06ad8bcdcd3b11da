package com.media.editor.fragment;

import android.view.View;

import com.media.editor.video.PlayerLayoutControler;

/**
 * "Give up editing" cancelled: the dialog closes itself and the user stays in the editor; the
 * preview is left paused where it was.
 */
class GiveUpCancelListener implements View.OnClickListener {
    final EditFragment fragment;

    GiveUpCancelListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PlayerLayoutControler.getInstance().dealStartPause();
    }
}

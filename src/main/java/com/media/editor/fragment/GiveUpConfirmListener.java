package com.media.editor.fragment;

import android.view.View;

/**
 * "Give up editing this video" confirmed: the editor is left the same way as with the back key
 * (the dialog closes itself).
 */
class GiveUpConfirmListener implements View.OnClickListener {
    final EditFragment fragment;

    GiveUpConfirmListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onBackPressed2();
    }
}

/*
 * Click listener on the local Radio button that switches the dialog to the local sound list
 * through showLocalTab.
 */
package com.media.editor.material.audio.sound;

import android.view.View;

class LocalTabClickListener implements View.OnClickListener {
    final SoundDialogFragment fragment;

    LocalTabClickListener(SoundDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showLocalTab();
    }
}

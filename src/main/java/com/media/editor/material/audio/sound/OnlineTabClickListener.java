/*
 * Click listener on the online Radio button that switches the dialog back to the category pager
 * and tab strip through showOnlineTab.
 */
package com.media.editor.material.audio.sound;

import android.view.View;

class OnlineTabClickListener implements View.OnClickListener {
    final SoundDialogFragment fragment;

    OnlineTabClickListener(SoundDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showOnlineTab();
    }
}

/*
 * Click listener on the network-error view: it hides the tapped view, then sends the category
 * request again through loadCategories.
 */
package com.media.editor.material.audio.sound;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final SoundDialogFragment fragment;

    RetryClickListener(SoundDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        view.setVisibility(View.GONE);
        fragment.loadCategories();
    }
}

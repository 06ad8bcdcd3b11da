package com.media.editor.material.audio.sound;

import android.view.View;

/**
 * Retries loading the sound categories from the error view.
 */
class PagerRetryClickListener implements View.OnClickListener {
    final SoundPagerFragment fragment;

    PagerRetryClickListener(SoundPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.errorLayout != null) {
            fragment.errorLayout.setVisibility(View.GONE);
        }
        fragment.loadCategories();
    }
}

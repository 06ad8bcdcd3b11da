package com.media.editor.selectResoure.fragment;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

    private final MediaDetailFragment3 fragment;

    PlayClickListener(MediaDetailFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // This listener is attached only after playback has started.
        fragment.togglePlay();
    }
}

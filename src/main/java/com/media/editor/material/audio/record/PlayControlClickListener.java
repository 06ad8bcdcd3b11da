package com.media.editor.material.audio.record;

import android.view.View;

/**
 * Plays or pauses the take under the playhead.
 */
class PlayControlClickListener implements View.OnClickListener {
    final RecordFragment fragment;

    PlayControlClickListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onPlayButtonClick();
    }
}

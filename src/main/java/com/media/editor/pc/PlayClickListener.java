/*
 * Plays the row's local video file on click through PCMsgAdapter.playVideo, which first checks
 * that the file still exists.
 */
package com.media.editor.pc;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

    final PCMsgAdapter adapter;
    final String path;

    PlayClickListener(PCMsgAdapter adapter, String path) {
        this.adapter = adapter;
        this.path = path;
    }

    @Override public void onClick(View view) {
        adapter.playVideo(path);
    }
}

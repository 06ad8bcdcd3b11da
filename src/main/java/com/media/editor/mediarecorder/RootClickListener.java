/*
 * A click listener that does nothing; the fragment sets it on its root view, which makes the root
 * clickable so taps on empty areas stop there.
 */
package com.media.editor.mediarecorder;

import android.view.View;

class RootClickListener implements View.OnClickListener {
    final MediaRecordFragment fragment;

    RootClickListener(MediaRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
    }
}

package com.media.editor.fragment;

import android.view.View;

/**
 * The close button of the shooting page: a running take is stopped first; otherwise the page is
 * closed and the user is back where the camera was opened from.
 */
class CloseClickListener implements View.OnClickListener {
    final RecordFragment2 fragment;

    CloseClickListener(RecordFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.recording) {
            fragment.toggleRecord();
            return;
        }
        FragmentNavigator2.remove(fragment);
    }
}

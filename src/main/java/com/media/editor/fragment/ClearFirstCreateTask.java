/*
 * Runnable that logs a debug line and then clears the static SubtitleView.isFirstCreate flag,
 * which every SubtitleView user shares.
 */
package com.media.editor.fragment;

import android.util.Log;

import com.media.editor.view.SubtitleView;

class ClearFirstCreateTask implements Runnable {
    final EditFragment fragment;

    ClearFirstCreateTask(EditFragment editFragment) {
        this.fragment = editFragment;
    }

    @Override
    public void run() {
        Log.d("mtest", "initEffectView Fragment_Edit SubtitleView.isFirstCreate = false");
        SubtitleView.isFirstCreate = false;
    }
}

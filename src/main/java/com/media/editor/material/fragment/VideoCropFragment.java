package com.media.editor.material.fragment;

import com.media.editor.base.BaseFragment;
import com.media.editor.video.PlayerLayoutControler;

import common.logger.Logger2;

/**
 * Video crop page of the editor stack. MainActivity.pausePlaying calls onPause() on it when it is
 * the top page and the app goes to the background; the page then holds the preview player.
 * Nothing in this slice opens the page yet.
 */
public class VideoCropFragment extends BaseFragment {

    private static final String TAG = "VideoCropFragment";

    @Override
    public void onPause() {
        super.onPause();
        try {
            PlayerLayoutControler.getInstance().pause();
        } catch (Exception e) {
            Logger2.e(TAG, "pause preview failed: " + e.getMessage());
        }
    }
}

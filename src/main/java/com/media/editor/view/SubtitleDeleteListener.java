/*
 * Forwards delete gestures from the GestureDetector to whatever deleteListener the SubtitleView
 * holds at the moment of the call; if none is set, the event is dropped.
 */
package com.media.editor.view;

import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.video.GestureDetector;

/**
 * A subtitle delete listener for the subtitle view.
 */
class SubtitleDeleteListener implements GestureDetector.GestureDetectorListener {

    final SubtitleView subtitleView;

    SubtitleDeleteListener(SubtitleView subtitleView) {
        this.subtitleView = subtitleView;
    }

    @Override
    public void onDelete(int index, GestureDetector.ControlView controlView, MaterialTypeEnum type) {
        if (subtitleView.deleteListener != null) {
            subtitleView.deleteListener.onDelete(index, controlView, type);
        }
    }
}

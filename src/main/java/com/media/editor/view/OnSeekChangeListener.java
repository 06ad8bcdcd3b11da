package com.media.editor.view;

/**
 * Told by CustomSeekbar when the user moved its thumb: position is the value given with
 * setPositionListener (which bar in a list), index the tick the thumb snapped to and progress the
 * bar's progress at that tick.
 */
public interface OnSeekChangeListener {
    void onSeekChange(int position, int index, int progress);
}

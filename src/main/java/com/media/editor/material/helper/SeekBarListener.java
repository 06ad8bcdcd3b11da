/*
 * Keeps SeekBarProgressHolder's two labels in step with the bar and forwards every event to an
 * optional SeekChangeListener. While the user drags, perText is shown and thumbText is hidden, and
 * on release they swap back.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SeekBarProgressHolder helper;
    final SeekBarProgressHolder.SeekChangeListener listener;

    SeekBarListener(SeekBarProgressHolder holder, SeekBarProgressHolder.SeekChangeListener seekListener) {
        helper = holder;
        listener = seekListener;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // The shown value is offset by minProgress. For example, a minProgress of -50 and a bar
        // progress of 30 display "-20", while the listener still receives the raw 30.
        String progressStr=""+(helper.minProgress+progress);
        helper.perText.setText(progressStr);
        helper.thumbText.setText(progressStr);
        helper.alignLabels();
        if (listener != null) {
            listener.onProgressChanged(bar, progress, fromUser);
        }
        // The width is refreshed after the listener runs, on every change, including changes made
        // by code.
        helper.updateProgressWidth();
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        helper.perText.setVisibility(View.VISIBLE);
        helper.thumbText.setVisibility(View.INVISIBLE);
        if (listener != null) {
            listener.onStartTrackingTouch(bar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        helper.perText.setVisibility(View.INVISIBLE);
        helper.thumbText.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onStopTrackingTouch(bar);
        }
    }
}

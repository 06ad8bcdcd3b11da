/*
 * Listens to the preview seek bar. Reaching the bar's maximum pauses playback, which rewinds to
 * the window start and sets progress back to 0, causing another callback. Each change rewrites the
 * label as elapsed time / window length, which relies on selectedData being non-null.
 */
package com.media.editor.intercept;

import android.util.Log;
import android.widget.SeekBar;

import com.media.editor.util.TimeFormatUtils;

class SeekListener implements SeekBar.OnSeekBarChangeListener {

    final InterceptFragment fragment;

    SeekListener(InterceptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress >= fragment.mediaSeekBar.getMax()) {
            Log.d("xxxxxx", "onProgressChanged: ");
            fragment.pausePlayback();

        }
        fragment.percentTimeText.setText(TimeFormatUtils.formatHmsMillis((long) progress) + " / " + TimeFormatUtils.formatHmsMillis(fragment.selectedData.endTime - fragment.selectedData.beginTime));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

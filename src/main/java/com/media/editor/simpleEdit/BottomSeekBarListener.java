package com.media.editor.simpleEdit;

import android.widget.SeekBar;
import com.media.editor.util.TimeUtil;
import com.media.editor.video.PlayerLayoutControler;

/**
 * Bottom progress bar (0..seekBarMax over the whole length): dragging seeks the preview and
 * updates the time; progress updates from the player are ignored meanwhile.
 */
class BottomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Fragment_SplitScreen screen;

    BottomSeekBarListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    private long toTime(int progress) {
        return (long) (screen.totalLength * (progress / Fragment_SplitScreen.seekBarMax));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        long time = toTime(progress);
        screen.currentTimeText.setText(TimeUtil.formatTime(Long.valueOf(time)));
        PlayerLayoutControler.getInstance().seekTo(time);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        screen.seeking = true;
        screen.pauseIfPlaying();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        screen.seeking = false;
        PlayerLayoutControler.getInstance().seekTo(toTime(seekBar.getProgress()));
    }
}

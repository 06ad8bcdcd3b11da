/*
 * Drives the playback bar, which has a 2000-step seek bar and time labels. A user drag calls the
 * abstract seekTo and stores the sought time in tempProgress. Playback updates through
 * setCurrentProgress or setCurVideoCurProgress are dropped while a finger is on the bar, and while
 * the reported time is still below tempProgress, so positions from before the seek do not pull the
 * thumb back. setRightTime supplies the duration that both the mapping and the left-label clamp
 * depend on. A separate frame counter, fps_start and get_fps, measures frames per second.
 */
package com.media.editor.video;

import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.TimeFormatUtils;

public abstract class PlayerBarController {

    View rootView;
    private TextView tvLeftTime;
    private TextView tvRightTime;
    private View tvTimeMiddile;

    private SeekBar sbTimeLine;

    private View playcontrol_over_view;

    /**
     * True between start and stop tracking; while set, playback-driven updates are skipped.
     */
    boolean isTouching;
    /**
     * -1 means no pending seek; otherwise it holds the last sought time in ms, and updates are
     * skipped until playback reaches it.
     */
    long tempProgress = -1;
    int duration;

    /**
     * Seek bar resolution: progress runs from 0 to maxProgress whatever the duration is.
     */
    int maxProgress = 2000;


    public PlayerBarController(View rootView) {
        initView(rootView);
    }

    private void initView(View rootView) {
        this.rootView = rootView;

        tvLeftTime = (TextView) rootView.findViewById(R.id.tv_left_time);
        tvRightTime = (TextView) rootView.findViewById(R.id.tv_right_time);
        tvTimeMiddile = rootView.findViewById(R.id.tv2);
        sbTimeLine = (SeekBar) rootView.findViewById(R.id.media_seekbar);

        sbTimeLine.setEnabled(false);
        sbTimeLine.setMax(maxProgress);
        sbTimeLine.setPadding(0, 0, 0, 0);
        sbTimeLine.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // In duration * progress / maxProgress the long product is computed before
                    // division. For example, with a 60000 ms duration and progress 1000, this
                    // seeks to 30000 ms.
                    long seekMsec = (long) duration * progress / maxProgress;
                    seekTo(seekMsec);
                    setLeftTime(seekMsec);
                    tempProgress = seekMsec;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouching = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTouching = false;
            }
        });
        playcontrol_over_view = rootView.findViewById(R.id.playcontrol_over_view);
        // On the overseas build the overlay, the right time and the separator are hidden.
        playcontrol_over_view.setVisibility(MediaApplication.isOverSea() ? View.GONE : View.VISIBLE);
        tvRightTime.setVisibility(MediaApplication.isOverSea() ? View.GONE : View.VISIBLE);
        tvTimeMiddile.setVisibility(MediaApplication.isOverSea() ? View.GONE : View.VISIBLE);
    }

    public abstract void seekTo(long msec);

    private long fps_start = 0;
    private long fps_now = 0;
    private long fps_max_interval = 1000000000;
    private long fps = 0;
    int fps_frameCount = 0;

    /**
     * Starts a new one-second window; call it before the first get_fps.
     */
    public void fps_start() {
        fps_start = System.nanoTime();
        fps_frameCount = 0;
    }

    /**
     * Each call counts one frame. Once at least 1e9 ns have passed since the window start, it
     * returns the count and opens a new window; otherwise it returns -1. For example, 30 calls
     * within a second return 30 on the call that crosses the mark.
     */
    public double get_fps() {
        fps_frameCount++;
        fps_now = System.nanoTime();
        if ((fps_now - fps_start) >= fps_max_interval) {
            fps = fps_frameCount;
            fps_frameCount = 0;
            fps_start = fps_now;
            return fps;
        }
        return -1;
    }

    final void setLeftTime(long msec) {
        // The label never shows more than the duration.
        if (msec > duration) msec = duration;
        tvLeftTime.setText(TimeFormatUtils.formatHmsMillis(msec));
    }

    public void setRightTime(int msec) {
        this.duration = msec;
        tvRightTime.setText(TimeFormatUtils.formatHmsMillis((long) msec));
        // A zero duration also resets the left label to zero.
        if (msec == 0) {
            tvLeftTime.setText(TimeFormatUtils.formatHmsMillis((long) msec));
        }
    }

    public void setCurrentProgress(int currentFramePos, long msec) {
        if (isTouching) return;
        // Skips updates older than a pending seek; the first one at or past it clears the marker.
        if (msec < tempProgress) {
            return;
        }
        tempProgress = -1;
        if (duration == 0) {
            sbTimeLine.setProgress(0);
        } else if (duration > 1000) {

            // msec is a long, so the product is computed in long. For example, 2500 ms of a 10000
            // ms clip gives 2000 * 2500 / 10000 = 500.
            sbTimeLine.setProgress((int) (maxProgress * msec / duration));
        } else {
            // Clips of 1000 ms or less map by frame index instead, 20 steps per frame; for
            // example, frame 10 gives 200.
            sbTimeLine.setProgress(currentFramePos * 20);
        }
        setLeftTime(msec);
    }

    public void setCurVideoCurProgress(long timeStamp, long curVideoStartTime) {
        Log.d("aaa", " timeStamp: " + timeStamp + "  curVideoStartTime: " + curVideoStartTime);
        if (isTouching) return;
        if (timeStamp < tempProgress) {
            return;
        }
        tempProgress = -1;
        if (duration == 0) {
            sbTimeLine.setProgress(0);
        } else {
            // The position is taken relative to curVideoStartTime. For example, a timestamp of
            // 15000 with a start of 10000 and a duration of 20000 gives 500.
            sbTimeLine.setProgress((int) (maxProgress * (timeStamp - curVideoStartTime) / duration));
        }
        setLeftTime(timeStamp - curVideoStartTime);
    }

    public void reset() {
        isTouching = false;
        tempProgress = -1;
        sbTimeLine.setProgress(0);
        setLeftTime(0);
    }

    public void setTimeVisible(boolean visible) {
        if (visible) {
            tvLeftTime.setVisibility(View.VISIBLE);
            // The right time and the separator come back only off the overseas build, matching
            // initView.
            if (!MediaApplication.isOverSea()) {
                tvRightTime.setVisibility(View.VISIBLE);
                tvTimeMiddile.setVisibility(View.VISIBLE);
            }
        } else {
            tvLeftTime.setVisibility(View.GONE);
            tvRightTime.setVisibility(View.GONE);
            tvTimeMiddile.setVisibility(View.GONE);
        }
    }

    /**
     * Multi-joint mode hides the whole bar; byeToMultiJointState shows it again.
     */
    public void setMultiJointState() {
        rootView.setVisibility(View.GONE);
    }

    public void byeToMultiJointState() {
        rootView.setVisibility(View.VISIBLE);
    }

    public TextView getTvLeftTime() {
        return tvLeftTime;
    }
}

package com.qihoo.recorder.engine;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.recorder.log.Logger2;

/**
 * The playback engine under RecordController: plays the take's backing track (a media file) with
 * a speed, and is the clock of a take. Positions are milliseconds. Progress is reported every
 * PROGRESS_MS while playing, and the end of the track once, on the main thread.
 */
public class Recorder {
    private static final String TAG = "Recorder";
    private static final long PROGRESS_MS = 100;

    /** Told the position while playing and the end of the track. */
    public interface SeekBarListener {
        void onProgress(long pos);

        void onComplete();
    }

    private final SeekBarListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private String path;
    private double speed = 1.0;
    private boolean prepared;
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                if (listener != null) {
                    listener.onProgress(player.getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_MS);
            }
        }
    };

    public Recorder(SeekBarListener listener) {
        this.listener = listener;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Kept for start; applied at once while playing (Android 6 and later play at other speeds). */
    public void setSpeed(double speed) {
        this.speed = speed;
        if (player != null && prepared && player.isPlaying()) {
            applySpeed();
        }
    }

    /** Opens the file; returns -1 when it can't be played. */
    public int prepare() {
        release();
        if (path == null) {
            return -1;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    handler.removeCallbacks(progressTask);
                    if (listener != null) {
                        listener.onComplete();
                    }
                }
            });
            player.prepare();
            prepared = true;
            return 0;
        } catch (Exception e) {
            Logger2.error(TAG, "prepare " + path + " failed: " + e);
            release();
            return -1;
        }
    }

    public void setPosition(long ms) {
        if (player != null && prepared) {
            player.seekTo((int) ms);
        }
    }

    public void start() {
        if (player == null || !prepared) {
            return;
        }
        player.start();
        applySpeed();
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        handler.removeCallbacks(progressTask);
    }

    /** Stops playing; rewind: back to the start, else the position stays. */
    public void stop(boolean rewind) {
        pause();
        if (rewind) {
            setPosition(0);
        }
    }

    /** ms; 0 before prepare. */
    public long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && speed > 0) {
            try {
                PlaybackParams params = player.getPlaybackParams().setSpeed((float) speed);
                player.setPlaybackParams(params);
            } catch (Exception e) {
                Logger2.error(TAG, "speed " + speed + ": " + e);
            }
        }
    }
}

package com.media.editor.Course;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A MediaPlayer for a course clip driven from its own handler thread: prepare(path, start) opens
 * and starts the file at start (ms), restart() plays it again from the same place, stop() and
 * recycle() release it (recycle also ends the thread).
 */
public class VideoSurfaceViewPlayer {

    /** Draws the player's frames into its view; refresh() redraws the last frame. */
    public interface Renderer {
        void refresh();
    }

    /** A child view bound to this player (ParentRefreshRunnable redraws through it). */
    public class PlayerChildHolder {
        final VideoSurfaceViewPlayer outer = VideoSurfaceViewPlayer.this;

        public void refreshParent() {
            if (handler != null) {
                handler.post(new ParentRefreshRunnable(this));
            }
        }
    }

    Renderer renderer;

    String path;
    int startPosition;
    Handler handler;
    private final SurfaceHolder surfaceHolder;
    private MediaPlayer player;

    public VideoSurfaceViewPlayer(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        HandlerThread thread = new HandlerThread("course-player");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    void prepare(String path, int startPosition) throws Exception {
        release();
        this.path = path;
        this.startPosition = startPosition;
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            if (surfaceHolder != null) {
                mp.setDisplay(surfaceHolder);
            }
            mp.setVolume(0f, 0f);
            mp.setLooping(true);
            mp.prepare();
            if (startPosition > 0) {
                mp.seekTo(startPosition);
            }
            mp.start();
        } catch (Exception e) {
            mp.release();
            throw e;
        }
        player = mp;
    }

    void release() {
        MediaPlayer mp = player;
        player = null;
        if (mp != null) {
            try {
                mp.stop();
            } catch (IllegalStateException ignored) {
            }
            mp.release();
        }
    }

    public void start(String path, int startPosition) {
        this.path = path;
        this.startPosition = startPosition;
        restart();
    }

    public void restart() {
        if (handler != null) {
            handler.post(new RestartRunnable(this));
        }
    }

    public void stop() {
        if (handler != null) {
            handler.post(new StopRunnable(this));
        }
    }

    /** Waits for the work queued so far (the empty task runs after it). */
    public void sync() {
        Handler h = handler;
        if (h != null) {
            FutureTask<Void> done = new FutureTask<>(new EmptyRunnable(this), null);
            Thread thread = h.getLooper().getThread();
            // A recycle queued before the task quits the looper and drops the task; the thread's
            // end then ends the wait.
            if (h.post(done)) {
                while (!done.isDone() && thread.isAlive()) {
                    try {
                        done.get(50, TimeUnit.MILLISECONDS);
                    } catch (TimeoutException ignored) {
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }
    }

    public void recycle() {
        if (handler != null) {
            handler.post(new PlayerRecycleRunnable(this));
        }
    }
}

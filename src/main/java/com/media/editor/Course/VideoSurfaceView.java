package com.media.editor.Course;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;

/**
 * Plays one course clip (muted, looping) on a SurfaceView. The MediaPlayer is driven from a worker
 * thread with its own Looper (started when the surface is created); work asked for before that
 * waits in waitingRunnable. Once playback has really started, the page's preview image is hidden
 * and the page frame is told that rendering started.
 */
public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /** The view over the video that is hidden once frames show (the page's preview image). */
    static class Overlay {
        View hintView;
    }

    String tag = "course";
    WaitingHandler waitingHandler;
    Runnable waitingRunnable;
    MediaPlayer player;
    final Handler uiHandler = new Handler(Looper.getMainLooper());
    CourseVideoControl.CourseItem source;
    VideoParentFrame parentFrame;
    final Overlay overlay = new Overlay();
    int index;

    public VideoSurfaceView(Context context) {
        super(context);
        init();
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getHolder().addCallback(this);
        setOnClickListener(new SurfaceViewClickListener(this));
    }

    /** Ties the view to its course page. */
    public void bind(CourseVideoControl control, CourseVideoControl.CourseItemHolder holder,
                     CourseVideoControl.CourseItem item, int index) {
        this.index = index;
        this.tag = "course_" + index;
        this.source = item;
        this.parentFrame = holder.pageFrame;
        this.overlay.hintView = holder.previewImage;
        PlayerManager.register(this);
    }

    /** Runs work on the player thread, or keeps it until the surface exists. */
    private void runOnPlayerThread(Runnable runnable) {
        if (waitingHandler != null) {
            waitingHandler.post(runnable);
        } else {
            waitingRunnable = runnable;
        }
    }

    public void play(Context context, String path) {
        runOnPlayerThread(new SetDataRunnable(this, context, path));
    }

    /** Plays the page's clip again from the start. */
    public void reset(int index) {
        if (source != null) {
            runOnPlayerThread(new ReloadRunnable(this));
        }
    }

    public void stop() {
        if (waitingHandler != null) {
            waitingHandler.post(new StopReleaseRunnable(this));
        }
    }

    public void release() {
        PlayerManager.unregister(this);
        uiHandler.removeCallbacksAndMessages(null);
        if (waitingHandler != null) {
            waitingHandler.post(new RecycleRunnable(this));
        } else {
            waitingRunnable = null;
        }
    }

    /** Opens path (an asset such as course/item_0.mp4, or a file) and starts it muted and looping. */
    void setData(Context context, String path) throws Exception {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
        MediaPlayer mp = new MediaPlayer();
        try {
            if (path != null && new File(path).isFile()) {
                mp.setDataSource(path);
            } else {
                AssetFileDescriptor fd = context.getAssets().openFd(path);
                try {
                    mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                } finally {
                    fd.close();
                }
            }
        } catch (Exception e) {
            mp.release();
            throw e;
        }
        mp.setDisplay(getHolder());
        mp.setLooping(true);
        mp.setVolume(0f, 0f);
        mp.setOnPreparedListener(new PreparedListener2(this));
        mp.setOnInfoListener(new InfoListener2(this));
        mp.setOnSeekCompleteListener(new SeekCompleteListener(this));
        player = mp;
        mp.prepareAsync();
    }

    /** Checks every 50 ms until playback has moved, then hides the preview image. */
    void schedulePositionCheck(MediaPlayer mediaPlayer) {
        uiHandler.postDelayed(new PositionCheckRunnable(this, mediaPlayer), 50);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Thread thread = new Thread(new SurfaceCreatedRunnable(this), "course-player-" + index);
        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }
}

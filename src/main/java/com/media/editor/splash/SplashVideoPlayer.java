/*
 * Plays a bundled asset video on a SurfaceView for the splash screen and closes the hosting
 * activity when playback is over. Playback starts from setPathData or surfaceCreated, each of
 * which rebuilds a MediaPlayer in openAndPlay and discards the previous one; a fresh
 * PlayerListener is attached per player, and its abandoned flag silences a player released before
 * it finished preparing. Completion, errors, setup failures and a timer of the video length plus
 * one second all lead to startNext, which clears the main-thread handler and finishes the
 * activity. surfaceDestroyed releases the player.
 */
package com.media.editor.splash;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.media.editor.Course.CourseLogger;
import com.media.editor.R;

public class SplashVideoPlayer extends SurfaceView implements SurfaceHolder.Callback {

    private PlayerListener listener;
    private SurfaceHolder holder;
    private String dataPath;
    private MediaPlayer mediaPlayer;
    private Context context;

    public SplashVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public SplashVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Registers this view for its own surface callbacks, so playback follows the surface
     * lifecycle.
     */
    public void init(Context context) {
        this.context = context;
        getHolder().addCallback(this);
        getHolder().setFormat(PixelFormat.RGBA_8888);// 纯色，盖住底色
        CourseLogger.d("wjw02", "surfaceDestroyed called");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CourseLogger.d("wjw02", "surfaceCreated-ThreadName->" + Thread.currentThread().getName());
        this.holder = holder;
        startPlayback();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        CourseLogger.d("wjw02", "VideoSurfaceView-surfaceChanged-time->" + System.currentTimeMillis());
        CourseLogger.d("wjw02", "VideoSurfaceView-surfaceChanged-width->" + width + "-height->" + height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CourseLogger.d("wjw02", "surfaceDestroyed-time->" + System.currentTimeMillis() + "-ThreadName->" + Thread.currentThread().getName());
        releasePlayer();
    }

    private void startPlayback() {
        openAndPlay(context, dataPath);
    }


    /**
     * The path names an asset opened through AssetManager; setting it restarts playback at once.
     */
    public void setPathData(String pathData) {
        dataPath = pathData;
        startPlayback();
    }


    /**
     * One listener per MediaPlayer; once release sets abandoned, a prepare that finishes
     * afterwards returns without starting playback or scheduling the timer.
     */
    class PlayerListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {
        public boolean abandoned;
        private MediaPlayer player;
        // lets the posted tasks reach the enclosing player
        final SplashVideoPlayer outer = SplashVideoPlayer.this;

        public PlayerListener(MediaPlayer player) {
            this.player = player;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            handler.post(new CompletionTask(this));
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            CourseLogger.log("wjw02", "VideoSurfaceViewPlayer-OnMMediaPlayerListener-onError-what->" + what + "-extra->" + extra);
            // Any playback error ends the splash; returning false means MediaPlayer also calls
            // onCompletion afterwards, which posts a CompletionTask.
            startNext("onError");
            return false;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING) {
            }
            return false;
        }

        public void release() {
            // abandoned is set first so a pending onPrepared bails out; pause may throw when the
            // player never started, and it is caught on its own so release still runs.
            abandoned = true;
            try {
                if (player != null) {
                    try {
                        player.pause();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    player.release();
                    player = null;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            CourseLogger.d("wjw02", "VideoSurfaceViewPlayer-onPrepared-01-abandon->" + abandoned);
            try {
                if (abandoned) {
                    return;
                }
                if (mp != null) {
                    mp.start();
                    mp.setVolume(0.1f, 0.1f);
                }

                // The exit timer fires one second after the video's length: a 5000 ms video
                // schedules DelayedStartTask at 6000 ms.
                final int during = mediaPlayer.getDuration() + 1000;
                CourseLogger.log("wjw02", "SplashVideoPlayer-toPlay-during->" + during);
                handler.postDelayed(new DelayedStartTask(this), during);
            } catch (Exception e) {
                startNext("onPrepared");
                e.printStackTrace();
            }
        }
    }

    /**
     * Main-looper handler for all posted completion and timer tasks; startNext empties it before
     * finishing.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void openAndPlay(Context context, String name) {
        CourseLogger.d("wjw02", "VideoSurfaceView-toPlay-01-dataPath->" + name);
        releasePlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(false);

            // The holder stays null until surfaceCreated has run, and that callback then rebuilds
            // the player with it.
            mediaPlayer.setDisplay(holder);

            listener = new PlayerListener(mediaPlayer);;
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.setOnErrorListener(listener);
            mediaPlayer.setOnInfoListener(listener);
            mediaPlayer.setOnPreparedListener(listener);
            mediaPlayer.setOnInfoListener(listener);

            AssetManager assetManager = context.getResources().getAssets();
            AssetFileDescriptor fd = assetManager.openFd(name);
            mediaPlayer.setDataSource( fd.getFileDescriptor(),fd.getStartOffset(), fd.getLength());
            mediaPlayer.prepareAsync();
            // Closing the descriptor after setDataSource is fine because MediaPlayer keeps its own
            // duplicate of it.
            fd.close();
        } catch (Exception e) {
            CourseLogger.d("wjw02", "VideoSurfaceVie-toPlayDo" + e.toString());
            e.printStackTrace();
            // Any failure building the player, such as a missing asset, closes the splash at once.
            startNext("toPlay");
        }
    }

    /**
     * The context must be an Activity, since it is cast to finish it; queued completion and timer
     * tasks are removed first so none runs after finishing starts, and mark_str is only logged.
     */
    public void startNext(String mark_str) {
        CourseLogger.d("wjw02", "SplashVideoPlayer-startNext-mark_str->" + mark_str);

        if (true) {
            long startTime = System.currentTimeMillis();
            CourseLogger.d("wjw02", "SplashVideoPlayer-startNext-1-time->" + startTime);

            handler.removeCallbacksAndMessages(null);

            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(R.anim.activ_push_left_in, R.anim.activ_push_left_out);

            long endTime = System.currentTimeMillis();
            CourseLogger.d("wjw02", "SplashVideoPlayer-startNext-22-time->" + endTime);
        }
    }

    /**
     * Acts only when a listener exists; the listener releases the MediaPlayer, and both fields are
     * nulled so repeated calls do nothing.
     */
    final void releasePlayer() {
        if (listener != null) {
            listener.release();
            listener = null;
            mediaPlayer = null;
        }
    }

    public void detachCallback() {
        // Switching to translucent undoes the opaque format set in init; after removeCallback,
        // surface creation and destruction no longer restart or release the player.
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().removeCallback(this);
    }

    public void scheduleRecycle() {
        SplashVideoRecycleTask v = new SplashVideoRecycleTask(this);
    }
}

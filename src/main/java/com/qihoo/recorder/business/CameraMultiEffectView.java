package com.qihoo.recorder.business;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;

import com.qihoo.render.effect.boom.EffectState;
import com.qihoo.render.effect2.VideoEffectRenderManager;

/**
 * The duet screen of the split-screen record page (RecordFragment3): the camera and a video
 * played beside it are drawn side by side into one frame (CameraMultiEffectRenderer), which goes
 * through the camera's effect chain and is recorded take by take like CameraEffectView. The
 * video plays with MediaPlayer into its own texture; its half goes through multiEffect. Takes
 * are merged into the path of setMergeSegmentsPath.
 */
public class CameraMultiEffectView extends CameraEffectView implements MediaPlayer.OnCompletionListener {

    private static final String TAG = "CameraMultiEffectView";

    /** The effect chain of the whole frame (the same one setLut / setBeauty change). */
    final EffectRenderer effectProcessor = renderer;
    /** Draws the video half. */
    final VideoEffectRenderManager multiEffect = new VideoEffectRenderManager();
    EffectState effectConfig;

    /** Held while the player's surface or the video texture changes. */
    final Object playerLock = new Object();
    MediaPlayer player;
    private String dataSource;
    private boolean prepared;
    private MediaPlayer.OnCompletionListener completionListener;

    int videoTextureId;
    SurfaceTexture videoSurfaceTexture;
    Surface videoSurface;
    /** Top of the pair in the frame (pixels); 0 = centred. */
    int videoOffsetY;
    /** The camera takes the left half, the video the right one. */
    boolean cameraOnLeft = true;

    volatile boolean frameCallbackPending;
    private Runnable frameCallback;

    private int focusViewWidth;
    private int focusViewHeight;

    public CameraMultiEffectView(Context context) {
        super(context);
        setRendererCallback(new CameraMultiEffectRenderer(this));
    }

    public CameraMultiEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRendererCallback(new CameraMultiEffectRenderer(this));
    }

    /** The take recorder (segments, merge). */
    public ShortVideoRecorder getQHRecoderV2() {
        return recorder;
    }

    /** The video to play beside the camera. */
    public void setDataSource(String path) {
        dataSource = path;
        synchronized (playerLock) {
            if (player == null) {
                initPlayer();
            } else {
                player.reset();
                openSource();
            }
        }
    }

    void initPlayer() {
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        openSource();
    }

    private void openSource() {
        prepared = false;
        if (dataSource == null) {
            return;
        }
        try {
            player.setDataSource(dataSource);
            if (videoSurface != null) {
                player.setSurface(videoSurface);
            }
            player.prepare();
            prepared = true;
        } catch (Exception e) {
            Log.e(TAG, "cannot open " + dataSource + ": " + e);
        }
    }

    /** Length of the video, ms (0 before it is open). */
    public int getDuration() {
        synchronized (playerLock) {
            return prepared ? player.getDuration() : 0;
        }
    }

    /** Play position of the video, ms. */
    public int getCurrentPosition() {
        synchronized (playerLock) {
            return prepared ? player.getCurrentPosition() : 0;
        }
    }

    public void startPlayback() {
        synchronized (playerLock) {
            if (prepared && !player.isPlaying()) {
                player.start();
            }
        }
        queueEvent(new MultiEffectPrepareTask(this));
    }

    public void pausePlayback() {
        synchronized (playerLock) {
            if (prepared && player.isPlaying()) {
                player.pause();
            }
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    /** Resumes after takes already recorded (ms): the recorder's clock and the video go there. */
    public void setPauseTime(long pauseTime) {
        recorder.setPauseTime(pauseTime);
        synchronized (playerLock) {
            if (prepared) {
                player.seekTo((int) pauseTime);
            }
        }
    }

    /** Where the takes are merged to. */
    public void setMergeSegmentsPath(String path) {
        recorder.setBasePath(path);
    }

    /** Size (px) of the area a tap focuses the camera on. */
    public void setFocusViewSize(int width, int height) {
        focusViewWidth = width;
        focusViewHeight = height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && focusViewWidth > 0 && focusViewHeight > 0) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            final Rect area = new Rect(x - focusViewWidth / 2, y - focusViewHeight / 2,
                    x + focusViewWidth / 2, y + focusViewHeight / 2);
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (recorder.isFocusSupported()) {
                        recorder.setFocusArea(area);
                        recorder.autoFocus();
                    }
                }
            });
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** Runs callback on the main thread once the next frame is drawn. */
    public void setOnFrameCallback(Runnable callback) {
        frameCallback = callback;
        frameCallbackPending = callback != null;
    }

    void dispatchFrameCallback() {
        Runnable callback = frameCallback;
        if (callback != null) {
            post(callback);
        }
    }

    /** Stops a take and the video (the page goes away); the GL side goes with the surface. */
    public void release() {
        if (recording) {
            stopRecord();
        }
        synchronized (playerLock) {
            if (player != null) {
                player.release();
                player = null;
                prepared = false;
            }
        }
    }
}

package com.media.editor.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.engine.logger.EngineLogger;

/**
 * Plays the clip an H5 page handed over (ScreenInfoFragment): setDataSource, then prepare, which
 * starts playback once the surface exists.
 */
public class ScreenPreviewView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "ScreenPreviewView";
    private MediaPlayer player;
    private boolean prepared = false;

    public ScreenPreviewView(Context context) {
        this(context, null);
    }

    public ScreenPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setDataSource(String path) {
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
        } catch (Exception e) {
            EngineLogger.e(TAG, " setDataSource failed: " + path + " " + e);
        }
    }

    public void prepare() {
        if (player == null) {
            return;
        }
        try {
            player.prepare();
            prepared = true;
            if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
                player.setDisplay(getHolder());
            }
            player.start();
        } catch (Exception e) {
            prepared = false;
            EngineLogger.e(TAG, " prepare failed " + e);
        }
    }

    public void setLooping(boolean looping) {
        if (player != null) {
            player.setLooping(looping);
        }
    }

    /** Length of the clip in ms; 0 before prepare. */
    public int getDuration() {
        if (player == null || !prepared) {
            return 0;
        }
        return player.getDuration();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(null);
        }
    }
}

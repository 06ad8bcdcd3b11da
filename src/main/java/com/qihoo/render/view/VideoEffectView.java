package com.qihoo.render.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.qihoo.recorder.log.Logger2;

/**
 * Plays one recorded clip in place (SeparatePreviewFragment): a MediaPlayer drawing into this
 * TextureView. setDataSource, then prepare (synchronous; the video size is known afterwards),
 * then play. The player waits for the view's surface: play before it exists starts as soon as
 * it does. seekTo takes a fraction of the duration (0..1).
 */
public class VideoEffectView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "VideoEffectView";

    private MediaPlayer player;
    private String path;
    private boolean prepared;
    private boolean looping;
    private boolean playWhenReady;
    private Surface surface;
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnCompletionListener completionListener;

    public VideoEffectView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public VideoEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
        if (player != null) {
            player.setOnInfoListener(listener);
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
        if (player != null) {
            player.setOnCompletionListener(listener);
        }
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    /** Opens the clip; false when it can't be played. */
    public boolean prepare() {
        releasePlayer();
        if (path == null) {
            return false;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setLooping(looping);
            player.setOnInfoListener(infoListener);
            player.setOnCompletionListener(completionListener);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepare();
            prepared = true;
            return true;
        } catch (Exception e) {
            Logger2.error(TAG, "prepare " + path + " failed: " + e);
            releasePlayer();
            return false;
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void play() {
        if (player == null || !prepared) {
            return;
        }
        if (surface == null) {
            playWhenReady = true;
            return;
        }
        player.start();
    }

    public void pause() {
        playWhenReady = false;
        if (isPlaying()) {
            player.pause();
        }
    }

    /** fraction of the duration, 0..1. */
    public void seekTo(float fraction) {
        if (player != null && prepared) {
            float f = Math.max(0f, Math.min(1f, fraction));
            player.seekTo((int) (player.getDuration() * f));
        }
    }

    public int getVideoWidth() {
        return player != null && prepared ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return player != null && prepared ? player.getVideoHeight() : 0;
    }

    public void release() {
        releasePlayer();
    }

    private void releasePlayer() {
        playWhenReady = false;
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (player != null) {
            player.setSurface(surface);
            if (playWhenReady && prepared) {
                playWhenReady = false;
                player.start();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}

package com.dratalia.videoplayer.videomanage.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.dratalia.videoplayer.LogUtil;

/**
 * The view that plays one video: a TextureView showing a MediaPlayer. A path set before the
 * surface exists is opened as soon as it does; start() before the video is prepared starts it
 * once prepared.
 */
public class VideoPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final String TAG = "VideoPlayerView";

    public interface Listener {
        void onPrepared(VideoPlayerView view, int width, int height);

        void onCompletion(VideoPlayerView view);

        void onError(VideoPlayerView view, int what, int extra);
    }

    private final TextureView textureView;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String videoPath;
    private boolean prepared;
    private boolean startWhenPrepared;
    private boolean looping;
    private boolean mute;
    private Listener listener;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * Opens path (a URL or file); the previous video is released.
     */
    public void setVideoPath(String path) {
        releasePlayer();
        videoPath = path;
        openIfReady();
    }

    private void openIfReady() {
        if (TextUtils.isEmpty(videoPath) || surface == null || mediaPlayer != null) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        prepared = false;
        try {
            player.setDataSource(videoPath);
            player.setSurface(surface);
            player.setLooping(looping);
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if (listener != null) {
                        listener.onPrepared(VideoPlayerView.this, mp.getVideoWidth(), mp.getVideoHeight());
                    }
                    if (startWhenPrepared) {
                        mp.start();
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onCompletion(VideoPlayerView.this);
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.log(TAG, "error " + what + "/" + extra + " " + videoPath);
                    if (listener != null) {
                        listener.onError(VideoPlayerView.this, what, extra);
                    }
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            LogUtil.log(TAG, "open failed: " + e.getMessage());
            releasePlayer();
            if (listener != null) {
                listener.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void start() {
        startWhenPrepared = true;
        if (mediaPlayer == null) {
            openIfReady();
        } else if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(int position) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (mediaPlayer != null) {
            float volume = mute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Stops and frees the player; the path is kept, so start() opens it again.
     */
    public void releasePlayer() {
        startWhenPrepared = false;
        prepared = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        } else {
            openIfReady();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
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

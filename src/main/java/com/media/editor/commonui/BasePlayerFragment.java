package com.media.editor.commonui;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Locale;

import common.logger.Logger2;

/**
 * Base of the small video players (media preview in the picker, the floating course player): plays
 * one local file or url on the layout's TextureView with a MediaPlayer, drives the seek bar and the
 * time labels, and tells the subclass about duration, progress and play state. A tap on the video
 * toggles play/pause. The hooks exist under the names both subclasses use (setTotalTime /
 * onDurationChanged, setCurrentTime / onProgressChanged, setPlayingState / onPlayStateChanged,
 * setupViews / initViews).
 */
public abstract class BasePlayerFragment extends DialogFragment {

    private static final String TAG = "BasePlayerFragment";
    private static final long PROGRESS_INTERVAL = 200L;

    /** Something that can be played: a local path or a url. */
    public interface PlayableMedia {
        String getPlayResource();
    }

    /** A played item of a list (a recommended video). */
    public interface PlayableItem extends PlayableMedia {
    }

    protected TextureView textureView;
    protected View coverView;
    /** The close/back button of the page (id "back" unless getBackViewId says otherwise). */
    protected View backView;
    /** The progress bar; subclasses assign it in setupViews/initViews. */
    protected SeekBar seekBar;
    protected PageStateLayout pageStateLayout;

    private PlayableMedia playable;
    private MediaPlayer player;
    private Surface surface;
    private boolean prepared;
    private boolean userSeeking;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared) {
                try {
                    int position = player.getCurrentPosition();
                    SeekBar seekBar = getSeekBar();
                    if (seekBar != null && !userSeeking) {
                        seekBar.setProgress(position);
                    }
                    notifyProgress(position);
                } catch (IllegalStateException ignored) {
                }
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    protected abstract int getLayoutId();

    protected abstract int getTextureViewId();

    protected abstract SeekBar getSeekBar();

    protected int getPageStateLayoutId() {
        return 0;
    }

    protected int getBackViewId() {
        return com.media.editor.R.id.back;
    }

    protected int getImageViewId() {
        return 0;
    }

    protected int getCoverViewId() {
        return getImageViewId();
    }

    protected void setupViews(View view) {
    }

    protected void initViews(View rootView) {
    }

    protected void bindData(View rootView) {
    }

    protected void setTotalTime(int duration) {
    }

    protected void onDurationChanged(int duration) {
    }

    protected void setCurrentTime(int position) {
    }

    protected void onProgressChanged(int position) {
    }

    protected void setPlayingState(boolean playing) {
    }

    protected void onPlayStateChanged(boolean playing) {
    }

    protected void onPlayerViewClick(View v) {
    }

    public void setPlayableMedia(PlayableMedia media) {
        playable = media;
    }

    public void setPlayableItem(PlayableItem item) {
        playable = item;
    }

    /** Milliseconds as mm:ss. */
    protected String formatTime(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void notifyDuration(int duration) {
        setTotalTime(duration);
        onDurationChanged(duration);
    }

    private void notifyProgress(int position) {
        setCurrentTime(position);
        onProgressChanged(position);
    }

    private void notifyPlaying(boolean playing) {
        setPlayingState(playing);
        onPlayStateChanged(playing);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View texture = view.findViewById(getTextureViewId());
        if (texture instanceof TextureView) {
            textureView = (TextureView) texture;
        }
        backView = view.findViewById(getBackViewId());
        if (getCoverViewId() != 0) {
            coverView = view.findViewById(getCoverViewId());
        }
        if (getPageStateLayoutId() != 0) {
            View state = view.findViewById(getPageStateLayoutId());
            if (state instanceof PageStateLayout) {
                pageStateLayout = (PageStateLayout) state;
            }
        }
        setupViews(view);
        initViews(view);
        bindData(view);
        SeekBar seekBar = getSeekBar();
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    if (fromUser) {
                        notifyProgress(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                    userSeeking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    userSeeking = false;
                    if (player != null && prepared) {
                        player.seekTo(bar.getProgress());
                    }
                }
            });
        }
        if (textureView != null) {
            textureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlayerViewClick(v);
                    togglePlay();
                }
            });
            if (textureView.isAvailable()) {
                openPlayer(textureView.getSurfaceTexture());
            }
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
                    openPlayer(texture);
                }

                @Override
                public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
                    releasePlayer();
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
                }
            });
        }
    }

    private void openPlayer(SurfaceTexture texture) {
        String resource = playable == null ? null : playable.getPlayResource();
        if (TextUtils.isEmpty(resource) || texture == null || player != null) {
            return;
        }
        if (pageStateLayout != null) {
            pageStateLayout.showLoading();
        }
        surface = new Surface(texture);
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        prepared = false;
        try {
            mp.setSurface(surface);
            mp.setDataSource(resource);
            mp.setLooping(true);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer p) {
                    prepared = true;
                    if (pageStateLayout != null) {
                        pageStateLayout.showContent();
                    }
                    SeekBar seekBar = getSeekBar();
                    if (seekBar != null) {
                        seekBar.setMax(p.getDuration());
                    }
                    notifyDuration(p.getDuration());
                    p.start();
                    notifyPlaying(true);
                    handler.removeCallbacks(progressTask);
                    handler.post(progressTask);
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer p, int what, int extra) {
                    Logger2.e(TAG, "play error " + what + "/" + extra + " for " + playable.getPlayResource());
                    if (pageStateLayout != null) {
                        pageStateLayout.showError();
                    }
                    notifyPlaying(false);
                    return true;
                }
            });
            mp.prepareAsync();
        } catch (Exception e) {
            Logger2.e(TAG, "open " + resource + " failed: " + e);
            if (pageStateLayout != null) {
                pageStateLayout.showError();
            }
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void togglePlay() {
        if (player == null || !prepared) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            notifyPlaying(false);
        } else {
            player.start();
            notifyPlaying(true);
        }
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTask);
        prepared = false;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isPlaying()) {
            player.pause();
            notifyPlaying(false);
        }
    }

    @Override
    public void onDestroyView() {
        releasePlayer();
        super.onDestroyView();
    }
}

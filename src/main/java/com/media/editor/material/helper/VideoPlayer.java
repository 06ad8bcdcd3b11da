/*
 * Wraps one QHVCPlayer bound to a QHVCTextureView. play and playWithProxy each stop any current
 * player and build a new one on the view. They then set the data source, attach listener classes
 * that write duration, size and state back into package fields here, and call prepareAsync;
 * playback starts when the prepared listener runs. The other methods check for a null player,
 * print any exception, and fall back to false or 0.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

import java.util.HashMap;
import java.util.Map;

import net.renrira.videocloud.LocalServer;

public class VideoPlayer {
    private static String logTag;

    /**
     * Only CompletionHandler reads this, so it affects play() alone.
     */
    boolean autoStop = true;

    /**
     * The prepared listeners set this. It stays 0 until preparation finishes, and until then
     * getDuration asks the player directly.
     */
    int duration;

    /**
     * Null before the first play, after a data source failure, and after stopAndRelease or
     * release.
     */
    QHVCPlayer player;

    private int progress;
    /**
     * Optional. Each listener class that uses it checks it for null first.
     */
    PlayerListener listener;


    /**
     * Filled from the media information map when preparation finishes.
     */
    int videoWidth;
    int videoHeight;

    /**
     * Both play methods return early without creating a player when this is null, and
     * stopAndRelease acts only when both view and player are set.
     */
    QHVCTextureView view;

    public interface PlayerListener {
        void onPrepared();

        void onCompletion(int handle);

        void onProgressChange(int handle, int total, int progress);
    }

    public VideoPlayer() {

    }

    public VideoPlayer(QHVCTextureView textureView) {
        view = textureView;
    } //将textureView绑定给player

    public void setView(QHVCTextureView textureView) { //动态绑定
        view = textureView;
    }

    public void play(String videoPath) {

        // stopAndRelease does nothing unless view is also set, so a leftover player is released
        // only while a view is bound.
        if (player != null) {
            stopAndRelease();
        }
        if (view == null) {
            return;
        }
        // The view is set playing and bound to the player in both directions before the data
        // source is set, which is why the catch must stop rendering as well as release.
        player = new QHVCPlayer(MediaApplication.getAppContext());
        view.onPlay();
        view.setPlayer(player); //绑定player
        player.setDisplay(view);
        player.setScreenOnWhilePlaying(true); //播放期间保持亮屏
        try {
            Map<String, Object> mapPlayer = new HashMap<String, Object>();
            boolean b_mute = false;
            mapPlayer.put("mute", b_mute);
            // A data source error is printed and the player is released without preparing.
            player.setDataSource(1, videoPath, "kjj", mapPlayer);
        } catch (Exception e) {
            e.printStackTrace();
            view.stopRender();
            player.release();
            player = null;
            return;
        }
        // Listeners are attached only after setDataSource succeeds and before prepareAsync, so
        // PreparedListener receives preparation and starts playback.
        player.setOnPreparedListener(new PreparedListener(this));
        player.setOnErrorListener(new NoOpErrorListener(this));
        player.setOnInfoListener(new PlayerInfoListener(this));
        player.setOnBufferingUpdateListener(new BufferingUpdateDefault(this));
        player.setOnBufferingEventListener(new BufferingEventIgnorer(this));
        player.setOnVideoSizeChangedListener(new VideoSizeAdapter(this));
        player.setOnCompletionListener(new CompletionHandler(this));
        player.setOnProgressChangeListener(new ProgressChangeListener(this));
        player.prepareAsync();
    }

    public void playWithProxy(String path, String proxyKey) {
        if (player != null) {
            stopAndRelease();
        }
        if (view == null) {
            return;
        }
        String videoPath = path;
        // The proxy URL is used only when proxyKey and path are both non-empty. Otherwise path is
        // played as given; for example, a null proxyKey plays path directly.
        if (!(TextUtils.isEmpty(proxyKey) || TextUtils.isEmpty(path))) {
            videoPath = LocalServer.getPlayUrl(proxyKey, path);
        }
        player = new QHVCPlayer(MediaApplication.getAppContext());
        view.onPlay();
        view.setPlayer(player);
        player.setDisplay(view);
        player.setScreenOnWhilePlaying(true);
        try {
            player.setDataSource(1, videoPath, "kjj");
        } catch (Exception e) {
            e.printStackTrace();
            view.stopRender();
            player.release();
            player = null;
            return;
        }
        // This set differs from play's. The prepared listener does not call PlayerListener and no
        // progress listener is attached, so a proxied play never reaches PlayerListener.
        player.setOnPreparedListener(new PreparedDurationListener(this));
        player.setOnErrorListener(new ErrorListener(this));
        player.setOnInfoListener(new VideoInfoListener(this));
        player.setOnCompletionListener(new CompletionListener(this));
        player.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
        player.setOnBufferingEventListener(new BufferingEventListener(this));

        player.setOnVideoSizeChangedListener(new VideoSizeListener(this));
        // Second setOnCompletionListener call in this method. StopOnCompletionListener stops the
        // player without checking autoStop.
        player.setOnCompletionListener(new StopOnCompletionListener(this));

        player.prepareAsync();
    }

    public void stopAndRelease() {
        // Turns off keep-screen-on before stop and release, and clears player so that later
        // control calls do nothing.
        if (!(view == null || player == null)) {
            view.stopRender();
            player.setScreenOnWhilePlaying(false);
            player.stop();
            player.release();
            player = null;
        }
    }

    public void pause() {
        if (player != null) {
            try {
                player.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public boolean resume() {
        // True means start() returned without throwing; no player gives false.
        boolean flag = false;
        if (player != null) {
            try {
                player.start();
                flag = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return flag;
    }

    public void seekTo(int position) {
        if (player != null) {
            try {
                player.seekTo(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setKeepScreenOn(boolean screenOn) {
        if (player != null) {
            try {
                player.setScreenOnWhilePlaying(screenOn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public boolean isPlaying() {
        boolean playing = false;
        if (player != null) {
            try {
                playing = player.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return playing;
    }

    public boolean isPaused() {
        boolean paused = false;
        if (player != null) {
            try {
                paused = player.isPaused();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return paused;
    }

    public int getDuration() {
        // Once the cached value from preparation is positive it is returned. Before that the
        // player is queried, and 0 is returned when there is no player or the query throws.
        if (duration > 0) {
            return duration;
        } else {
            int d = 0;
            if (player != null) {
                try {
                    d = player.getDuration();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return d;
        }
    }

    public void setAutoStop(boolean autoStop) {
        this.autoStop = autoStop;
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Unlike stopAndRelease, this neither stops rendering nor stops the player first. player is
     * cleared even when release throws.
     */
    public void release() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player = null;
        }
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }
}

/*
 * Defines the player contract built around a QHVCPlayer, covering data source and display setup,
 * preparing, starting, pausing, stopping, resetting and releasing. Most control calls declare
 * IOException, so callers must handle a failing player. setTrackEvent attaches the event used for
 * tracking.
 */
package com.dratalia.videoplayer.videomanage.interfaces;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.dratalia.videoplayer.tracker.TrackEvent;
import com.qihoo.videocloud.QHVCPlayer;
import com.qihoo.videocloud.view.QHVCTextureView;

import java.io.IOException;

// Features : 视频播放器，定义了播放器的接口
public interface IMediaPlayer {

    /**
     * Lifecycle stages from IDLE through ERROR; the interface keeps no state itself, so each
     * implementation decides which transitions it allows.
     */
    enum State {
        IDLE,           // 空闲的
        INITIALIZED,    // 初始化
        PREPARING,      // 准备中
        PREPARED,       // 准备好
        STARTED,        // 视频开始播放
        PAUSED,         // 视频暂停
        STOPPED,        // 播放停止
        PLAYBACK_COMPLETED, // 视频播放完成
        END,            // 视频播放结束
        ERROR           // 出现错误
    }

    void prepare() throws IOException;

    void prepareAsync() throws IOException;

    void start() throws IOException;

    void pause() throws IOException;

    void stop() throws IOException;

    void reset() throws IOException;

    void seekTo(int seconds) throws IOException;

    boolean isPlaying();

    int getCurrentPosition() throws IOException;

    int getDuration() throws IOException;

    void clear();

    void setTrackEvent(TrackEvent trackEvent);

    void release() throws IOException;

    QHVCPlayer getPlayer();

    void setDisplay(QHVCTextureView textureView);

    void open() throws IOException;

    void setLooping(boolean isLooping);

    /**
     * Each channel's volume is meant to lie between 0.0 and 1.0; FloatRange is only checked by
     * lint, not at runtime.
     */
    void setVolume(@FloatRange(from = 0.0, to = 1.0) float leftVolume,
                   @FloatRange(from = 0.0, to = 1.0) float rightVolume) throws IOException;

    void setDataSource(@NonNull String path, @NonNull String clickFrom) throws IOException;

    boolean isInitialized();
}

package com.media.editor.helper;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;

import common.logger.Logger2;

/********************************************************
 * 素材列表里的音频试听：一个共享的 MediaPlayer，同一时间只播一个文件。
 * 用法 getInstance().reset().setListener(..).play(path)；编辑预览开始播放时 pauseAudio 停掉试听。
 *******************************************************/
public class AudioPlayHelper {

    private static final String TAG = "AudioPlayHelper";

    /* 试听状态回调（音效列表） */
    public interface PlayStateListener {
        void onPrepare(MediaPlayer mp);

        void onFinish(MediaPlayer mp);

        void onError(MediaPlayer mp, int what, int extra);
    }

    /* 试听状态回调（本地音频列表） */
    public interface OnPlayListener {
        void onPrepared(MediaPlayer mp);

        void onCompletion(MediaPlayer mp);

        void onError(MediaPlayer mp, int what, int extra);
    }

    private static final AudioPlayHelper sInstance = new AudioPlayHelper();

    private MediaPlayer player;
    private PlayStateListener stateListener;
    private OnPlayListener playListener;
    private boolean playing;

    public static AudioPlayHelper getInstance() {
        return sInstance;
    }

    /* 编辑预览开始播放时调用：stop 为 true 时停止并释放，否则暂停 */
    public static void pauseAudio(boolean stop) {
        if (stop) {
            sInstance.stop();
        } else {
            sInstance.pause();
        }
    }

    public synchronized boolean isPlaying() {
        return player != null && playing;
    }

    /* 停止当前试听、清掉回调，准备播放下一个 */
    public synchronized AudioPlayHelper reset() {
        stop();
        stateListener = null;
        playListener = null;
        return this;
    }

    public synchronized AudioPlayHelper setListener(PlayStateListener listener) {
        stateListener = listener;
        return this;
    }

    public synchronized AudioPlayHelper setListener(OnPlayListener listener) {
        playListener = listener;
        return this;
    }

    public synchronized void play(String path) {
        stop();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            mp.setDataSource(path);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer p) {
                    synchronized (AudioPlayHelper.this) {
                        if (player != p) {
                            return;
                        }
                        p.start();
                        playing = true;
                    }
                    if (stateListener != null) {
                        stateListener.onPrepare(p);
                    }
                    if (playListener != null) {
                        playListener.onPrepared(p);
                    }
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer p) {
                    synchronized (AudioPlayHelper.this) {
                        playing = false;
                    }
                    if (stateListener != null) {
                        stateListener.onFinish(p);
                    }
                    if (playListener != null) {
                        playListener.onCompletion(p);
                    }
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer p, int what, int extra) {
                    synchronized (AudioPlayHelper.this) {
                        playing = false;
                    }
                    if (stateListener != null) {
                        stateListener.onError(p, what, extra);
                    }
                    if (playListener != null) {
                        playListener.onError(p, what, extra);
                    }
                    return true;
                }
            });
            mp.prepareAsync();
        } catch (Exception e) {
            Logger2.e(TAG, "play " + path + " failed: " + e);
            playing = false;
            if (stateListener != null) {
                stateListener.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            if (playListener != null) {
                playListener.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public synchronized void pause() {
        if (player != null && playing) {
            try {
                player.pause();
            } catch (IllegalStateException e) {
                Logger2.w(TAG, "pause: " + e);
            }
            playing = false;
        }
    }

    public synchronized void stop() {
        MediaPlayer mp = player;
        player = null;
        playing = false;
        if (mp != null) {
            try {
                mp.stop();
            } catch (IllegalStateException ignored) {
            }
            mp.release();
        }
    }
}

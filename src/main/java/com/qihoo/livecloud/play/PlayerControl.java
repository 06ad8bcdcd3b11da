package com.qihoo.livecloud.play;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.qihoo.livecloud.config.PlayerSettings;
import com.qihoo.livecloud.play.callback.PlayerCallback;
import com.qihoo.livecloud.play.jni.JPlayer;
import com.qihoo.livecloud.utils.PlayerLogger;
import com.qihoo.videocloud.model.MediaInformation;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One player of the video cloud SDK, played by the platform's MediaPlayer. A stream is opened
 * (openVideoUrl / openHls) and started (startLive); the player then reports through
 * PlayerCallback.onPlayerMsg with the SDK's message codes: -995 video size, -992 audio ready
 * (para1 1 when there is video), -999 video ready, -996 buffering (para1 of para2 the progress; user
 * 1 start, 0 end), -974 play complete, -975 connect failed, -931 file not opened. playSound() lets
 * the prepared stream play; pause(-1) pauses and pause(0) resumes. Live relay streams
 * (openLivePlayer) and stream injection are not playable here and report a connect failure.
 */
public class PlayerControl {
    private static final String TAG = "PlayerControl";
    private static final AtomicLong sNextId = new AtomicLong(1);

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private PlayerCallback mCallback;
    private long mPlayerId;
    private String mUrl;
    private int mStartPosition;
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mPaused;
    private boolean mMute;
    private float mVolume = 1f;
    private float mRate = 1f;
    private Surface mSurface;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mBufferPercent;
    private int mUseHwDecoder = 1;
    private String mUid;
    private String mCid;
    private String mSid;
    private String mSn;
    private int mPlayMode;
    private int mStreamType;
    private boolean mInBackground;

    // ---- session ids ----

    public void setUid(String uid) {
        mUid = uid;
    }

    public void setCid(String cid) {
        mCid = cid;
    }

    public void setSid(String sid) {
        mSid = sid;
    }

    public void setSN(String sn) {
        mSn = sn;
    }

    public void setPlayerId(long playerId) {
        mPlayerId = playerId;
    }

    public void setPlayMode(int mode) {
        mPlayMode = mode;
    }

    public void setStreamType(int type) {
        mStreamType = type;
    }

    public void setCallback(PlayerCallback callback) {
        mCallback = callback;
    }

    public void setInBackground(boolean inBackground) {
        mInBackground = inBackground;
    }

    public void playerSetting(PlayerSettings settings) {
        // decoding and buffering are chosen by the platform player
    }

    public void setTransport(int protocol) {
    }

    public void setUseHwDecoderPriority(int hwDecode, int type, String packageName) {
        mUseHwDecoder = hwDecode != 0 ? 1 : 0;
    }

    public int getUseHwDecoder() {
        return mUseHwDecoder;
    }

    public String getHwDecoderName() {
        return mUseHwDecoder == 1 ? "MediaCodec" : "";
    }

    public void setUseQy265dec(long playerId, int use) {
    }

    public int getUseQy265dec(long playerId) {
        return 0;
    }

    public void setUseLent265dec(long playerId, int use) {
    }

    public int getUseLent265dec(long playerId) {
        return 0;
    }

    public void setUseLent265SoPath(long playerId, String path) {
    }

    public void setDecryptKey(long playerId, String key, int type) {
    }

    public void setPreviewDuration(long playerId, int millis) {
    }

    public void setReferer(long playerId, String referer) {
    }

    public void enableAnalyzeSei(long playerId, int enable) {
    }

    public void addToGroup(int group) {
    }

    public int getVarCount() {
        return 0;
    }

    // ---- opening ----

    /** Opens a file or URL for on-demand play; returns the player id. */
    public long openVideoUrl(String url) {
        return open(url, 0);
    }

    /** Opens an on-demand (HLS or file) stream at seekTo ms; returns the player id. */
    public long openHls(String url, int mode, int seekTo, boolean accurate, int accurateSeek) {
        return open(url, Math.max(0, seekTo));
    }

    /** Live relay streams need the SDK's own transport; none is open here. */
    public long openLivePlayer(long startTime, long endTime, int isHevc, Map<String, Object> param) {
        long id = sNextId.getAndIncrement();
        mPlayerId = id;
        post(-975, 0, 0, 0);
        return id;
    }

    private long open(String url, int startPosition) {
        releasePlayer();
        mUrl = url;
        mStartPosition = startPosition;
        mPlayerId = sNextId.getAndIncrement();
        JPlayer.register(mPlayerId, this);
        return mPlayerId;
    }

    /** Starts loading the opened stream; events follow through the callback. */
    public void startLive(Map<String, Object> params) {
        if (mUrl == null) {
            post(-931, 0, 0, 0);
            return;
        }
        MediaPlayer old = mPlayer;
        if (old != null) {
            old.release();
        }
        final MediaPlayer mp = new MediaPlayer();
        mPlayer = mp;
        mPrepared = false;
        mStarted = false;
        try {
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(mUrl);
            if (mSurface != null) {
                mp.setSurface(mSurface);
            }
            applyVolume();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    if (player != mPlayer) {
                        return;
                    }
                    mPrepared = true;
                    mVideoWidth = player.getVideoWidth();
                    mVideoHeight = player.getVideoHeight();
                    if (mStartPosition > 0) {
                        player.seekTo(mStartPosition);
                    }
                    boolean hasVideo = mVideoWidth > 0 && mVideoHeight > 0;
                    if (hasVideo) {
                        post(-995, mVideoWidth, mVideoHeight, 0);
                    }
                    post(-992, hasVideo ? 1 : 0, 0, 0);
                    if (hasVideo) {
                        post(-999, 0, 0, 0);
                    }
                }
            });
            mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
                    if (width > 0 && height > 0 && (width != mVideoWidth || height != mVideoHeight)) {
                        mVideoWidth = width;
                        mVideoHeight = height;
                        post(-995, width, height, 0);
                    }
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    post(-974, 0, 0, 0);
                }
            });
            mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer player, int percent) {
                    mBufferPercent = percent;
                }
            });
            mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer player, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        post(-996, 0, 100, 1);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        post(-996, 100, 100, 0);
                    }
                    return false;
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int what, int extra) {
                    PlayerLogger.e(TAG, "play error what=" + what + " extra=" + extra + " url=" + mUrl);
                    post(mPrepared ? -975 : -931, what, extra, 0);
                    return true;
                }
            });
            mp.prepareAsync();
        } catch (Exception e) {
            PlayerLogger.e(TAG, "open " + mUrl + " failed: " + e);
            post(-931, 0, 0, 0);
        }
    }

    private void post(final int command, final long p1, final long p2, final int user) {
        final long id = mPlayerId;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                PlayerCallback cb = mCallback;
                if (cb != null) {
                    cb.onPlayerMsg(id, command, p1, p2, user);
                }
            }
        });
    }

    // ---- output ----

    public void setSurface(String from, long playerId, Surface surface) {
        mSurface = surface;
        MediaPlayer mp = mPlayer;
        if (mp != null) {
            try {
                mp.setSurface(surface);
            } catch (Exception e) {
                PlayerLogger.w(TAG, "setSurface(" + from + ") failed: " + e);
            }
        }
    }

    /** The prepared stream starts playing (sound and picture). */
    public void playSound() {
        MediaPlayer mp = mPlayer;
        if (mp != null && mPrepared && !mStarted) {
            mStarted = true;
            applyRate();
            if (!mPaused) {
                mp.start();
            }
        }
    }

    /** -1 pauses, 0 resumes. */
    public void pause(int mode) {
        MediaPlayer mp = mPlayer;
        mPaused = mode != 0;
        if (mp == null || !mPrepared) {
            return;
        }
        try {
            if (mPaused) {
                if (mp.isPlaying()) {
                    mp.pause();
                }
            } else if (mStarted) {
                mp.start();
            }
        } catch (IllegalStateException e) {
            PlayerLogger.w(TAG, "pause(" + mode + ") failed: " + e);
        }
    }

    /** 0 when the seek was made (or kept for the start), -1 without an open stream. */
    public int seekTo(int millis, boolean keyFrame) {
        MediaPlayer mp = mPlayer;
        if (mp != null && mPrepared) {
            mp.seekTo(millis);
            return 0;
        }
        if (mUrl == null) {
            return -1;
        }
        mStartPosition = millis;
        return 0;
    }

    /** Position in the high 32 bits and duration in the low 32 bits, both in ms. */
    public long getPosition() {
        MediaPlayer mp = mPlayer;
        if (mp == null || !mPrepared) {
            return 0;
        }
        long pos = mp.getCurrentPosition();
        long dur = Math.max(0, mp.getDuration());
        return (pos << 32) | (dur & 0xffffffffL);
    }

    public long getcurrentstreamtime() {
        MediaPlayer mp = mPlayer;
        return mp != null && mPrepared ? mp.getCurrentPosition() : 0;
    }

    /** Buffered media ahead of the play position, in ms. */
    public long getCacheDuration() {
        MediaPlayer mp = mPlayer;
        if (mp == null || !mPrepared) {
            return 0;
        }
        long buffered = (long) mp.getDuration() * mBufferPercent / 100;
        return Math.max(0, buffered - mp.getCurrentPosition());
    }

    public int getAVSync(long playerId) {
        return 0;
    }

    public int getAudioVolumeHeight() {
        return mMute || !isPlaying() ? 0 : (int) (mVolume * 100);
    }

    private boolean isPlaying() {
        MediaPlayer mp = mPlayer;
        try {
            return mp != null && mp.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void setMute(boolean mute) {
        mMute = mute;
        applyVolume();
    }

    public void setVolume(float volume) {
        mVolume = Math.max(0f, Math.min(1f, volume));
        applyVolume();
    }

    public float getVolume() {
        return mVolume;
    }

    private void applyVolume() {
        MediaPlayer mp = mPlayer;
        if (mp != null) {
            float v = mMute ? 0f : mVolume;
            mp.setVolume(v, v);
        }
    }

    public void setPlayBackRate(float rate) {
        mRate = rate > 0 ? rate : 1f;
        applyRate();
    }

    private void applyRate() {
        MediaPlayer mp = mPlayer;
        if (mp != null && mPrepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PlaybackParams params = mp.getPlaybackParams();
                if (params.getSpeed() != mRate) {
                    mp.setPlaybackParams(params.setSpeed(mRate));
                }
            } catch (Exception e) {
                PlayerLogger.w(TAG, "rate " + mRate + " not applied: " + e);
            }
        }
    }

    /** The platform player decodes to 16-bit stereo 44.1 kHz output; -1 without a stream. */
    public int getAudioInfo(long playerId, AudioInfo info) {
        if (info == null || mPlayer == null) {
            return -1;
        }
        info.setChannel(2);
        info.setBitsPerSample(16);
        info.setSampleRate(44100);
        return 0;
    }

    public void getMediaInformation(long playerId, MediaInformation info) {
        if (info != null) {
            info.setVideoWidth(mVideoWidth);
            info.setVideoHeight(mVideoHeight);
        }
    }

    // ---- live-only features ----

    public int scrollPrevTsData(Object reserved, int interval, int mode) {
        return 0;
    }

    public int stopCache(long[] timestamp, int mode) {
        return -1;
    }

    public int resumeCache() {
        return -1;
    }

    public int writeStream(long pts, int mediaType, long data, int size, long dts, long duration, int flag, long reserved) {
        return -1;
    }

    public int initRecorder(String filePath, String format, RecordConfig config) {
        return -1;
    }

    public int startRecorder() {
        return -1;
    }

    public int stopRecorder() {
        return 0;
    }

    public int startRecordAAC(ByteBuffer buffer, int size, long time) {
        return -1;
    }

    public int stopRecordAAC() {
        return 0;
    }

    // ---- closing ----

    private static android.content.Context sAppContext;

    public static void setAppContext(android.content.Context context) {
        sAppContext = context == null ? null : context.getApplicationContext();
    }

    /** The id this player was opened with (0 before it is opened). */
    public long getNativeInstance() {
        return mPlayerId;
    }

    public void release() {
        mCallback = null;
        releasePlayer();
    }

    public void close(int motive) {
        releasePlayer();
    }

    private void releasePlayer() {
        MediaPlayer mp = mPlayer;
        mPlayer = null;
        mPrepared = false;
        mStarted = false;
        if (mPlayerId != 0) {
            JPlayer.unregister(mPlayerId);
        }
        if (mp != null) {
            try {
                mp.reset();
            } catch (Exception ignore) {
                // already gone
            }
            mp.release();
        }
    }

    @Override
    public String toString() {
        return "PlayerControl{id=" + mPlayerId + ", url=" + mUrl + ", sn=" + mSn + "}";
    }
}

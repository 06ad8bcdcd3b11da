/*
 * Adapts the Android platform MediaPlayer to the IQHVCPlayerAdvanced interface for on-demand
 * playback only; most advanced calls just log and return a fixed value. A shadow state field that
 * mirrors the platform player's own states is checked before each call, so a call made out of
 * order returns a code instead of reaching the platform player. The expected order is
 * setDataSource, prepareAsync, start, then pause, seekTo, stop and release. Platform callbacks
 * installed by prepareAsync update that state and forward to the caller's listeners. A one-second
 * Timer started by start posts progress, and on older platforms a simulated first-frame event,
 * through a main-looper Handler.
 */
package com.qihoo.videocloud;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.FloatRange;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qihoo.livecloud.play.RecordConfig;
import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;
import com.qihoo.livecloud.utils.PlayerLogger;
import com.qihoo.livecloud.view.elgcore.SurfaceTextureEGLSurface;
import com.qihoo.videocloud.view.QHVCTextureView;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Three guards split the shared state: mMediaPlayerLock covers the platform player reference and
 * every call on it, mHandlerLock covers the Handler reference, and the object's own monitor covers
 * the player state and the surface fields. Public calls read the state without the player lock,
 * then check mMediaPlayer again under it, because release can null the player between the two
 * steps.
 */
final class MediaPlayerWrapper implements IQHVCPlayerAdvanced {

    private static final String TAG = "MediaPlayerWrapper";

    /**
     * The lock is reentrant, which lets seekTo call start while it already holds the lock.
     */
    final ReentrantLock mMediaPlayerLock = new ReentrantLock();
    MediaPlayer mMediaPlayer;
    /**
     * True from prepareAsync until onPrepared; onBufferingUpdate uses it to drop a 100 percent
     * report that arrives before preparation ends.
     */
    boolean mPreparing = false;

    /**
     * Shadow of the platform player's state, read and written only through the synchronized
     * getPlayerState and setPlayerState; mPlayerStateStr is its label, used in log lines.
     */
    private int mPlayerState = STATE_IDLE;
    private String mPlayerStateStr = PLAYER_STATES[STATE_IDLE];
    /**
     * Set by setMute or by the mute option of setDataSource; when it is true at onPrepared,
     * setMute is replayed so that the option takes effect.
     */
    boolean mMute = false;
    /**
     * Level last set by setVolume, and the level that unmuting restores; it starts at 1.0 and
     * release resets it to 1.0.
     */
    private float mVolume = 1.0f;

    /**
     * Filled lazily with the platform player's hashCode by getPlayerId and passed to every
     * listener through getHandle; it stays 0 until getPlayerId runs.
     */
    private int mPlayerId = 0;
    /**
     * Viewport last passed to setSurfaceViewport, kept so that an EGL surface created later by
     * setSurface gets the same rectangle.
     */
    private int mSurfaceX;
    private int mSurfaceY;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    /**
     * Start position in milliseconds taken from the position option; onPrepared seeks there only
     * when it is above 0.
     */
    int mSeekToInitValue = 0;
    /**
     * Set by start and required by isPaused, so a prepared player that has never started is not
     * reported as paused.
     */
    private boolean mPlayedAtLeastOnce = false;
    /**
     * Taken from the renderMode option, accepted only in the range 0..2, and reported back by
     * getRenderMode.
     */
    private int mRenderMode = 0;
    /**
     * All sources given to the multi-source setDataSource, kept so that stop can make a
     * cancelP2pTask call for each of them.
     */
    private String[] mSource;

    private NetHelper mNetHelper;

    /**
     * Last non-null texture given to setSurface; stop and release clear it.
     */
    private SurfaceTexture mSurfaceTextCache = null;
    private Surface mSurface = null;

    /**
     * Surface the platform player decodes into. It is built around the EGL surface's own texture
     * in onSurfaceTextureCreated, and released when that texture is destroyed, or by stop or
     * release.
     */
    Surface mSurfaceRead = null;
    /**
     * Texture from the most recent setSurface call, compared with the next call so that a second
     * null in a row is ignored.
     */
    private SurfaceTexture mSurfaceTextureCheck = null;

    /**
     * Brightness, contrast and saturation handed to the EGL surface on each non-null setSurface;
     * they start at 0, 1 and 1, and setFilterValues does not change them.
     */
    private float mBrightnessValue = 0.0f;
    private float mContrastValue = 1.0f;
    private float mSaturationValue = 1.0f;

    /**
     * Created once by setSurface when no decode surface exists yet, and released by stop and
     * release.
     */
    private SurfaceTextureEGLSurface mSurfaceTextureEGLSurface;

    /**
     * Guards creation, use and clearing of mHandler, because the Timer thread and the EGL callback
     * post to it while release nulls it.
     */
    final ReentrantLock mHandlerLock = new ReentrantLock();
    EventHandler mHandler;
    /**
     * Created together by startTimer and cancelled together by stopTimer; startTimer treats both
     * being non-null as already running.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * mQueryPlayingPosition marks that the 200 ms position poll has started, and
     * mNotifyVideoRenderingMsg marks that a simulated render-start has been queued, so each of
     * these happens once per playback.
     */
    private boolean mQueryPlayingPosition = false;
    private boolean mNotifyVideoRenderingMsg = false;
    /**
     * mReceiveRenderMsg records that the first-frame infos were delivered, from either path.
     * mVideoBuffering starts true, so the first rendered frame also ends the initial buffering
     * with onBufferingStop. Both are volatile because the Timer thread, the main-looper Handler
     * and callers read them.
     */
    volatile boolean mReceiveRenderMsg = false;
    volatile boolean mVideoBuffering = true;

    private IQHVCPlayerAdvanced.OnPlayerNetStatsListener mOnPlayerNetStatsListener;
    private IQHVCPlayerAdvanced.OnAudioPCMListener mOnAudioPCMListener;
    /**
     * Handed to the EGL surface when setSurface creates it, and cleared by release.
     */
    private IQHVCPlayerAdvanced.SurfaceRenderListener mSurfaceRenderListener;

    /**
     * Caller listeners. They are invoked from the platform callbacks set in initListener, and from
     * EventHandler on the main thread for progress and the simulated first frame; each receives
     * getHandle as its player id.
     */
    IQHVCPlayer.OnPreparedListener mOnPreparedListener;
    IQHVCPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    IQHVCPlayer.OnErrorListener mOnErrorListener;
    IQHVCPlayer.OnCompletionListener mOnCompletionListener;
    IQHVCPlayer.OnInfoListener mOnInfoListener;
    IQHVCPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    IQHVCPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    IQHVCPlayer.OnBufferingEventListener mOnBufferingEventListener;
    IQHVCPlayer.onProgressChangeListener mOnProgressChangeListener;

    /**
     * Delay in milliseconds between the position polls used to detect the first rendered frame on
     * older platforms.
     */
    private static final int CONSTANT_MSG_QUERY_PLAYING_POSITION_DELAY = 200;
    /**
     * What-codes handled by EventHandler: a simulated first-frame event, one position poll, and a
     * progress report that carries the duration in arg1 and the position in arg2.
     */
    private static final int MSG_SIMULATE__MEDIA_INFO_VIDEO_RENDERING_START = 1000;
    private static final int MSG_QUERY_PLAYING_POSITION = 1001;
    private static final int MSG_PROGRESS_CHANGE = 1002;

    /**
     * Labels indexed by the STATE_ constants below, so their order must match the values 0 to 9.
     */
    private static final String[] PLAYER_STATES = {"IDLE", "INITIALIZED", "PREPARING", "PREPARED", "STARTED", "PAUSED",
            "STOPPED", "PLAYBACK_COMPLETED", "END", "ERROR"};

    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_STOPPED = 6;
    private static final int STATE_PLAYBACK_COMPLETED = 7;
    private static final int STATE_END = 8;
    private static final int STATE_ERROR = 9;

    /**
     * Lets the parameter of setPlayerState be checked against the STATE_ constants at compile time
     * only, since the retention is SOURCE.
     */
    @IntDef({STATE_IDLE, STATE_INITIALIZED, STATE_PREPARING, STATE_PREPARED, STATE_STARTED, STATE_PAUSED, STATE_STOPPED,
            STATE_PLAYBACK_COMPLETED, STATE_END, STATE_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    @interface MediaPlayerState {
    }

    /**
     * The platform player is created at once, so the wrapper starts in IDLE with a live player;
     * release is the only place that drops it.
     */
    protected MediaPlayerWrapper() {
        mMediaPlayerLock.lock();
        try {
            PlayerLogger.i(TAG, "MediaPlayerWrapper construction");
            mMediaPlayer = new MediaPlayer();
        } finally {
            mMediaPlayerLock.unlock();
        }
    }

    /**
     * (not support live/schedule/accurate)
     */
    @Override
    public int setDataSource(int playType, @NonNull String sn, @NonNull String url, @NonNull String token,
                             @Nullable Map<String, Object> options) {
        PlayerLogger.i(TAG, "setDataSource sn=" + sn + " playType=" + playTypeStr(playType));
        // Only on-demand playback is accepted; any other play type, like an empty sn, returns 1006
        // before the player is touched.
        if (playType != IQHVCPlayerAdvanced.PLAYTYPE_VOD) {
            PlayerLogger.e(TAG, "playType != IQHVCPlayerAdvanced.PLAYTYPE_VOD");
            return 1006;
        }

        if (TextUtils.isEmpty(sn)) {
            PlayerLogger.e(TAG, "sn is empty!!!");
            return 1006;
        }

        // Returns 1007 once release has nulled the player, before any option is written into
        // fields.
        mMediaPlayerLock.lock();
        try {
            if (mMediaPlayer == null) {
                PlayerLogger.e(TAG, "mMediaPlayer == null");
                return 1007;
            }
        } finally {
            mMediaPlayerLock.unlock();
        }

        // prepare options
        if (options != null && !options.isEmpty()) {
            // Options are read by key and type. A value of the wrong type is skipped silently, and
            // keys for unsupported features only produce a warning.
            PlayerLogger.i(TAG, options.toString());
            // For example, options {position=30000} set mSeekToInitValue to 30000, and onPrepared
            // later seeks there.
            Object positionObj = options.get("position");
            if (positionObj != null && positionObj instanceof Integer) {
                if (playType == IQHVCPlayerAdvanced.PLAYTYPE_VOD) {
                    mSeekToInitValue = (int) positionObj;
                } else {
                    PlayerLogger.e(TAG, "set data source. option position invalid!");
                }
            }

            Object positionAccurate = options.get("positionAccurate");
            if (positionAccurate != null && positionAccurate instanceof Boolean) {
                PlayerLogger.w(TAG, "seekTo accurate not support!");
            }

            Object scheduleUrl = options.get("scheduleUrl");
            if (scheduleUrl != null && scheduleUrl instanceof String) {
                PlayerLogger.w(TAG, "schedule not support!");
            }

            // A renderMode outside 0..2, such as 3, leaves the previous mode in place.
            Object renderMode = options.get("renderMode");
            if (renderMode != null && renderMode instanceof Integer) {
                int render = (int) renderMode;
                if (render >= 0 && render <= 2) {
                    mRenderMode = render;
                }
            }

            Object playMode = options.get("playMode");
            if (playMode != null && playMode instanceof Integer) {
                PlayerLogger.w(TAG, "play mode not support!");
            }

            // Only stored here. The platform player is muted later, in onPrepared, because setMute
            // is refused while the state is PREPARING.
            Object mute = options.get("mute");
            if (mute != null && mute instanceof Boolean) {
                mMute = (boolean) mute;
            }

            Object streamType = options.get("streamType");
            if (streamType != null && streamType instanceof String) {
                PlayerLogger.w(TAG, "stream type not support!");
            }

            Object previewDuration = options.get("previewDuration");
            if (previewDuration != null && previewDuration instanceof Integer) {
                PlayerLogger.w(TAG, "preview duration not support!");
            }

            Object decodeMode = options.get("decodeMode");
            if (decodeMode != null && decodeMode instanceof Integer) {
                PlayerLogger.w(TAG, "decode mode not support!");
            }
        }

        // The state is read again under the lock because a data source can be set only in IDLE; a
        // second call after a success returns 1007 because the state is then INITIALIZED.
        mMediaPlayerLock.lock();
        try {
            int state = getPlayerState();
            if (mMediaPlayer == null || state != STATE_IDLE) {
                PlayerLogger.w(TAG, "do not setDataSource. state: " + mPlayerStateStr);
                return 1007;
            }
            // sn is the value handed to the platform player as its path or URI. On success the
            // shadow state moves to INITIALIZED, matching the platform player's own transition.
            mMediaPlayer.setDataSource(sn);
            setPlayerState(STATE_INITIALIZED);

            // Built once and reused, so its reflective lookup happens a single time per wrapper.
            if (mNetHelper == null) {
                mNetHelper = new NetHelper();
            }
        } catch (IOException e) {
            // Platform exceptions map to codes: IOException to 1008, IllegalArgumentException to
            // 1006, SecurityException to 1009 and IllegalStateException to 1007; the finally block
            // releases the lock on every path.
            PlayerLogger.w(TAG, e.getMessage());
            return 1008;
        } catch (IllegalArgumentException e) {
            PlayerLogger.w(TAG, e.getMessage());
            return 1006;
        } catch (SecurityException e) {
            PlayerLogger.w(TAG, e.getMessage());
            return 1009;
        } catch (IllegalStateException e) {
            PlayerLogger.w(TAG, e.getMessage());
            return 1007;
        } finally {
            mMediaPlayerLock.unlock();
        }
        return 0;
    }

    @Override
    public int setDataSource(int playType, @NonNull String[] rids, @NonNull String[] sources,
                             int defaultDefinitionIndex, @NonNull String scheduleUrl, @NonNull String token,
                             @Nullable Map<String, Object> options) {
        // The arrays must be non-null and equal in length, and the index must fall inside them.
        // For example, with two sources index 1 plays sources[1], while index 2 returns 1006.
        if (rids == null || sources == null) {
            PlayerLogger.w(TAG, "rid or sn is null");
            return 1006;
        }

        if (rids.length != sources.length) {
            PlayerLogger.w(TAG, "rid.length != sn.length");
            return 1006;
        }

        if (defaultDefinitionIndex < 0 || defaultDefinitionIndex >= sources.length) {
            PlayerLogger.w(TAG, "defaultIndex < 0 || defaultIndex >= sources.length");
            return 1006;
        }

        // All sources are kept for stop, although only the selected one is played; scheduleUrl
        // fills the url slot of the forwarded call.
        mSource = sources;
        return setDataSource(playType, sources[defaultDefinitionIndex], scheduleUrl, token, options);
    }

    /**
     * Unsupported calls like this one only log and return a fixed failure value, which varies by
     * method: false here, 1010 or -1 elsewhere.
     */
    @Override
    public boolean snapshot(String path) {
        PlayerLogger.w(TAG, "snapshot not support.");
        return false;
    }

    @Override
    public int getDecoderMode() {
        PlayerLogger.w(TAG, "getDecoderMode");
        return 11;
    }

    @Override
    public int disableRender(boolean bDisable) {
        PlayerLogger.w(TAG, "disableRender not support. " + bDisable);
        return 1010;
    }

    /**
     * seek(not support accurate)
     */
    @Override
    public int seekTo(int msec, boolean accurate) {
        // The accurate flag appears only in the log; the seek is the ordinary one, with the same
        // state checks.
        PlayerLogger.w(TAG, "seekTo(not support accurate). " + msec + " " + accurate);
        return seekTo(msec);
    }

    @Override
    public int setPlayBackRate(float playbackRate) {
        PlayerLogger.w(TAG, "setPlayBackRate not support.");
        return 1010;
    }

    @Override
    public int stop(int flag) {
        PlayerLogger.d(TAG, "stop. " + flag);
        // The platform stop runs only from PREPARED, STARTED, PAUSED, STOPPED or
        // PLAYBACK_COMPLETED. In the other states the call still goes on to the cleanup below and
        // returns 0.
        int state = getPlayerState();
        if (mMediaPlayer == null || state == STATE_IDLE || state == STATE_INITIALIZED || state == STATE_PREPARING ||
                state == STATE_ERROR) {
            PlayerLogger.w(TAG, "do not stop. state: " + mPlayerStateStr);
        } else {
            mMediaPlayerLock.lock();
            try {
                // Checked again under the lock because release may have nulled the player after
                // the unlocked check above.
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    setPlayerState(STATE_STOPPED);
                }
            } catch (IllegalStateException e) {
                PlayerLogger.w(TAG, e.getMessage());
                return 1007;
            } finally {
                mMediaPlayerLock.unlock();
            }
        }

        // Runs whatever the state: each stored source gets a cancelP2pTask call, which does
        // nothing when the reflective lookup failed.
        mMediaPlayerLock.lock();
        try {
            if (mSource != null && mSource.length > 0 && mNetHelper != null) {
                for (String source : mSource) {
                    mNetHelper.cancelP2pTask(source);
                }
            }
        } finally {
            mMediaPlayerLock.unlock();
        }

        // Held under the object's monitor, the same one setSurface and setSurfaceViewport hold, so
        // setSurface does not change these fields halfway through. Afterwards the next setSurface
        // builds a new EGL surface.
        synchronized (this) {
            if (mSurfaceRead != null) {
                mSurfaceRead.release();
                mSurfaceRead = null;
            }
            mSurfaceTextCache = null;
            mSurfaceTextureCheck = null;

            if (mSurfaceTextureEGLSurface != null) {
                mSurfaceTextureEGLSurface.release();
                mSurfaceTextureEGLSurface = null;
            }
        }
        return 0;
    }


    @Override
    public int addToGroup(int groupID) {
        PlayerLogger.w(TAG, "addToGroup not support.");
        return -1;
    }

    @Override
    public void setDisplay(ILiveCloudDisplay textureView) {
        PlayerLogger.d(TAG, "setDisplay.");
        // Only a QHVCTextureView whose texture is already available is used. Anything else,
        // including null, only logs, so nothing reaches the player until a later call with an
        // available view or a direct setSurface.
        if (textureView == null || !(textureView instanceof QHVCTextureView)) {
            PlayerLogger.w(TAG, "display: " + ((textureView == null) ? "" : textureView.toString()));
        } else {
            QHVCTextureView view = (QHVCTextureView) textureView;
            if (view.isAvailable()) {
                setSurface("setDisplay", view.getSurfaceTexture());
            } else {
                PlayerLogger.w(TAG, "textureView not isAvailable.");
            }
        }
    }

    /**
     * Both short overloads put scheduleUrl into the url slot and pass null for the token.
     */
    @Override
    public int setDataSource(int playType, @NonNull String sn, @NonNull String scheduleUrl) {
        return setDataSource(playType, sn, scheduleUrl, null, null);
    }

    @Override
    public void setOnPlayerNetStatsListener(OnPlayerNetStatsListener listener) {
        PlayerLogger.w(TAG, "setOnPlayerNetStatsListener not support.");
        this.mOnPlayerNetStatsListener = listener;
    }

    @Override
    public int setDataSource(int playType, @NonNull String sn, @NonNull String scheduleUrl,
                             @Nullable Map<String, Object> options) {
        return setDataSource(playType, sn, scheduleUrl, null, options);
    }

    @Override
    public void setOnAudioPCMListener(OnAudioPCMListener l) {
        PlayerLogger.w(TAG, "setOnAudioPCMListener not support.");
        this.mOnAudioPCMListener = l;
    }


    @Override
    public int prepareAsync() {
        PlayerLogger.d(TAG, "prepareAsync.");
        // Only INITIALIZED and STOPPED pass this check, because END cannot get here once release
        // has nulled the player. A STOPPED player must therefore be prepared again before start.
        int state = getPlayerState();
        if (mMediaPlayer == null || state == STATE_IDLE || state == STATE_PREPARING || state == STATE_PREPARED ||
                state == STATE_STARTED || state == STATE_PAUSED || state == STATE_PLAYBACK_COMPLETED ||
                state == STATE_ERROR) {
            PlayerLogger.w(TAG, "do not prepareAsync. state: " + mPlayerStateStr);
            return 1007;
        }
        mMediaPlayerLock.lock();
        try {
            if (mMediaPlayer != null) {
                // The state becomes PREPARING before the listeners are installed, so onPrepared,
                // whenever it arrives, moves it on to PREPARED; each prepare installs a new set of
                // listeners.
                mMediaPlayer.prepareAsync();
                setPlayerState(STATE_PREPARING);
                mPreparing = true;
                initListener();
            } else {
                return 1007;
            }
        } catch (IllegalStateException e) {
            PlayerLogger.w(TAG, e.getMessage());
            return 1007;
        } finally {
            mMediaPlayerLock.unlock();
        }

        return 0;
    }


    @Override
    public int start() {
        PlayerLogger.d(TAG, "start.");
        // Allowed from PREPARED, STARTED, PAUSED and PLAYBACK_COMPLETED. The first start also
        // launches the progress timer; later calls find it running and leave it alone.
        int state = getPlayerState();
        if (mMediaPlayer == null || state == STATE_IDLE || state == STATE_INITIALIZED || state == STATE_PREPARING ||
                state == STATE_STOPPED || state == STATE_ERROR) {
            PlayerLogger.w(TAG, "do not start. state: " + mPlayerStateStr);
            return 1007;
        }
        mMediaPlayerLock.lock();
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.start();
                setPlayerState(STATE_STARTED);
                mPlayedAtLeastOnce = true;
                startTimer();
            } else {
                return 1007;
            }
        } catch (IllegalStateException e) {
            PlayerLogger.w(TAG, e.getMessage());
            return 1007;
        } finally {
            mMediaPlayerLock.unlock();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        // Answers false without asking the platform player while preparing, in error or after
        // release; an IllegalStateException also maps to false.
        int state = getPlayerState();
        if (mMediaPlayer == null || state == STATE_PREPARING || state == STATE_ERROR) {
            PlayerLogger.w(TAG, "do not isPlaying. state: " + mPlayerStateStr);
            return false;
        }
        mMediaPlayerLock.lock();
        try {
            if (mMediaPlayer != null) {
                return mMediaPlayer.isPlaying();
            }
        } catch (IllegalStateException e) {
            PlayerLogger.w(TAG, e.getMessage());
            return false;
        } finally {
            mMediaPlayerLock.unlock();
        }
        return false;
    }

    @Override
    public int pause() {
        PlayerLogger.d(TAG, "pause.");
        // Allowed from STARTED, PAUSED and PLAYBACK_COMPLETED; pausing a PREPARED player that has
        // never started returns 1007.
        int state = getPlayerState();
        if (mMediaPlayer == null || state == STATE_IDLE || state == STATE_INITIALIZED || state == STATE_PREPARING ||
                state == STATE_PREPARED || state == STATE_STOPPED || state == STATE_ERROR) {
            PlayerLogger.w(TAG, "do not pause. state: " + mPlayerStateStr);
            return 1007;
        }
        mMediaPlayerLock.lock();
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
                setPlayerState(STATE_PAUSED);
            } else {
                return 1007;
            }
        } catch (IllegalStateException e) {
            PlayerLogger.w(TAG, e.getMessage());
            return 1007;
        } finally {
            mMediaPlayerLock.unlock();
        }
        return 0;
    }

    @Override
    public boolean isPaused() {
        // Paused means not playing, started at least once, and either a position above 0 or a
        // rendered first frame. For example, start and then pause at 5000 ms gives true, while a
        // prepared player that never started gives false because mPlayedAtLeastOnce is still
        // false.
        PlayerLogger.d(TAG, "isPaused.");
        // do not handle other mediaPlayer state.
        if (!isPlaying() && (getCurrentPosition() > 0 || mReceiveRenderMsg) && mPlayedAtLeastOnce) {
            return true;
        }
        return false;
    }

    @Override
    public int seekTo(int msec) {
        PlayerLogger.d(TAG, "seekTo. " + msec);
        // Allowed from PREPARED, STARTED, PAUSED and PLAYBACK_COMPLETED.
        int state = getPlayerState();
        if (mMediaPlayer == null || state == STATE_IDLE || state == STATE_INITIALIZED || state == STATE_PREPARING ||
                state == STATE_STOPPED || state == STATE_ERROR) {
            PlayerLogger.w(TAG, "do not seekTo. state: " + mPlayerStateStr);
            return 1007;
        }
        mMediaPlayerLock.lock();
        try {
            if (mMediaPlayer != null) {
                PlayerLogger.d(TAG, "do seekTo.");
                mMediaPlayer.seekTo(msec);
                // A completed platform player stays completed after a seek, so the wrapper calls
                // start, which moves the state to STARTED. For example, seekTo(0) at the end of a
                // clip replays it from the beginning. The reentrant lock lets start take the lock
                // again.
                if (getPlayerState() == STATE_PLAYBACK_COMPLETED) {
                    // restart playback after completion
                    start();
                }
            } else {
                return 1007;
            }
        } catch (IllegalStateException e) {
            PlayerLogger.w(TAG, e.getMessage());
            return 1007;
        } finally {
            mMediaPlayerLock.unlock();
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 when the call is refused or the player is gone, and -1 when the platform call
        // throws; the Timer task treats only values of 0 or more as valid.
        int state = getPlayerState();
        if (mMediaPlayer == null || state == STATE_PREPARING || state == STATE_ERROR) {
            PlayerLogger.w(TAG, "do not getCurrentPosition. state: " + mPlayerStateStr);
            return 0;
        }
        mMediaPlayerLock.lock();
        try {
            if (mMediaPlayer != null) {
                return mMediaPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
            PlayerLogger.e(TAG, e.getMessage());
            return -1;
        } finally {
            mMediaPlayerLock.unlock();
        }
        return 0;
    }

    @Override
    public int startRecorder(String recordPath, String taskId, RecordConfig mediaConfig, OnRecordListener listener) {
        PlayerLogger.w(TAG, "startRecorder not support.");
        return -1;
    }

    @Override
    public int getDuration() {
        // Refused with 0 before PREPARED and in error, since the duration is known only once
        // preparation has finished.
        int state = getPlayerState();
        if (mMediaPlayer == null || state == STATE_IDLE || state == STATE_INITIALIZED || state == STATE_PREPARING ||
                state == STATE_ERROR) {
            PlayerLogger.w(TAG, "do not getDuration. state: " + mPlayerStateStr);
            return 0;
        }
        mMediaPlayerLock.lock();
        try {
            if (mMediaPlayer != null) {
                return mMediaPlayer.getDuration();
            }
        } finally {
            mMediaPlayerLock.unlock();
        }
        return 0;
    }

    @Override
    public int stop() {
        return stop(0);
    }

    @Override
    public int stopRecorder() {
        PlayerLogger.w(TAG, "stopRecorder not support.");
        return -1;
    }

    @Override
    public void release() {
        PlayerLogger.d(TAG, "release.");
        // The render listener is dropped, the platform player is released under the lock, and the
        // state becomes END. Later calls see mMediaPlayer as null and return 1007 or a neutral
        // value.
        mMediaPlayerLock.lock();
        mSurfaceRenderListener = null;
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            setPlayerState(STATE_END);
        } finally {
            mMediaPlayerLock.unlock();
        }

        // The timer stops before the handler is cleared, so ticks no longer post. Queued messages
        // are then removed, and a tick already running finds mHandler null under mHandlerLock.
        stopTimer();
        mHandlerLock.lock();
        try {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        } finally {
            mHandlerLock.unlock();
        }

        // Per-playback fields return to their constructor-time values.
        mMute = false;
        mVolume = 1.0f;
        mPlayerId = 0;
        mSeekToInitValue = 0;
        mPlayedAtLeastOnce = false;
        mNotifyVideoRenderingMsg = false;
        mQueryPlayingPosition = false;
        mReceiveRenderMsg = false;
        mVideoBuffering = true;
        mRenderMode = 0;

        // Surfaces are released under the object's monitor, matching setSurface and stop.
        synchronized (this) {
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            if (mSurfaceRead != null) {
                mSurfaceRead.release();
                mSurfaceRead = null;
            }
            mSurfaceTextureCheck = null;
            if (mSurfaceTextureEGLSurface != null) {
                mSurfaceTextureEGLSurface.release();
                mSurfaceTextureEGLSurface = null;
            }
            mSurfaceTextCache = null;
        }
    }

    @Override
    public int setMute(boolean mute) {
        // Muting sets both channels to 0 without touching mVolume, so unmuting restores the
        // earlier level; for example, setVolume(0.5), setMute(true), setMute(false) ends at 0.5 on
        // both channels. The call is refused with 1007 while preparing, in error, or after
        // release.
        PlayerLogger.d(TAG, "setMute. " + mute);
        int state = getPlayerState();
        int result = 0;
        mMediaPlayerLock.lock();
        try {
            if (mMediaPlayer == null || state == STATE_PREPARING || state == STATE_ERROR) {
                PlayerLogger.w(TAG, "do not setMute. state: " + mPlayerStateStr);
                return 1007;
            }
            mMute = mute;
            if (mMute) {
                mMediaPlayer.setVolume(0.0f, 0.0f);
            } else {
                mMediaPlayer.setVolume(mVolume, mVolume);
            }
        } finally {
            mMediaPlayerLock.unlock();
        }
        return result;
    }

    @Override
    public void switchResolution(int resolution, QHVCSwitchResolutionListener l) {
        PlayerLogger.w(TAG, "switchResolution not support.");
    }

    @Override
    public boolean isMute() {
        PlayerLogger.d(TAG, "isMute.");
        return mMute;
    }

    @Override
    public int setVolume(@FloatRange(from = 0.0, to = 1.0) float volume) {
        // Accepted in every state except error and after release, and applied to both channels at
        // once; the stored value is also what setMute(false) restores.
        PlayerLogger.d(TAG, "setVolume. " + volume);
        int result = 0;
        mMediaPlayerLock.lock();
        try {
            int state = getPlayerState();
            if (mMediaPlayer == null || state == STATE_ERROR) {
                PlayerLogger.w(TAG, "do not setVolume. state: " + mPlayerStateStr);
                return 1007;
            }
            mVolume = volume;
            mMediaPlayer.setVolume(mVolume, mVolume);
        } finally {
            mMediaPlayerLock.unlock();
        }
        return result;
    }

    @Override
    public int switchResolutionStop(String url) {
        PlayerLogger.w(TAG, "switchResolutionStop not support.");
        return -1;
    }

    @Override
    public int setResolutionAdapt(boolean enable, QHVCSwitchResolutionListener l) {
        PlayerLogger.w(TAG, "setResolutionAdapt not support.");
        return -1;
    }

    @Override
    public float getVolume() throws IllegalStateException {
        // Returns the stored volume rather than asking the platform player, and 0 once the player
        // is released.
        PlayerLogger.d(TAG, "getVolume. ");
        mMediaPlayerLock.lock();
        try {
            if (mMediaPlayer != null) {
                return mVolume;
            }
        } finally {
            mMediaPlayerLock.unlock();
        }
        return 0.0f;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        PlayerLogger.d(TAG, "setScreenOnWhilePlaying. " + screenOn);
        mMediaPlayerLock.lock();
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.setScreenOnWhilePlaying(screenOn);
            }
        } finally {
            mMediaPlayerLock.unlock();
        }
    }

    @Override
    public long getPlayerId() {
        // The platform player's hashCode is taken on the first call and cached. After release this
        // returns 0, because release resets mPlayerId and there is no player left to hash.
        mMediaPlayerLock.lock();
        try {
            if (mMediaPlayer != null && mPlayerId == 0) {
                mPlayerId = mMediaPlayer.hashCode();
                PlayerLogger.d(TAG, "getPlayerId. " + mPlayerId);
            }
        } finally {
            mMediaPlayerLock.unlock();
        }
        return (long) mPlayerId;
    }

    /**
     * Returns the cached id without computing it, so listeners see 0 unless getPlayerId has been
     * called first.
     */
    final int getHandle() {
        return mPlayerId;
    }

    @Override
    public Map<String, Object> getMediaInformation() {
        PlayerLogger.w(TAG, "getMediaInformation not support.");
        return null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener OnPreparedListener) {
        this.mOnPreparedListener = OnPreparedListener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener) {
        this.mOnSeekCompleteListener = onSeekCompleteListener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.mOnErrorListener = onErrorListener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.mOnCompletionListener = onCompletionListener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener onInfoListener) {
        this.mOnInfoListener = onInfoListener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onVideoSizeChangedListener) {
        this.mOnVideoSizeChangedListener = onVideoSizeChangedListener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener onBufferingUpdateListener) {
        this.mOnBufferingUpdateListener = onBufferingUpdateListener;
    }

    @Override
    public void setOnBufferingEventListener(OnBufferingEventListener onBufferingEventListener) {
        this.mOnBufferingEventListener = onBufferingEventListener;
    }

    @Override
    public void setOnProgressChangeListener(onProgressChangeListener onProgressChangeListener) {
        this.mOnProgressChangeListener = onProgressChangeListener;
    }

    @Override
    public void setSurfaceRenderListener(SurfaceRenderListener l) {
        PlayerLogger.w(TAG, "setSurfaceRenderListener not support.");
    }

    @Override
    public int setOnAudioVolumeListener(OnAudioVolumeListener listener, long freq) {
        PlayerLogger.w(TAG, "setOnAudioVolumeListener not support.");
        return 1010;
    }

    @Override
    public void setOnUserDefinedDataListener(OnUserDefinedDataListener l) {
        PlayerLogger.w(TAG, "setOnUserDefinedDataListener not support.");
    }

    @Override
    public void setOnPacketListener(OnPacketListener l) {
        PlayerLogger.w(TAG, "setOnPacketListener not support.");
    }

    @Override
    public void setOnSeiMetaListener(OnSeiMetaListener l) {
        PlayerLogger.w(TAG, "setOnSeiMetaListener not support.");
    }

    @Override
    public synchronized void setSurface(String from, SurfaceTexture texture) {
        PlayerLogger.d(TAG, "synchronized void setSurface from = " + from + " texture = " + texture);
        // Ignored once released or in error.
        int state = getPlayerState();
        if (state == STATE_END || state == STATE_ERROR) {
            PlayerLogger.i(TAG, "MediaPlayerWrapper setSurface return. state == STATE_END || state == STATE_ERROR");
            return;
        }

        // Two null textures in a row are ignored. A null after a non-null texture still reaches
        // the branch below, which detaches the EGL output.
        if (mSurfaceTextureCheck == texture && mSurfaceTextureCheck == null) {
            PlayerLogger.i(TAG, "MediaPlayerWrapper " +
                    "mSurfaceTextureCheck == texture && texture == null. return???");
            return;
        }

        mSurfaceTextureCheck = texture;
        // A non-null texture takes one of two paths. If a decode surface already exists, it is
        // reattached to the player directly; otherwise an EGL surface is created once and its
        // callbacks supply the decode surface.
        if (mSurfaceTextureCheck != null) {
            mSurfaceTextCache = texture;
            if (mSurfaceRead != null) { // 直接渲染
                mMediaPlayerLock.lock();
                try {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setSurface(mSurfaceRead);
                    }
                } finally {
                    mMediaPlayerLock.unlock();
                }
            } else { // 启动egl渲染
                // The EGL surface owns its own SurfaceTexture. Its callbacks create the decode
                // surface and hand it to the player, release that surface when the texture goes,
                // and turn the first drawn frame into a simulated render-start message.
                if (mSurfaceTextureEGLSurface == null) {
                    mSurfaceTextureEGLSurface = new SurfaceTextureEGLSurface();
                    mSurfaceTextureEGLSurface.init(new SurfaceTextureEGLSurface.SurfaceTextureListener() {
                        @Override
                        public void onSurfaceTextureCreated(SurfaceTexture surfaceTexture) {
                            // Runs when the EGL side has its texture; the player gets this surface
                            // under the lock, or nothing if the player was released meanwhile.
                            mSurfaceRead = new Surface(surfaceTexture);
                            mMediaPlayerLock.lock();
                            try {
                                if (mMediaPlayer != null) {
                                    mMediaPlayer.setSurface(mSurfaceRead);
                                }
                            } finally {
                                mMediaPlayerLock.unlock();
                            }
                            PlayerLogger.d(TAG, "MediaPlayerWrapper onSurfaceTextureCreated" + surfaceTexture);
                        }

                        @Override
                        public void onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                            if (mSurfaceRead != null) {
                                mSurfaceRead.release();
                                mSurfaceRead = null;
                            }
                        }

                        @Override
                        public void onFirstFrameAvailable() {
                            PlayerLogger.d(TAG, "MediaPlayerWrapper onFirstFrameAvailable");
                            // Posting under mHandlerLock skips the message when start has not yet
                            // created the handler or release has cleared it.
                            mHandlerLock.lock();
                            try {
                                if (mHandler != null) {
                                    PlayerLogger.i(TAG, "MediaPlayerWrapper first frame render");
                                    mHandler.sendEmptyMessage(MSG_SIMULATE__MEDIA_INFO_VIDEO_RENDERING_START);
                                }
                            } finally {
                                mHandlerLock.unlock();
                            }
                        }
                    }, mSurfaceRenderListener);
                }
            }
            // Each non-null call points the EGL output at the new texture and applies the stored
            // viewport and filter values again, so a replaced view keeps the same layout.
            if (mSurfaceTextureEGLSurface != null) {
                mSurfaceTextureEGLSurface.setSurface(mSurfaceTextureCheck);
                mSurfaceTextureEGLSurface.setSurfaceViewport(
                        mSurfaceX,
                        mSurfaceY,
                        mSurfaceWidth,
                        mSurfaceHeight);
                mSurfaceTextureEGLSurface.setFilterValues(
                        mBrightnessValue,
                        mContrastValue,
                        mSaturationValue);
            }
        } else { // mSurfaceTextureCheck == null
            // A null texture only detaches the EGL output; the EGL surface and the decode surface
            // are kept for the next texture.
            if (mSurfaceTextureEGLSurface != null) {
                mSurfaceTextureEGLSurface.setSurface(null);
            }
        }
    }

    @Override
    public int setSurfaceViewport(int x, int y, int width, int height) {
        // Stored even when no EGL surface exists yet, so that setSurface can apply it later; the
        // method returns 0 in every case.
        synchronized (this) {
            PlayerLogger.w(TAG, "setSurfaceViewport. " + x + " " + y + " " + width + " " + height);
            mSurfaceX = x;
            mSurfaceY = y;
            mSurfaceWidth = width;
            mSurfaceHeight = height;
            if (mSurfaceTextureEGLSurface != null) {
                mSurfaceTextureEGLSurface.setSurfaceViewport(mSurfaceX, mSurfaceY, mSurfaceWidth, mSurfaceHeight);
            }
        }
        return 0;
    }

    @Override
    public int getRenderMode() {
        return mRenderMode;
    }

    @Override
    public void setFilterValues(float brightness,
                                float contrast,
                                float saturation) {
        PlayerLogger.w(TAG, "setFilterValues not support. " + brightness + " " + contrast + " " + saturation);
    }

    /**
     * Installs one platform callback of each kind. Each one updates the shadow state or flags and
     * then forwards to the caller's listener, with getHandle as the id.
     */
    private void initListener() {
        mMediaPlayerLock.lock();
        try {
            if (mMediaPlayer == null) {
                return;
            }
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    PlayerLogger.d(TAG, "onPrepared");
                    // PREPARED is set first because seekTo and setMute check the state and would
                    // refuse while it is still PREPARING.
                    setPlayerState(STATE_PREPARED);
                    mPreparing = false;

                    // For example, a position option of 30000 triggers seekTo(30000) here, before
                    // the caller's onPrepared runs.
                    if (mSeekToInitValue > 0) {
                        seekTo(mSeekToInitValue);
                    }

                    if (mMute) {
                        setMute(mMute);
                    }

                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared();
                    }
                }
            });
            mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    PlayerLogger.d(TAG, "onSeekComplete");
                    if (mOnSeekCompleteListener != null) {
                        mOnSeekCompleteListener.onSeekComplete(getHandle());
                    }
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    PlayerLogger.d(TAG, "onCompletion");
                    // The platform player calls the completion listener after an error when
                    // onError returns false, so completion is ignored while the state is ERROR.
                    if (getPlayerState() != STATE_ERROR) {
                        setPlayerState(STATE_PLAYBACK_COMPLETED);
                        if (mOnCompletionListener != null) {
                            mOnCompletionListener.onCompletion(getHandle());
                        }
                    } else {
                        PlayerLogger.w(TAG, "in error state receive complete msg, do nothing.");
                    }
                }
            });
            mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    PlayerLogger.d(TAG, "onInfo. what: " + what + " extra: " + extra);
                    // Rendering start, buffering start and buffering end are turned into buffering
                    // events and first-frame infos; any other code goes to the caller unchanged,
                    // and true is returned for every code.
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            // The first rendered frame also ends the initial buffering period,
                            // since mVideoBuffering starts true.
                            if (mVideoBuffering) {
                                PlayerLogger.i(TAG, "receive MEDIA_INFO_VIDEO_RENDERING_START onBufferingStop");
                                mVideoBuffering = false;
                                if (mOnBufferingEventListener != null) {
                                    mOnBufferingEventListener.onBufferingStop(getHandle());
                                }
                            }
                            // mReceiveRenderMsg makes this fire once. The simulated path in
                            // EventHandler checks and sets the same flag.
                            if (!mReceiveRenderMsg) {
                                mReceiveRenderMsg = true;
                                if (mOnInfoListener != null) {
                                    PlayerLogger.i(TAG, "live first start.");
                                    mOnInfoListener.onInfo(getHandle(), IQHVCPlayer.INFO_LIVE_PLAY_START, IQHVCPlayer.INFO_EXTRA_EMPTY);
                                    PlayerLogger.i(TAG, "device render first frame.");
                                    mOnInfoListener.onInfo(getHandle(), IQHVCPlayer.INFO_DEVICE_RENDER_FIRST_FRAME, IQHVCPlayer.INFO_EXTRA_EMPTY);
                                }
                            }
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            mVideoBuffering = true;
                            if (mOnBufferingEventListener != null) {
                                mOnBufferingEventListener.onBufferingStart(getHandle());
                            }
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            // A stop is reported only while a buffering start, or the initial
                            // buffering, is still open, so an unmatched end is dropped.
                            if (mVideoBuffering) {
                                mVideoBuffering = false;
                                if (mOnBufferingEventListener != null) {
                                    mOnBufferingEventListener.onBufferingStop(getHandle());
                                }
                            }
                            break;
                        default:
                            if (mOnInfoListener != null) {
                                mOnInfoListener.onInfo(getHandle(), what, extra);
                            }
                            break;
                    }
                    return true;
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    PlayerLogger.w(TAG, "onError. what: " + what + " extra: " + extra);
                    // The state becomes ERROR before the caller hears of it. The caller's return
                    // value goes back to the platform player, which uses it to decide whether to
                    // call onCompletion too.
                    setPlayerState(STATE_ERROR);
                    if (mOnErrorListener != null) {
                        return mOnErrorListener.onError(getHandle(), what, extra);
                    }
                    return false;
                }
            });
            mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    PlayerLogger.d(TAG, "onVideoSizeChanged. width: " + width + " height: " + height);
                    if (mOnVideoSizeChangedListener != null) {
                        mOnVideoSizeChangedListener.onVideoSizeChanged(getHandle(), width, height);
                    }
                }
            });
            mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    PlayerLogger.d(TAG, "onBufferingUpdate. percent: " + percent);
                    // percent is clamped to 0..100. For example, 120 becomes 100, which is dropped
                    // if preparation is still running, while 100 after onPrepared is forwarded.
                    if (mOnBufferingUpdateListener != null) {
                        // clamp percent to [0, 100]
                        if (percent < 0) {
                            percent = 0;
                        } else if (percent > 100) {
                            percent = 100;
                        }
                        if (mPreparing && percent == 100) {
                            PlayerLogger.w(TAG, "onBufferingUpdate(100) invoked while in preparing state - ignoring");
                        } else {
                            mOnBufferingUpdateListener.onBufferingUpdate(getHandle(), percent);
                        }
                    }
                }
            });
        } finally {
            mMediaPlayerLock.unlock();
        }
    }

    /**
     * Runs on the first start and does nothing on later ones, because both timer fields stay set
     * until release calls stopTimer.
     */
    private void startTimer() {
        if (mTimer != null && mTimerTask != null) {
            return;
        }

        // init handler
        mHandlerLock.lock();
        try {
            // Bound to the main looper, so progress and simulated first-frame callbacks reach the
            // caller on the main thread.
            mHandler = new EventHandler(Looper.getMainLooper());
        } finally {
            mHandlerLock.unlock();
        }

        // init timer + timerTask
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Each tick runs on the Timer thread. While playing, with a known duration and a
                // valid position, it runs the older-platform first-frame check and posts progress;
                // for example, duration 60000 and position 15000 arrive as
                // onProgressChange(handle, 60000, 15000).
                if (mHandler != null && isPlaying()) {
                    final int duration = getDuration();
                    final int position = getCurrentPosition();
                    if (duration > 0 && position >= 0) {
                        simulateMediaPlayerMsg(duration, position);

                        if (mOnProgressChangeListener != null) {
                            mHandlerLock.lock();
                            try {
                                if (mHandler != null) {
                                    mHandler.obtainMessage(
                                            MSG_PROGRESS_CHANGE,
                                            duration,
                                            position).sendToTarget();
                                }
                            } finally {
                                mHandlerLock.unlock();
                            }
                        }
                    }
                }
            }
        };
        // The first tick runs at once, then one each second at a fixed rate.
        mTimer.scheduleAtFixedRate(mTimerTask, 0, 1000);
    }

    /**
     * Cancels both the Timer thread and the task and clears both fields, so a later startTimer
     * would create new ones.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    final void simulateMediaPlayerMsg(int duration, int position) {
        // MEDIA_INFO_VIDEO_RENDERING_START exists only from API level 17, so on older platforms
        // the first frame is inferred from the playing position instead; on newer platforms this
        // does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // A position above 0 means frames have played, so the simulated render-start is queued
            // once, and only when an info listener is set. At position 0 a 200 ms poll starts once
            // instead, and EventHandler posts it again until the position moves.
            if (position > 0) { // query video rendering start msg
                if (!mNotifyVideoRenderingMsg) {
                    mNotifyVideoRenderingMsg = true;
                    if (mOnInfoListener != null) {
                        mHandlerLock.lock();
                        try {
                            if (mHandler != null) {
                                PlayerLogger.i(TAG, "query video rending status start. position: " + position);
                                mHandler.obtainMessage(MSG_SIMULATE__MEDIA_INFO_VIDEO_RENDERING_START).sendToTarget();
                            }
                        } finally {
                            mHandlerLock.unlock();
                        }
                    }
                }
            } else { // loop for query playing position
                if (!mNotifyVideoRenderingMsg && !mQueryPlayingPosition) {
                    mQueryPlayingPosition = true;
                    mHandlerLock.lock();
                    try {
                        if (mHandler != null) {
                            PlayerLogger.i(TAG, "query playing position start.");
                            mHandler.sendEmptyMessageDelayed(MSG_QUERY_PLAYING_POSITION,
                                    CONSTANT_MSG_QUERY_PLAYING_POSITION_DELAY);
                        }
                    } finally {
                        mHandlerLock.unlock();
                    }
                }
            }
        }
    }

    /**
     * Runs on the main looper and handles the messages posted by the timer task, by the position
     * poll and by the EGL first-frame callback.
     */
    class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SIMULATE__MEDIA_INFO_VIDEO_RENDERING_START: {
                    PlayerLogger.i(TAG, "receive MSG_SIMULATE__MEDIA_INFO_VIDEO_RENDERING_START.");
                    // Same first-frame handling as the platform onInfo path, guarded by the same
                    // two flags.
                    if (mVideoBuffering) {
                        PlayerLogger.i(TAG, "receive MSG_SIMULATE__MEDIA_INFO_VIDEO_RENDERING_START onBufferingStop");
                        mVideoBuffering = false;
                        if (mOnBufferingEventListener != null) {
                            mOnBufferingEventListener.onBufferingStop(getHandle());
                        }
                    }
                    if (!mReceiveRenderMsg) {
                        mReceiveRenderMsg = true;
                        if (mOnInfoListener != null) {
                            PlayerLogger.i(TAG, "[simulate] live first start.");
                            mOnInfoListener.onInfo(getHandle(), IQHVCPlayer.INFO_LIVE_PLAY_START, IQHVCPlayer.INFO_EXTRA_EMPTY);
                            PlayerLogger.i(TAG, "[simulate] device render first frame.");
                            mOnInfoListener.onInfo(getHandle(), IQHVCPlayer.INFO_DEVICE_RENDER_FIRST_FRAME, IQHVCPlayer.INFO_EXTRA_EMPTY);
                        }
                    }
                    break;
                }
                case MSG_QUERY_PLAYING_POSITION: {
                    PlayerLogger.i(TAG, "query playing position.(for notify MEDIA_INFO_VIDEO_RENDERING_START)");
                    // On each poll, a player still playing at position 0 posts the poll again
                    // after 200 ms. A position above 0 marks the render-start as notified and
                    // posts it, and a player that is not playing has any pending poll removed.
                    if (!mNotifyVideoRenderingMsg) {
                        if (isPlaying()) {
                            final int duration = getDuration();
                            final int position = getCurrentPosition();
                            if (duration > 0 && position > 0) {
                                mNotifyVideoRenderingMsg = true;
                                mHandlerLock.lock();
                                try {
                                    if (mHandler != null) {
                                        PlayerLogger.i(TAG, "duration: " + duration + " position: " + position);
                                        mHandler.sendEmptyMessage(MSG_SIMULATE__MEDIA_INFO_VIDEO_RENDERING_START);
                                    }
                                } finally {
                                    mHandlerLock.unlock();
                                }
                            } else {
                                mHandlerLock.lock();
                                try {
                                    if (mHandler != null) {
                                        mHandler.sendEmptyMessageDelayed(MSG_QUERY_PLAYING_POSITION,
                                                CONSTANT_MSG_QUERY_PLAYING_POSITION_DELAY);
                                    }
                                } finally {
                                    mHandlerLock.unlock();
                                }
                            }
                        } else {
                            mHandlerLock.lock();
                            try {
                                if (mHandler != null) {
                                    mHandler.removeMessages(MSG_QUERY_PLAYING_POSITION);
                                }
                            } finally {
                                mHandlerLock.unlock();
                            }
                        }
                    }
                    break;
                }
                case MSG_PROGRESS_CHANGE: {
                    // arg1 holds the duration and arg2 the position, both in milliseconds, as set
                    // by the timer task.
                    PlayerLogger.d(TAG, "onProgressChange. state: " + mPlayerStateStr
                            + " duration : " + msg.arg1 + " position : " + msg.arg2);
                    if (mOnProgressChangeListener != null) {
                        mOnProgressChangeListener.onProgressChange(getHandle(), msg.arg1, msg.arg2);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Synchronized on this, like setPlayerState, so the state and its label change together and
     * are read consistently across threads.
     */
    final synchronized int getPlayerState() {
        return mPlayerState;
    }

    final synchronized void setPlayerState(@MediaPlayerState int playerState) {
        this.mPlayerState = playerState;
        mPlayerStateStr = getPlayerStateStr(playerState);
        PlayerLogger.i(TAG, "setPlayerState: " + mPlayerStateStr);
    }

    /**
     * A value outside the table gets an empty label.
     */
    private String getPlayerStateStr(int state) {
        if (state < 0 || state >= PLAYER_STATES.length) {
            return "";
        }
        return PLAYER_STATES[state];
    }

    @Override
    public long getCurrentStreamTime() {
        PlayerLogger.w(TAG, "getCurrentStreamTime not support.");
        return 0;
    }

    @Override
    public long getLiveCurrentTimestamp() {
        PlayerLogger.w(TAG, "getLiveCurrentTimestamp not support.");
        return 0;
    }

    @Override
    public int writeStream(long dataStreamType, int videoMaxWidth, long streamState, int videoMaxHeight,
                           long streamFor, long videoFormat, int optionsOffset, long optionsSize) {
        PlayerLogger.w(TAG, "writeStream not support.");
        return -1;
    }

    /**
     * Any play type other than VOD is labelled LIVE in the log.
     */
    private String playTypeStr(int playType) {
        return new StringBuilder().append(playType == IQHVCPlayerAdvanced.PLAYTYPE_VOD ? "VOD" : "LIVE").toString();
    }

    @Override
    public int getPropertyRotate() {
        return 0;
    }

    @Override
    public boolean isSystemMediaPlayer() {
        return true;
    }


    @Override
    public boolean snapshot(QHVCSnapshotListener listener) {
        return false;
    }

    /**
     * Looks up a cancelP2pTask(String) method by class name through reflection, so this wrapper
     * needs no compile-time link to that class. When the lookup fails, the method stays null and
     * cancellation does nothing.
     */
    private class NetHelper {
        private Method mCancelP2pTaskMethod;

        public NetHelper() {
            try {
                mCancelP2pTaskMethod = Class.forName("com.qihoo.videocloud.api.QHVCNet"
                ).getMethod("cancelP2pTask", String.class);
            } catch (Throwable ex) {
                PlayerLogger.w(TAG, "ex: " + ex.getMessage());
            }
        }

        public void cancelP2pTask(String url) {
            if (mCancelP2pTaskMethod != null && !TextUtils.isEmpty(url)) {
                try {
                    // A null receiver is passed, which Method.invoke accepts only for a static
                    // method; any exception from the call is swallowed.
                    mCancelP2pTaskMethod.invoke(null, url);
                    PlayerLogger.v(TAG, "cancel p2p task: " + url);
                } catch (Exception ignore) {
                    //ignore
                }
            }
        }
    }
}

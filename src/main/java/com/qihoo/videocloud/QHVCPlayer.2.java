package com.qihoo.videocloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Surface;
import com.qihoo.livecloud.config.PlayerSettings;
import com.qihoo.livecloud.play.PlayerControl;
import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;
import com.qihoo.livecloud.play.callback.PlayerCallback;
import com.qihoo.livecloud.sdk.QHVCSdkConfig;
import com.qihoo.livecloud.settings.GPWebrtcSettings;
import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloud.utils.PlayerLogger;
import com.qihoo.livecloud.view.elgcore.SurfaceTextureEGLSurface;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Bridges the PlayerControl engine to this player: it opens live, relay or HLS streams, then
 * applies the stored settings to each new player id. Engine calls are made under mPlayerLock.
 */
public class QHVCPlayer implements PlayerCallback, IQHVCPlayerAdvanced {

    private static final String TAG = "QHVCPlayer";
    String mObjTag = "";

    final ReentrantLock mPlayerLock = new ReentrantLock();
    PlayerControl mPlayerControl;
    long mPlayerId = 0;
    // wakelock
    private PowerManager.WakeLock mWakeLock;
    private boolean mScreenOnWhilePlaying;
    // 渲染开关类
    ILiveCloudDisplay mCurrentDisplay;
    /**
     * 播放地址，可以是播放门户，拉流地址
     */
    String mPlayUrl;
    /**
     * sn
     */
    private String mSn;
    /**
     * 通道id
     */
    private String mChannelId;
    String mSessionId;
    /**
     * 播放器设置
     */
    private PlayerSettings mPlayerSettings = null;

    private Context mContext;

    private QHVCSdkConfig mConfig;

    NetHelper mNetHelper;

    /**
     * Static, so once hardware decoding of a codec fails, every player in the process skips it for
     * the rest of the process lifetime.
     */
    private static boolean m264HwDecodeFailed = false;
    private static boolean m265HwDecodeFailed = false;

    /**
     * Only mode 11 asks for hardware decoding in setUseHw. This default of 10 leaves the decode
     * flag at 0.
     */
    private int mDecodeMode = 10;
    volatile boolean mHwDecode = false;
    private int mHwDecodeType = 1;
    int mIsHevc = 0;
    private String decryptKey;
    boolean mFailedHevcplayback = false;
    private LinkedList<ILiveCloudDisplay> mDisplayList;
    private int mPlayMode = 1;
    private int previewDurationMillis = 0;
    private boolean mAddToGroup = false;
    private int mGroup = 0;
    private boolean mMute = false;
    private int mTransportProtocol = -1;

    private int decryptType;
    private String mHlsReferer;
    private boolean firstSetDisplay;

    boolean mInBackground = false;

    private int mSrcOutSide;

    private boolean mFirstFrame;
    private TimerTask mTimerTask;
    private Timer mTimer;

    // 是否仅播放音频
    private volatile boolean onlyAudioPlay;
    private volatile boolean videoReadyMsgReceive;
    private volatile boolean audioReadyMsgReceive;

    private int mEnableAnalyzeSei;

    private boolean mSeekToAccurate = false;

    Surface mSurfaceRead;
    private SurfaceTexture mSurfaceTextCache;
    private SurfaceTexture mSurfaceTextureCheck;
    private boolean mUseSwapSurface;

    private HandlerThread mHandlerThread;
    EventHandler mEventHandler;
    private final ReentrantLock mHandlerLock = new ReentrantLock();

    private ListenerInfo mListenerInfo;

    SurfaceTextureEGLSurface mSurfaceTextureEGLSurface;

    /**
     * Runs after every open. It pushes the cached state (mute, decoder choice, stream type,
     * display, background render flag, pending group, play mode) onto the new player id.
     */
    private void setPlayerId(long playerId) {
        PlayerLogger.i(TAG, mObjTag, "setPlayerId playerId=" + playerId);
        mPlayerLock.lock();
        try {
            if (mPlayerControl != null) {
                mPlayerControl.setPlayerId(playerId);
                PlayerLogger.i(TAG, mObjTag, "setPlayerId mMute= " + mMute);
                mPlayerControl.setMute(mMute);
            }
            // setUseHw runs before mPlayerId is updated, while the two 265 decoder calls below get
            // the new id.
            setUseHw(mPlayerControl, mSessionId);
            mPlayerId = playerId;
            setUseQy265dec(mPlayerControl, mPlayerId, false);
            setUseLent265dec(mPlayerControl, mPlayerId, true);
            mPlayerControl.setStreamType(cStreamType());
        } finally {
            mPlayerLock.unlock();
        }

        // A display set before any player id existed is only given its handle here, once.
        if (firstSetDisplay) {
            if (mCurrentDisplay != null) {
                mCurrentDisplay.setHandle(mPlayerId);
            }
            firstSetDisplay = false;
        }
        // An IllegalStateException here is only logged, so the group and play mode steps below
        // still run.
        try {
            disableRender(mInBackground);
        } catch (IllegalStateException e) {
            Logger.e(TAG, e.getMessage());
        }
        if (mAddToGroup) {
            // Cleared before the call, so addToGroup, now finding a control, applies the group
            // instead of queuing it again.
            mAddToGroup = false;
            addToGroup(mGroup);
        }
        setPlayMode(mPlayMode);
    }

    private void setUseHw(PlayerControl playerControl, String sessionId) {
        // Stays empty if the package lookup throws, and the empty name is still passed on.
        String packageName = "";
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            packageName = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        PlayerLogger.d(TAG, mObjTag, "packageName=" + packageName);

        // Bit 0x01 asks for H.264 and 0x02 for H.265 hardware decoding. With both allowed and
        // neither failed before, the flag is 0b11 = 3.
        int b_hwdecode = 0x0;
        if (mDecodeMode == 11) {
            if (GPWebrtcSettings.getInstance().getEnableLiveHwDecodeH264() != 0) {
                if (!m264HwDecodeFailed) {
                    b_hwdecode |= (0x01);
                } else {
                    PlayerLogger.w(TAG, mObjTag, "app lifecycle h264 already hw decode failed. not try");
                }
            } else {
                PlayerLogger.w(TAG, mObjTag, "device in h264 blacklist. " + Build.BRAND + "_" + Build.MODEL);
            }

            if (GPWebrtcSettings.getInstance().getEnableLiveHwDecodeH265() != 0) {
                if (!m265HwDecodeFailed) {
                    b_hwdecode |= (0x02);
                } else {
                    PlayerLogger.w(TAG, mObjTag, "app lifecycle h265 already hw decode failed. not try");
                }
            } else {
                PlayerLogger.w(TAG, mObjTag, "device in h265 blacklist. " + Build.BRAND + "_" + Build.MODEL);
            }
        }

        PlayerLogger.i(TAG, "hw decode flag: 0b" + Integer.toBinaryString(b_hwdecode));
        if (playerControl != null) {
            if (!TextUtils.isEmpty(sessionId)) {
                String hwStr = (b_hwdecode != 0) ? "1" : "0";
                Stats.notifyCommonStat(sessionId, "decodemd", 402, 0, "b_hwdecode=" + hwStr);
            }

            // mHwDecode is only updated when a control exists.
            mHwDecode = (b_hwdecode != 0);
            playerControl.setUseHwDecoderPriority(b_hwdecode, mHwDecodeType, packageName);
        }
    }

    /**
     * Opens a relay live stream. An id of 0 means the open failed: the state becomes -1 and
     * message 106 is sent instead of starting.
     */
    private void relayPlay() {
        mPlayerLock.lock();
        try {
            if (mPlayerControl != null) {
                PlayerLogger.i(TAG, mObjTag, "replay play. mIsHevc=" + mIsHevc + " srcOutSide=" + mSrcOutSide + " onPacketListener=" + mListenerInfo.onPacketListener);
                long playerId = 0;
                int start_time = 0;
                int end_time = 0;

                Map<String, Object> param = null;
                // The extra open parameter is only sent when the source is outside (mSrcOutSide ==
                // 1). Otherwise null is passed.
                if (mSrcOutSide == 1) {
                    param = new HashMap<String, Object>();
                    param.put("relay_param_src_outside", 1);
                }
                playerId = mPlayerControl.openLivePlayer(start_time, end_time, mIsHevc, param);
                if (playerId != 0) {
                    /* 发送开启事件 */
                    sendMsg(105, 2000, 20001);
                    setPlayerId(playerId);
                    if (mPlayerSettings != null) {
                        mPlayerControl.playerSetting(mPlayerSettings);
                    }
                    if (!TextUtils.isEmpty(decryptKey)) {
                        mPlayerControl.setDecryptKey(playerId, decryptKey, decryptType);
                    }
                    // Settings, key, callback, preview, transport, SEI and surface are all applied
                    // before startLive, which comes last.
                    mPlayerControl.setCallback(QHVCPlayer.this);

                    if (previewDurationMillis > 0) {
                        mPlayerControl.setPreviewDuration(playerId, previewDurationMillis);
                    }
                    if (mTransportProtocol != -1) {
                        mPlayerControl.setTransport(mTransportProtocol);
                    }

                    mPlayerControl.enableAnalyzeSei(playerId, mEnableAnalyzeSei);

                    if (mSurfaceRead != null) {
                        mPlayerControl.setSurface("openLivePlayer_startNativePlayerEngine", playerId, mSurfaceRead);
                    }

                    Map<String, Object> params = null;
                    // Packet callbacks are only requested from the engine when a packet listener
                    // is registered.
                    if (mListenerInfo.onPacketListener != null) {
                        params = new HashMap<String, Object>();
                        params.put("start_live_param_set_packet_callback", 1);
                    }

                    mPlayerControl.startLive(params);
                } else {
                    setCurState(-1);
                    /* 通知应用 */
                    sendMsg(106, 1002, 10005);
                }
            }
        } finally {
            mPlayerLock.unlock();
        }
    }

    private void replayProxy(int startTimeSec) {
        String key = "";
        if (mNetHelper != null) {
            key = mNetHelper.getP2pVendorByUrl(mSn);
            if (!TextUtils.isEmpty(key)) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("p2p_key", key);
                Stats.notifyAddExtParams(mSessionId, params);
            }
        }
        replay(startTimeSec);
    }
    /**
     * 用于回放
     */
    private void replay(int seekTo) {
        PlayerLogger.i(TAG, mObjTag, "replay. seekTo=" + seekTo);

        // Started before taking mPlayerLock, because the timer task takes the same lock on its own
        // thread.
        initTimer();

        mPlayerLock.lock();
        try {
            if (mPlayerControl != null) {
                long playerId = mPlayerControl.openHls(mPlayUrl, 1, seekTo, true, mSeekToAccurate ? 1 : 0);
                // setPlayerId and setCallback also run when the open returned 0. Only the steps
                // inside the check below are skipped.
                setPlayerId(playerId);
                if (mPlayerSettings != null) {
                    mPlayerControl.playerSetting(mPlayerSettings);
                }
                mPlayerControl.setCallback(QHVCPlayer.this);

                if (playerId != 0) {
                    if (!TextUtils.isEmpty(decryptKey)) {
                        mPlayerControl.setDecryptKey(playerId, decryptKey, decryptType);
                    }
                    if (!TextUtils.isEmpty(mHlsReferer)) {
                        mPlayerControl.setReferer(playerId, mHlsReferer);
                    }
                    if (previewDurationMillis > 0) {
                        mPlayerControl.setPreviewDuration(playerId, previewDurationMillis);
                    }

                    mPlayerControl.enableAnalyzeSei(playerId, mEnableAnalyzeSei);

                    if (mSurfaceRead != null) {
                        mPlayerControl.setSurface("openHls_startNativePlayerEngine", playerId, mSurfaceRead);
                    }

                    Map<String, Object> params = null;
                    if (mListenerInfo.onPacketListener != null) {
                        params = new HashMap<String, Object>();
                        params.put("start_live_param_set_packet_callback", 1);
                    }
                    mPlayerControl.startLive(params);
                }

                PlayerLogger.i(TAG, mObjTag, "open hls playerId=" + playerId + " seekto=" + seekTo);
            }
        } catch (Exception e) {
            PlayerLogger.e(TAG, e.getMessage());
        } finally {
            mPlayerLock.unlock();
        }
    }

    /**
     * Polls once a second, starting at once, how far the previous TS data has been filled. Fields
     * are only created when null, so repeated calls do not stack tasks.
     */
    private void initTimer() {
        if (mTimer == null) {
            PlayerLogger.i(TAG, mObjTag, "initTimer");
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    mPlayerLock.lock();
                    try {
                        if (mPlayerControl != null) {
                            int fillPer = mPlayerControl.scrollPrevTsData(null,
                                    IPlayerParam.ValueBlock.hls_seamless_switch_check_interval, 1);
                            // Above 10 percent, playback switches over: the held-back ready event
                            // is replayed, the seamless completion message is sent, polling stops
                            // and rendering starts.
                            if (fillPer > 10) {
                                // In audio-only mode the flag is cleared and a pending video-ready
                                // is replayed. Otherwise a pending audio-ready is replayed.
                                if (onlyAudioPlay) {
                                    onlyAudioPlay = false;
                                    if (videoReadyMsgReceive) {
                                        isVideoReady();
                                    }
                                } else {
                                    if (audioReadyMsgReceive) {
                                        isAudioReady();
                                    }
                                }
                                sendMsg(QHVCPlayer.MEDIA_COMPLETION_LIVE_SEAMLESS_PLAY);
                                unInitTimer();
                                startRender();
                            } else {
                                PlayerLogger.i(TAG, mObjTag, "prev fill per: " + fillPer);
                            }
                        }
                    } catch (Exception e1) {
                        PlayerLogger.e(TAG, e1.getMessage());
                    } finally {
                        mPlayerLock.unlock();
                    }
                }
            };

            try {
                // Throws IllegalStateException if the timer was already cancelled or the task
                // already scheduled. The exception is only logged.
                mTimer.scheduleAtFixedRate(mTimerTask, 0L, 1000L);
            } catch (Exception e){
                /* IllegalStateException */
                Logger.w(TAG, mObjTag, "initTimer scheduleAtFixedRate exception = " + e.getMessage());
            }
        }
    }

    /**
     * Both fields are nulled because a cancelled Timer or TimerTask cannot be scheduled again. The
     * next initTimer builds new ones.
     */
    final void unInitTimer() {
        if (mTimer != null) {
            PlayerLogger.i(TAG, mObjTag, "unInitTimer");
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Opens an RTMP or other direct URL. The open event is sent and setPlayerId runs even when the
     * returned id is 0.
     */
    private void rtmpLive() {
        PlayerLogger.i(TAG, mObjTag, "rtmpLive");
        mPlayerLock.lock();
        try {
            if (mPlayerControl != null) {
                /* ret 为playerID*/
                long ret = mPlayerControl.openVideoUrl(mPlayUrl);
                PlayerLogger.i(TAG, mObjTag, "openVideoUrl playerId : " + ret);
                /* 发送开启事件 */
                sendMsg(105, 2000, 20001);
                setPlayerId(ret);
                if (mPlayerSettings != null) {
                    mPlayerControl.playerSetting(mPlayerSettings);
                }

                mPlayerControl.setCallback(QHVCPlayer.this);

                if (ret != 0) {
                    if (!TextUtils.isEmpty(decryptKey)) {
                        mPlayerControl.setDecryptKey(ret, decryptKey, decryptType);
                    }

                    if (previewDurationMillis > 0) {
                        mPlayerControl.setPreviewDuration(ret, previewDurationMillis);
                    }
                    if (mTransportProtocol != -1) {
                        mPlayerControl.setTransport(mTransportProtocol);
                    }

                    mPlayerControl.enableAnalyzeSei(ret, mEnableAnalyzeSei);

                    if (mSurfaceRead != null) {
                        mPlayerControl.setSurface("openVideoUrl_startNativePlayerEngine", ret, mSurfaceRead);
                    }

                    Map<String, Object> params = null;
                    if (mListenerInfo.onPacketListener != null) {
                        params = new HashMap<String, Object>();
                        params.put("start_live_param_set_packet_callback", 1);
                    }

                    mPlayerControl.startLive(params);
                }
            }
        } finally {
            mPlayerLock.unlock();
        }
    }

    @SuppressLint("Wakelock")
    private void initPlayerControl(int playType) {
        PlayerLogger.i(TAG, mObjTag, "initPlayerControl playType=" + playTypeStr(playType));
        mPlayerLock.lock();
        try {
            if (mPlayerControl == null) {
                mPlayerControl = new PlayerControl();
            }
            mPlayerControl.setUid(mConfig.getUserId());
            mPlayerControl.setCid(mChannelId);
            mPlayerControl.setSN(mSn);
            mPlayerControl.setSid(mSessionId);

            if (mScreenOnWhilePlaying) {
                mWakeLock = ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE))
                        .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getName());
                mWakeLock.acquire();
            }
        } catch (Exception e) {
            PlayerLogger.e(TAG, e.getMessage());
        } finally {
            mPlayerLock.unlock();
        }
    }

    @Override
    protected void finalize() {
        mHandlerLock.lock();
        try {
            if (mEventHandler != null) {
                mEventHandler.removeCallbacksAndMessages(null);
                if (mHandlerThread != null) {
                    Looper looper = mEventHandler.getLooper();
                    if (looper != Looper.getMainLooper()) {
                        looper.quit();
                    }
                    mHandlerThread = null;
                }
                mEventHandler = null;
            }
        } finally {
            mHandlerLock.unlock();
        }
    }

    @Override
    public int stop(int motive) {
        PlayerLogger.i(TAG, mObjTag, "QHVCPlayer stop. playerId = " + mPlayerId);
        setCurState(5);
        mFailedHevcplayback = false;

        unInitTimer();

        mPlayerLock.lock();
        try {
            if (mPlayerControl != null) {
                /* 告知播放器关闭直播的具体原因 */
                mPlayerControl.close(motive);
            }
        } finally {
            mPlayerLock.unlock();
        }

        // Reset so the next open waits for fresh audio and video ready events.
        onlyAudioPlay = false;
        audioReadyMsgReceive = false;
        videoReadyMsgReceive = false;

        // The next setPlayerId will hand its id to the current display.
        firstSetDisplay = true;

        mFirstFrame = false;

        mPlayerId = 0;
        // Surfaces are released under this object's monitor, and the fields are nulled so they are
        // never released twice.
        synchronized (this) {
            if (mSurfaceRead != null) {
                mSurfaceRead.release();
                mSurfaceRead = null;
            }

            mSurfaceTextCache = null;
            mSurfaceTextureCheck = null;

            if (mSurfaceTextureEGLSurface != null) {
                //释放surface
                mSurfaceTextureEGLSurface.release();
                mSurfaceTextureEGLSurface = null;
            }
        }
        mUseSwapSurface = false;
        switchResolutionStopInternal(-5);
        PlayerLogger.i(TAG, mObjTag, "QHVCPlayer stop end");
        return 0;
    }

    @Override
    public int addToGroup(int group) {
        PlayerLogger.i(TAG, mObjTag, "call addToGroup=" + group);
        mPlayerLock.lock();
        try {
            if (mPlayerControl != null) {
                int isOpen = 0;
                if (mPlayerSettings != null) {
                    isOpen = mPlayerSettings.getOpen_addgroup();
                }
                if (isOpen == 1) {
                    PlayerLogger.i(TAG, mObjTag, "do addToGroup=" + group);
                    mPlayerControl.addToGroup(group);
                }
            } else {
                mAddToGroup = true;
                mGroup = group;
            }
        } finally {
            mPlayerLock.unlock();
        }
        return 0;
    }

    @Override
    public void setOnUserDefinedDataListener(IQHVCPlayerAdvanced.OnUserDefinedDataListener listener) {
        mListenerInfo.onUserDefinedDataListener = listener;
    }

    @Override
    public void setDisplay(ILiveCloudDisplay display) {
        PlayerLogger.i(TAG, mObjTag, "setDisplay");
        if (display == null) {
            PlayerLogger.i(TAG, mObjTag, "display is null");
            return;
        }
        if (mDisplayList == null) {
            mDisplayList = new LinkedList<>();
        }
        if (mCurrentDisplay == null) {
            if (!find(display)) {
                mDisplayList.add(display);
            }
            mCurrentDisplay = display;
            // Before a player exists, the handle is deferred through firstSetDisplay.
            if (mPlayerId != 0) {
                mCurrentDisplay.setHandle(mPlayerId);
            } else {
                firstSetDisplay = true;
            }
        } else {
            if (mCurrentDisplay != null) {
                if (find(display)) {
                    // Setting the current display again does nothing.
                    if (mCurrentDisplay == display) {
                        return;
                    }
                    // The old display stops rendering. The new one only starts at once if the
                    // first frame has already arrived.
                    mCurrentDisplay.stopRender();
                    mCurrentDisplay = display;
                    if (mFirstFrame) {
                        mCurrentDisplay.startRender();
                    }
                } else {
                    mCurrentDisplay.stopRender();
                    mDisplayList.add(display);
                    mCurrentDisplay = display;
                    // A newly added display gets the handle now if a player exists.
                    if (mPlayerId != 0) {
                        mCurrentDisplay.setHandle(mPlayerId);
                    }
                    if (mFirstFrame) {
                        mCurrentDisplay.startRender();
                    }
                }
            }
        }
    }

    private boolean find(ILiveCloudDisplay display) {
        boolean exist = false;
        if (mDisplayList != null && mDisplayList.size() > 0) {
            synchronized (mDisplayList) {
                for (ILiveCloudDisplay cloudDisplay : mDisplayList) {

                    // Compares references, not equals(), so two equal but distinct displays are
                    // both kept.
                    if (cloudDisplay == display) {
                        exist = true;
                        break;
                    }
                }
            }
        }
        return exist;
    }

    @Override
    public void setOnPlayerNetStatsListener(IQHVCPlayerAdvanced.OnPlayerNetStatsListener listener) {
        mListenerInfo.onPlayerNetStatsListener = listener;
    }

}

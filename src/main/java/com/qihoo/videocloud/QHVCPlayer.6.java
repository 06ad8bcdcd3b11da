package com.qihoo.videocloud;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import com.qihoo.livecloud.config.PlayerSettings;
import com.qihoo.livecloud.play.PlayerControl;
import com.qihoo.livecloud.play.RecordConfig;
import com.qihoo.livecloud.play.VideoRecordConfig;
import com.qihoo.livecloud.play.callback.PlayerCallback;
import com.qihoo.livecloud.recorder.hc.QHVCRecorderSDK;
import com.qihoo.livecloud.sdk.QHVCSdkConfig;
import com.qihoo.livecloud.settings.GPWebrtcSettings;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloud.utils.PlayerLogger;
import com.qihoo.livecloud.view.elgcore.SurfaceTextureEGLSurface;
import com.qihoo.videocloud.resolution.QHVCPlayMonitor;
import com.qihoo.videocloud.resolution.QHVCResolutionMgr;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <div class="cn">
 * 直播播放器。
 * </div>
 *
 * <div class="en">
 * Live playback.
 * </div>
 */

public class QHVCPlayer implements PlayerCallback, IQHVCPlayerAdvanced {

    private QHVCSdkConfig mConfig;

    QHVCRecorderSDK mRecorderSDK;

    String mSessionIdInitValue;
    String mSessionId;
    private String mChannelId;

    /**
     * Target index of the switch in progress, as opposed to mSourceIndex, the one now playing.
     */
    private volatile int mSourceIndexCache;
    private volatile int mSourceIndex;
    private String[] mSource;
    private Context mContext;
    SurfaceTextureEGLSurface mSurfaceTextureEGLSurface;
    PlayerControl mPlayerControl;
    long mPlayerId = 0;

    private int videoWidth;
    private int videoHeight;

    private volatile boolean mIsSwitchFastCheck;

    private ListenerInfo mListenerInfo;

    private PlayerSettings mPlayerSettings = null;

    volatile boolean mHwDecode = false;

    private int mPlayMode = 1;

    float mPlayBackRate = 1.0f;

    private boolean mUseSwapSurface;

    private volatile boolean isResolutionAdapt;

    String mObjTag = ""; //方便查看log

    volatile int mCurrentState = 0;

    private volatile boolean isRecording;

    /**
     * Guards calls into mPlayerControl; mHandlerLock guards every use of mEventHandler.
     */
    final ReentrantLock mPlayerLock = new ReentrantLock();
    private final ReentrantLock mHandlerLock = new ReentrantLock();
    EventHandler mEventHandler;

    private volatile IQHVCPlayerAdvanced.QHVCSwitchResolutionListener switchResolutionListener;
    QHVCPlayMonitor mPlayMonitor;
    QHVCResolutionMgr mResolutionMgr;
    Map<String, Object> mMediaInfoMap;
    IQHVCPlayerAdvanced.OnRecordListener mOnRecordListener;
    boolean mUseHdRedord;

    public void setPlayerControlConfig(PlayerControl control, long playerId, String ua) {
        PlayerLogger.i("QHVCPlayer", mObjTag, "set player control config.");

        if (control == null) {
            return;
        }
        if (playerId == 0) {
            return;
        }

        setUseHw(control, ua);
        setUseQy265dec(control, playerId, false);
        setUseLent265dec(control, playerId, true);
        control.setStreamType(cStreamType());
        control.setPlayMode(mPlayMode);
    }

    @Override
    public void switchResolution(int newIdx, QHVCSwitchResolutionListener listener) {
        PlayerLogger.i("QHVCPlayer", mObjTag, "switch resolution. index = " + newIdx);

        // A manual request stops any switch in progress and clears the adaptive flag, so the
        // switch is counted as "srm" instead of "sra". Pending handler messages 109 and 110 are
        // dropped so they cannot act after this request.
        switchResolutionStopInternal(-1);
        isResolutionAdapt = false;

        removeHandlerMsg(109);
        removeHandlerMsg(110);

        switchResolutionImpl(newIdx, listener, false, false);

        statsSwitch(false, "2");//手动切换
    }

    private void statsSwitch(boolean autoSwitch, String switchTypeFm) {
        Map<String, String> values = new HashMap<>();
        if (autoSwitch) {
            values.put("sw_auto", "1");//自动切 "sw_auto" -》key; 1：auto; 0：not auto
        } else {
            values.put("sw_auto", "0");//自动切 "sw_auto" -》key; 1：auto; 0：not auto
        }
        values.put("sw_fg", switchTypeFm);
        Stats.notifyCommonStat(mSessionId, "switch", 0x19a, 0, values);
    }

    private void switchResolutionImpl(int newIdx, QHVCSwitchResolutionListener listener, boolean isAdapt,
                                      boolean fastCheck) {
        PlayerLogger.i("QHVCPlayer", mObjTag, "switch resolution impl. index: " + newIdx + " isAdapt: " + isAdapt);
        mIsSwitchFastCheck = false;

        if (mHwDecode) {
            PlayerLogger.i("QHVCPlayer", mObjTag, "failed. not support hw decode");
            if (listener != null) {
                listener.onError(-1, "not support hw decode");
            }
            return;
        }

        // A local copy of the array keeps the bounds check and the later indexing on the same
        // array even if mSource is replaced meanwhile. The index must lie in 0..length-1 and
        // differ from the current one.
        String[] source = mSource;
        if (source == null || newIdx < 0 || newIdx > source.length - 1 || mSourceIndex == newIdx) {
            PlayerLogger.i("QHVCPlayer", mObjTag, "switch failed. invalid param source = " + mSource
                    + ", index = " + newIdx + ", currentIndex = " + mSourceIndex);
            if (listener != null) {
                listener.onError(-1, "invalid param");
            }
            return;
        }

        if (isPlaying() == false) {
            PlayerLogger.i("QHVCPlayer", mObjTag, "failed. player not in playing...");
            if (listener != null) {
                listener.onError(-1, "player not in playing...");
            }
            return;
        }

        if (mPlayMonitor != null && mPlayMonitor.needSwitchResolution(mContext, isAdapt, fastCheck) == false) {
            PlayerLogger.i("QHVCPlayer", mObjTag, "failed. not need switch");
            if (listener != null) {
                listener.onError(-1, "");
            }
            return;
        }

        // Only one switch may run at a time; the manager must still be in its unstarted state.
        if (mResolutionMgr != null && mResolutionMgr.isUnStart() == false) {
            PlayerLogger.i("QHVCPlayer", mObjTag, "failed. switch resolution doing...");
            if (listener != null) {
                listener.onError(-1, "switch resolution doing...");
            }
            return;
        }

        // onPrepare is reached only after every check has passed. Each rejection above reports
        // onError(-1, ...) and returns without it.
        if (listener != null) {
            listener.onPrepare();
        }

        // The position is read before stopCache runs, so a manual switch is measured from where
        // playback was when the request passed its checks.
        int currentPosition = getCurrentPosition();
        long[] timestamp = new long[1];
        long cacheDuration;
        int stopCacheRet;
        mPlayerLock.lock();
        try {
            cacheDuration = mPlayerControl != null ? mPlayerControl.getCacheDuration() : 0;
            stopCacheRet = mPlayerControl.stopCache(timestamp, 1);
        } finally {
            mPlayerLock.unlock();
        }

        PlayerLogger.i("QHVCPlayer", mObjTag, "stop cache. ret: " + stopCacheRet + " timestamp: " + timestamp[0]);

        // An adaptive switch starts at the timestamp that stopCache reports, falling back to the
        // current position when that timestamp is negative. If stopCache fails, the switch is
        // dropped with error -2 and the monitor's statistics are reset.
        if (isAdapt) {
            if (stopCacheRet == 0) {
                if (timestamp[0] >= 0) {
                    switchResolutionImplP2pConvertUrl(newIdx, listener, (int) timestamp[0], 0);
                } else {
                    switchResolutionImplP2pConvertUrl(newIdx, listener, getCurrentPosition(), 0);
                }
            } else {
                if (listener != null) {
                    listener.onError(-2, "stop cache failed! " + stopCacheRet);
                }
                if (mPlayMonitor != null) {
                    mPlayMonitor.resetStat();
                }
            }
        } else {
            // switch ahead by about 5 seconds of playback when enough is cached
            int skipMillis = (int) (mPlayBackRate * 5000.0f);
            // Worked example: at rate 1.5 the jump is 7500 ms, so with 8000 ms cached the switch
            // targets currentPosition + 7500. With 7500 ms or less cached it targets the current
            // position.
            if (cacheDuration > skipMillis) {
                switchResolutionImplP2pConvertUrl(newIdx, listener, currentPosition + skipMillis, 0);
            } else {
                switchResolutionImplP2pConvertUrl(newIdx, listener, currentPosition, 0);
            }
        }
    }

    private void switchResolutionImplP2pConvertUrl(int newIdx, QHVCSwitchResolutionListener listener,
                                                   int switchPos, long switchTimeMillis) {
        String[] source = mSource;
        if (newIdx > source.length - 1) {
            PlayerLogger.i("QHVCPlayer", mObjTag, "switchResolutionBeginProxy index error!!!");
            return;
        }

        switchResolutionStart(newIdx, listener, switchPos, switchTimeMillis, source[newIdx]);
    }

    private void switchResolutionStart(int mSourceIndexCache, QHVCSwitchResolutionListener switchResolutionListener,
                                       int switchPos, long switchTimeMillis, String url) {
        statsCount(isResolutionAdapt ? "sra" : "srm");
        PlayerLogger.i("QHVCPlayer", mObjTag, "switch begin. index: " + mSourceIndexCache
                + " curPos: " + getCurrentPosition() + " switchPos: " + switchPos
                + " switchTimeMillis: " + switchTimeMillis);

        // The parameter shadows the field of the same name, so "this." is required to store the
        // target index.
        this.mSourceIndexCache = mSourceIndexCache;
        this.switchResolutionListener = switchResolutionListener;

        mResolutionMgr.switchResolution(mContext, this, mConfig, mChannelId, mSessionIdInitValue, mPlayerSettings,
                mSourceIndexCache, url, switchPos, new ResolutionSwitchCallback(this), isResolutionAdapt,
                switchTimeMillis, mPlayBackRate);
    }

    /**
     * This reports mSourceIndex and its URL, not the index argument. A URL that does not match is
     * only logged; it does not stop the success path.
     */
    private void switchResolutionSuccess(int index, String url) {
        PlayerLogger.i("QHVCPlayer", mObjTag, "switch resolution suc. idx:" + mSourceIndex
                + " url: " + mSource[mSourceIndex]);
        if (url == null || url.equals(mSource[mSourceIndex]) == false) {
            PlayerLogger.i("QHVCPlayer", mObjTag, "switch resolution success. url not match!!!");
        }

        if (mResolutionMgr != null) {
            mResolutionMgr.updateStatus(7);
        }
        if (mResolutionMgr != null) {
            mResolutionMgr.resetValue();
        }

        if (isDefaultPlayBackRate(mPlayBackRate)) {
            mPlayerLock.lock();
            try {
                if (mPlayerControl != null) {
                    mPlayerControl.setPlayBackRate(mPlayBackRate);
                    mMediaInfoMap = getMediaInformation();
                }
            } finally {
                mPlayerLock.unlock();
            }
        }

        if (switchResolutionListener != null) {
            // onStart and onSuccess are both delivered here, one after the other, once the switch
            // has completed.
            switchResolutionListener.onStart();
            switchResolutionListener.onSuccess(mSourceIndex, mSource[mSourceIndex]);
        }

        if (mPlayMonitor != null) {
            mPlayMonitor.stat(3, 0, 0, null);
        }
    }

    /**
     * Hardware recording needs use_hw_record, the H.264 hardware encoder setting and API 19 or
     * newer. Except in decoder mode 11, the video must also be at least 360x640 in either
     * orientation: 720x1280 qualifies, 480x480 does not.
     */
    public boolean isUseHdRedord(int videoWidth, int videoHeight) {
        if (mPlayerSettings == null) {
            return false;
        }

        int enableHw = GPWebrtcSettings.getInstance().
                getEnableLiveHwEncodeH264();
        int mUseHwRecord = mPlayerSettings.getUse_hw_record();
        boolean sizeIsFit = (videoWidth >= 360 && videoHeight >= 640)
                || (videoHeight >= 360 && videoWidth >= 640);

        PlayerLogger.i("QHVCPlayer", mObjTag, "use_hw_record=" + mUseHwRecord + " --blackListSupport: "
                + enableHw + "-- Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT
                + "--sizeFit:" + sizeIsFit + "--width:" + videoWidth + "--heigth:" + videoHeight);

        if (getDecoderMode() == 11) {
            return mUseHwRecord != 0 && enableHw != 0 && Build.VERSION.SDK_INT >= 19;
        } else {
            return mUseHwRecord != 0 && enableHw != 0 && Build.VERSION.SDK_INT >= 19 && sizeIsFit;
        }

    }

    @Override
    public int startRecorder(String filePath, String fmt, RecordConfig recordConfig,
                             IQHVCPlayerAdvanced.OnRecordListener listener) {
        statsCount("rec");
        PlayerLogger.i("QHVCPlayer", mObjTag, "startRecorder " +
                "filePath=" + filePath + " fmt: " + fmt +
                " config: " + ((recordConfig != null) ? recordConfig.toString() : ""));
        // "mov" is recorded as mp4, so it also goes through the hardware-recording decision below.
        if (TextUtils.equals(fmt, "mov")) {
            fmt = "mp4";
        }

        // The listener is cleared first so a rejected call leaves none from an earlier recording.
        mOnRecordListener = null;
        if ("mp4".equals(fmt)) {
            mUseHdRedord = isUseHdRedord(videoWidth, videoHeight);
            PlayerLogger.i("QHVCPlayer", mObjTag, "startRecorder（）---isUseHdRedord ：" + mUseHdRedord
                    + "--getVideoWidth():" + videoWidth + "--getVideoHeight:"
                    + videoHeight);
            PlayerLogger.i("QHVCPlayer", mObjTag, "ILiveCloudPlayer.RECORDER_FORMAT_MP4.equals(fmt):" +
                    "mUseHdRedord" + mUseHdRedord);
        }

        // Hardware recording draws from the swap surface, which is switched on here if it is not
        // in use yet.
        if (mUseSwapSurface == false && mUseHdRedord) {
            useSwapSurface("recored", null);
        }

        int ret = -1;
        // A recording starts only with a live control, a non-zero player id, a non-empty path and
        // a supported format. Otherwise ret stays -1.
        if (mPlayerControl != null && mPlayerId != 0 && TextUtils.isEmpty(filePath) == false &&
                (TextUtils.equals(fmt, "mov")
                        || TextUtils.equals(fmt, "gif")
                        || TextUtils.equals(fmt, "mp4"))) {
            mOnRecordListener = listener;

            // The native recorder is started only when initRecorder returned 0. Both calls run
            // under the player lock.
            if (mUseHdRedord == false) {
                mPlayerLock.lock();
                try {
                    if (mPlayerControl != null) {
                        ret = mPlayerControl.initRecorder(filePath, fmt, recordConfig);
                        if (ret == 0) {
                            ret = mPlayerControl.startRecorder();
                        }
                    }
                } finally {
                    mPlayerLock.unlock();
                }

            } else {
                File recordPath = new File(filePath);

                mRecorderSDK = QHVCRecorderSDK.getInstance();
                mRecorderSDK.setSurfaceTextureListener(new RecordSurfaceListener(this));
                mRecorderSDK.setRecordResultCallback(new RecordResultCallback(this, recordPath));

                Map<String, Object> mediaInfoMap = getMediaInformation();

                // A VideoRecordConfig is used as given. Any other RecordConfig only contributes
                // its width and height to a fresh one.
                VideoRecordConfig config = null;
                if (recordConfig != null && recordConfig instanceof  VideoRecordConfig) {
                    config = (VideoRecordConfig) recordConfig;
                }
                if (config == null) {
                    config = new VideoRecordConfig();
                    if (recordConfig != null) {
                        config.setWidth(recordConfig.getWidth());
                        config.setHeight(recordConfig.getHeight());
                    }
                }

                // A zero bitrate means unset. The default is 100 * 1024 * 8 = 819200. A media
                // "bitrate" of 500 gives 500 * 8192 = 4096000, and HEVC doubles that.
                if (config.getVideoBitrate() == 0) {
                    int bitrate = 100 * 1024 * 8;
                    if (mediaInfoMap.containsKey("bitrate")) {
                        bitrate = ((Integer) (getMediaInformation().get("bitrate"))) * 1024 * 8;
                    }
                    if (mediaInfoMap.containsKey("video_format")
                            && "hevc".compareToIgnoreCase(
                                    (String) getMediaInformation().get("video_format")) == 0) {
                        bitrate *= 2;
                    }
                    config.setVideoBitrate(bitrate);
                }

                // Zero fps, key-frame interval, width or height are filled from the stream,
                // falling back to 15 fps and an interval of 2.
                if (config.getVideoFps() == 0) {
                    config.setVideoFps(mediaInfoMap.containsKey("video_fps") ?
                            ((Integer) getMediaInformation().get("video_fps")) : 15);
                }

                if (config.getiFrameInterval() == 0) {
                    config.setiFrameInterval(2);
                }

                if (config.getWidth() == 0) {
                    config.setWidth(videoWidth);
                }
                if (config.getHeight() == 0) {
                    config.setHeight(videoHeight);
                }

                config.setOrientation(getPropertyRotate());

                mRecorderSDK.startRecord(mContext, recordPath.getParent() + "/",
                        recordPath.getName(), config);

                startRecordAAC();

                // The hardware path reports success without a result from startRecord. Failures
                // arrive later through RecordResultCallback.
                ret = 0;
            }

            if (ret == 0) {
                isRecording = true;
            }
        }

        if (ret < 0) {
            statsCount("rec_er");
        }

        return ret;
    }

    @Override
    public int stopRecorder() {
        PlayerLogger.i("QHVCPlayer", mObjTag, "stopRecorder");
        // The path chosen at start, through mUseHdRedord, decides which recorder is stopped.
        if (mUseHdRedord == false) {
            int ret = -1;
            mPlayerLock.lock();
            try {
                if (mPlayerControl != null && mPlayerId != 0) {
                    // The flag is cleared before the native stop, and only when a control exists.
                    isRecording = false;
                    ret = mPlayerControl.stopRecorder();
                }
            } finally {
                mPlayerLock.unlock();
            }

            if (ret < 0) {
                statsCount("rec_er");
            }

            return ret;
        } else {
            if (mRecorderSDK != null) {
                mRecorderSDK.stopRecording();
                mRecorderSDK = null;
                stopRecordAAC();
            }
            // The record surface is detached from the EGL surface so frames stop going to the
            // recorder. This path always returns 0.
            if (mSurfaceTextureEGLSurface != null) {
                mSurfaceTextureEGLSurface.setRecordSurface(null);
            }
            isRecording = false;
            return 0;
        }
    }

    @Override
    public int setOnAudioVolumeListener(IQHVCPlayerAdvanced.OnAudioVolumeListener listener, long interval) {
        PlayerLogger.i("QHVCPlayer", mObjTag, "setOnAudioVolumeListener listener=" + listener + " period=" + interval);

        // Volume reporting is for live playback only; other sources get 1007.
        if (isLive() == false) {
            PlayerLogger.w("QHVCPlayer", mObjTag, "only support live!");
            return 1007;
        }

        mHandlerLock.lock();
        try {
            // A null listener or a non-positive interval turns reporting off. Message 107 is
            // always removed first, so at most one poll is pending. The nested sendMsg takes the
            // same reentrant lock again.
            if (listener == null || interval <= 0) {
                mListenerInfo.onAudioVolumeListener = null;
                mListenerInfo.onAudioVolumePeriod = 0;

                removeHandlerMsg(107);
            } else {
                mListenerInfo.onAudioVolumeListener = listener;
                mListenerInfo.onAudioVolumePeriod = interval;

                removeHandlerMsg(107);
                sendMsg(107);
            }

            return 0;
        } finally {
            mHandlerLock.unlock();
        }
    }

    @Override
    public void setOnPacketListener(OnPacketListener listener) {
        mListenerInfo.onPacketListener = listener;
    }

    @Override
    public void setOnSeiMetaListener(OnSeiMetaListener listener) {
        mListenerInfo.onSeiMetaListener = listener;
    }

    @Override
    public int writeStream(long pts, int media_type, long data, int size,
                           long dts, long duration, int flag, long reserved) {
        // States 0 and 5 reject stream input before the player lock is taken.
        if (mCurrentState == 0 || mCurrentState == 5) {
            return -1;
        }

        mPlayerLock.lock();
        try {
            return mPlayerControl != null && mPlayerId != 0 ? mPlayerControl.writeStream(pts, media_type, data, size, dts, duration, flag, reserved) : -1;
        } finally {
            mPlayerLock.unlock();
        }
    }

    final void sendMsg(int what) {
        sendMsg(what, 0, 0, null);
    }

    private void sendMsg(int what, Object obj) {
        sendMsg(what, 0, 0, obj);
    }

    final void sendMsg(int what, int arg1, int arg2) {
        sendMsg(what, arg1, arg2, null);
    }

    /**
     * Messages are dropped silently while no handler exists. The handler lock keeps the null check
     * and the send together.
     */
    private void sendMsg(int what, int arg1, int arg2, Object obj) {
        mHandlerLock.lock();
        try {
            if (mEventHandler != null) {
                mEventHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
            }
        } finally {
            mHandlerLock.unlock();
        }
    }

    final void sendMsgDelayed(int what, long delayMillis) {
        mHandlerLock.lock();
        try {
            if (mEventHandler != null) {
                mEventHandler.sendEmptyMessageDelayed(what, delayMillis);
            }
        } finally {
            mHandlerLock.unlock();
        }
    }

    final void postMsg(Runnable r) {
        postDelayedMsg(r, 0);
    }

    private void postDelayedMsg(Runnable r, long delayMillis) {
        mHandlerLock.lock();
        try {
            if (mEventHandler != null) {
                mEventHandler.postDelayed(r, delayMillis);
            }
        } finally {
            mHandlerLock.unlock();
        }
    }

    /**
     * The runnable runs before any messages already queued.
     */
    private void postAtFrontOfQueueMsg(Runnable r) {
        mHandlerLock.lock();
        try {
            if (mEventHandler != null) {
                mEventHandler.postAtFrontOfQueue(r);
            }
        } finally {
            mHandlerLock.unlock();
        }
    }

    /**
     * True only on the looper thread of the event handler, so callers can run work directly
     * instead of posting it.
     */
    private boolean isEventHandlerThread() {
        mHandlerLock.lock();
        try {
            return mEventHandler != null && mEventHandler.getLooper() == Looper.myLooper();
        } finally {
            mHandlerLock.unlock();
        }
    }

    private void removeHandlerCallback(Runnable r) {
        mHandlerLock.lock();
        try {
            if (mEventHandler != null) {
                mEventHandler.removeCallbacks(r);
            }
        } finally {
            mHandlerLock.unlock();
        }
    }

    private void removeHandlerMsg(int what) {
        mHandlerLock.lock();
        try {
            if (mEventHandler != null) {
                mEventHandler.removeMessages(what);
            }
        } finally {
            mHandlerLock.unlock();
        }
    }
}

package com.qihoo.videocloud;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import com.qihoo.livecloud.play.PlayerControl;
import com.qihoo.livecloud.play.callback.PlayerCallback;
import com.qihoo.livecloud.utils.PlayerLogger;
import com.qihoo.videocloud.resolution.QHVCPlayMonitor;
import com.qihoo.videocloud.resolution.QHVCResolutionMgr;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.locks.ReentrantLock;

public class QHVCPlayer implements PlayerCallback, IQHVCPlayerAdvanced {

    private volatile boolean isRecording;
    PlayerControl mPlayerControl;
    // Source
    private String[] mSource;
    private volatile int mSourceIndex;
    private volatile IQHVCPlayerAdvanced.QHVCSwitchResolutionListener switchResolutionListener;
    String mObjTag = "";
    volatile int mCurrentState = 0;
    // 确保playerController的正确访问 for 多线程访问
    final ReentrantLock mPlayerLock = new ReentrantLock();
    private final ReentrantLock mHandlerLock = new ReentrantLock();
    long mPlayerId = 0L;
    volatile boolean mHwDecode = false;
    boolean mInBackground = false;
    private boolean mIsSeek = false;
    private volatile boolean isPlayComplete;
    Surface mSurfaceRead;
    private int avSyncStatisticsInterval;
    private int avSyncStatisticsDuration;
    private int avDiffWarningThreshold;
    private long avSyncStatisticsStartTime;
    private int avSyncLastAvDiff;
    private volatile boolean isResolutionAdapt; // 自动切清晰度Flag
    private volatile boolean mIsSwitchFastCheck;
    private volatile boolean mIsPrevSwitchFailed;
    private int mLastIndexSwitchTryCount;
    private Context mContext;
    private ListenerInfo mListenerInfo;
    QHVCPlayMonitor mPlayMonitor;
    QHVCResolutionMgr mResolutionMgr;
    PreStartStatus mPreStartStatus;

    /**
     * Carries one engine callback through message 100 so that it is handled on the handler's
     * looper.
     */
    public static class PlayerMsg {
        public long playerId;
        public int command;
        public long para1;
        public long para2;
        public int user;

        public PlayerMsg(long playerId, int command, long para1, long para2, int user) {
            this.playerId = playerId;
            this.command = command;
            this.para1 = para1;
            this.para2 = para2;
            this.user = user;
        }
    }

    // Dispatches player messages, listener callbacks and periodic checks
    class EventHandler extends Handler {

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // Only PlayerMsg payloads are forwarded; any other object is dropped.
                    if (msg.obj != null && msg.obj instanceof PlayerMsg) {
                        PlayerMsg playerMsg = (PlayerMsg) msg.obj;
                        onPlayerMsgHandle(playerMsg.playerId, playerMsg.command, playerMsg.para1, playerMsg.para2, playerMsg.user);
                    }
                    break;
                case 101:
                    mListenerInfo.onPreparedSafeCall();
                    break;
                case 102:
                    mListenerInfo.setOnProgressChangeSafeCall(msg.arg1, msg.arg2);
                    break;
                case 103:
                    mListenerInfo.onCompletionSafeCall();
                    break;
                case 104:
                    mListenerInfo.onBufferingUpdateSafeCall(msg.arg1);
                    break;
                case 105:
                    mListenerInfo.onInfoSafeCall(msg.arg1, msg.arg2);
                    break;
                case 106: {
                    mListenerInfo.onErrorSafeCall(msg.arg1, msg.arg2);
                    break;
                }
                case 107: {
                    // Stays -1 unless state is 3 with a player control, and a negative value is
                    // never passed to the listener.
                    int v = -1;
                    mPlayerLock.lock();
                    try {
                        if (mPlayerControl != null && mCurrentState == 3) {
                            v = mPlayerControl.getAudioVolumeHeight();
                        }
                    } finally {
                        mPlayerLock.unlock();
                    }
                    PlayerLogger.d("QHVCPlayer", mObjTag, "onAudioVolume v = " + v);
                    if (v >= 0) {
                        try {
                            mListenerInfo.onAudioVolumeSafeCall(v);
                        } catch (Exception ignored) {
                        }
                    }
                    // Reschedules only while a listener exists and the period is positive. The
                    // pending 107 is removed first so that at most one is queued.
                    mHandlerLock.lock();
                    try {
                        if (mListenerInfo.onAudioVolumeListener != null && mListenerInfo.onAudioVolumePeriod > 0L) {
                            // Drops any queued 107 so a single poll chain remains.
                            removeHandlerMsg(107);
                            sendMsgDelayed(107, mListenerInfo.onAudioVolumePeriod);
                        }
                    } finally {
                        mHandlerLock.unlock();
                    }
                    break;
                }
                case 108: {
                    PlayerLogger.i("QHVCPlayer", mObjTag, "QHVCPlayer do first screen switch resolution check.");
                    if (!mIsSwitchFastCheck) {
                        return;
                    }
                    mIsSwitchFastCheck = false;
                    // One-shot first-screen check: the flag was cleared above, so later 108
                    // messages return early until it is set again. Every condition must hold, and
                    // there must be a source after the current one.
                    if (isPlaying() && !mHwDecode && !mInBackground && !isPlayComplete && !mIsSeek
                            && isResolutionAdapt && mSource != null && mSourceIndex + 1 < mSource.length
                            && mResolutionMgr != null && mResolutionMgr.getSwitchStatus() == 0
                            && mPlayMonitor != null && !isRecording) {
                        // Stays -1 when there is no player control, and neither threshold range
                        // below accepts -1, so no switch happens.
                        long cacheDuration = -1L;
                        mPlayerLock.lock();
                        try {
                            if (mPlayerControl != null) {
                                cacheDuration = mPlayerControl.getCacheDuration();
                            }
                        } finally {
                            mPlayerLock.unlock();
                        }
                        PlayerLogger.i("QHVCPlayer", mObjTag, "QHVCPlayer first screen switch resolution check. cache duration = " + cacheDuration);
                        boolean switched = false;
                        // Under 200 ms of cache jumps straight to the last source, 200 to 1999 ms
                        // steps one index, and 2000 ms or more keeps the current source. With 4
                        // sources at index 0, 150 ms targets index 3 and 500 ms targets index 1.
                        if (cacheDuration >= 0L && cacheDuration < 200L) {
                            int targetIndex = mSource.length - 1;
                            if (targetIndex > 0 && targetIndex != mSourceIndex) {
                                switchResolutionImpl(targetIndex, switchResolutionListener, true, true);
                                switched = true;
                            }
                        } else if (cacheDuration >= 200L && cacheDuration < 2000L) {
                            int targetIndex = mSourceIndex + 1;
                            if (targetIndex < mSource.length) {
                                switchResolutionImpl(targetIndex, switchResolutionListener, true, true);
                                switched = true;
                            }
                        }
                        if (switched) {
                            statsSwitch(true, "1");
                        }
                    }
                    break;
                }
                case 109: {
                    // Periodic adaptive check. It only switches when the monitor asks for it, and
                    // the schedule at the end keeps running every 1000 ms while isResolutionAdapt
                    // is set.
                    if (isPlaying() && !mHwDecode && !mIsSeek && !mInBackground && !isPlayComplete
                            && isResolutionAdapt && mSource != null && mSourceIndex + 1 < mSource.length
                            && mResolutionMgr != null && mResolutionMgr.getSwitchStatus() == 0
                            && mPlayMonitor != null && mPlayMonitor.needSwitchResolution(mContext, true, false)
                            && !isRecording) {
                        PlayerLogger.i("QHVCPlayer", mObjTag, "handler msg player auto switch resolution check.");
                        boolean switched = false;
                        int targetIndex = mSourceIndex + 1;
                        // After a failed switch one extra index is skipped, but never past the
                        // last. With 4 sources at index 0 the target becomes 2, while at index 2
                        // it stays 3.
                        if (mIsPrevSwitchFailed && targetIndex < mSource.length - 1) {
                            targetIndex++;
                        }
                        // Switching to the last source is tried at most twice in a row. The count
                        // restarts only when a non-last target is chosen.
                        if (targetIndex == mSource.length - 1) {
                            if (mLastIndexSwitchTryCount >= 2) {
                                PlayerLogger.i("QHVCPlayer", mObjTag, "last index switch retry " + mLastIndexSwitchTryCount + " do nothing.");
                            } else {
                                mLastIndexSwitchTryCount++;
                                switchResolutionImpl(targetIndex, switchResolutionListener, true, false);
                                switched = true;
                            }
                        } else {
                            mLastIndexSwitchTryCount = 0;
                            switchResolutionImpl(targetIndex, switchResolutionListener, true, false);
                            switched = true;
                        }
                        if (switched) {
                            statsSwitch(true, "2");
                        }
                    }
                    if (isResolutionAdapt) {
                        removeHandlerMsg(109);
                        sendMsgDelayed(109, 1000L);
                    }
                    break;
                }
                case 110:
                    switchResolutionDo();
                    break;
                case 111: {
                    int avDiff = 0;
                    mPlayerLock.lock();
                    try {
                        if (mPlayerControl != null && mCurrentState == 3) {
                            avDiff = Math.abs(mPlayerControl.getAVSync(mPlayerId));
                        }
                    } finally {
                        mPlayerLock.unlock();
                    }
                    // avDiff is only meaningful in state 3. Otherwise the window is left
                    // untouched.
                    if (mPlayerControl != null && mCurrentState == 3) {
                        if (avSyncStatisticsStartTime == 0L) {
                            avSyncStatisticsStartTime = System.currentTimeMillis();
                        }
                        // A report needs two consecutive samples over the threshold, held for
                        // longer than avSyncStatisticsDuration. With a threshold of 100 and a
                        // duration of 3000, samples of 150, 160, 170... start a window at the
                        // first one, and 2018/20001 fires on the first over-threshold sample more
                        // than 3000 ms later. The window then restarts.
                        if (avDiff > avDiffWarningThreshold) {
                            if (avSyncLastAvDiff > avDiffWarningThreshold) {
                                if ((System.currentTimeMillis() - avSyncStatisticsStartTime) > avSyncStatisticsDuration) {
                                    PlayerLogger.i("QHVCPlayer", mObjTag, "QHVCPlayer avSync. report msg. av not sync");
                                    mListenerInfo.onInfoSafeCall(2018, 20001);
                                    avSyncLastAvDiff = avDiff;
                                    avSyncStatisticsStartTime = System.currentTimeMillis();
                                } else {
                                    avSyncLastAvDiff = avDiff;
                                }
                            } else {
                                avSyncLastAvDiff = avDiff;
                                avSyncStatisticsStartTime = System.currentTimeMillis();
                                PlayerLogger.i("QHVCPlayer", mObjTag, "QHVCPlayer avSync. av diff = " + avDiff + ", current time = " + avSyncStatisticsStartTime);
                            }
                        } else {
                            // A sample within the threshold resets the window, so a later
                            // violation has to last the full duration again.
                            avSyncLastAvDiff = avDiff;
                            avSyncStatisticsStartTime = System.currentTimeMillis();
                        }
                    }
                    // Rescheduled whatever the state, so sampling continues until the message is
                    // removed elsewhere.
                    sendMsgDelayed(111, avSyncStatisticsInterval);
                    break;
                }
                case 112:
                    PlayerLogger.i("QHVCPlayer", mObjTag, "[STATE_PREPARING] QHVCPlayer check if trigger query surface");
                    // Repeats the query every 50 ms until a surface is read or marked as set, or
                    // the native engine no longer needs starting.
                    if (mPreStartStatus.isNeedStartNativeEngine && mSurfaceRead == null && !mPreStartStatus.isAlreadySetSurface) {
                        // 通过查询surface消息告知上层设置surface
                        PlayerLogger.i("QHVCPlayer", mObjTag, "QHVCPlayer trigger query surface");
                        mListenerInfo.onInfoSafeCall(2010, 20001);
                        removeHandlerMsg(112);
                        sendMsgDelayed(112, 50L);
                    }
                    break;
                case 200:
                    statsLiveFixedTime();
                    // Live statistics are reported every 60000 ms for as long as this message
                    // keeps being handled.
                    sendMsgDelayed(200, 60000L);
                    break;
                default:
                    break;
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface StatsKey {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerState {
    }
}

package com.qihoo.videocloud;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import com.qihoo.livecloud.play.PlayerControl;
import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;
import com.qihoo.livecloud.play.callback.PlayerCallback;
import com.qihoo.livecloud.tools.MD5;
import com.qihoo.livecloud.tools.Schedule;
import com.qihoo.livecloud.utils.PlayerLogger;
import com.qihoo.videocloud.resolution.QHVCPlayMonitor;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Native player callbacks arrive through onPlayerMsg and are re-posted to mEventHandler.
 * mPlayerLock guards mPlayerControl, and mHandlerLock guards mEventHandler. mCurrentState is
 * volatile and is read without either lock.
 */
public class QHVCPlayer implements PlayerCallback, IQHVCPlayerAdvanced {
    String mObjTag = "";
    volatile int mCurrentState = 0;

    ILiveCloudDisplay mCurrentDisplay;

    String mPlayUrl;
    String mSessionId, mSessionIdInitValue;
    private String[] mSource;
    long mStatBeginTick;
    private String mSn;
    private int mSrcOutSide;

    private int mPlayType;

    private String mSign;

    int mReturnProto = 8;
    private String mStreamType = "all";

    boolean mReleasePlayer;

    PlayerControl mPlayerControl;
    final ReentrantLock mPlayerLock = new ReentrantLock();

    private final ReentrantLock mHandlerLock = new ReentrantLock();

    long mPlayerId = 0L;

    volatile boolean mHwDecode = false;

    private String mScheduleUrl = "http://g2.live.example/";
    private String mScheduleEncodeType = "h265";

    private int mDelaySecond = 0;
    private boolean mMute = false;

    private ByteBuffer mAACByteBuffer = null;
    private LinkedList<ILiveCloudDisplay> mDisplayList;

    private boolean mUseSwapSurface;

    private boolean mScreenOnWhilePlaying;
    private PowerManager.WakeLock mWakeLock;

    OnRecordListener mOnRecordListener;
    private IQHVCPlayerAdvanced.SurfaceRenderListener mSurfaceRenderListener;

    private HandlerThread mHandlerThread;
    EventHandler mEventHandler;
    NetHelper mNetHelper;
    private ListenerInfo mListenerInfo;
    QHVCPlayMonitor mPlayMonitor;
    PreStartStatus mPreStartStatus;

    private int videoWidth;
    private int videoHeight;
    private int mSarNum;
    private int mSarDen;

    float mPlayBackRate = 1.0F;
    int mSeekTo = 0;
    private boolean mIsSeek = false;

    private volatile boolean isPlayComplete;

    long mAverageBitrate;
    long mAverageFps;
    Map<String, Object> mMediaInfoMap;
    Map<String, Object> mStatsMap;

    @Override
    public int prepareAsync() {
        PlayerLogger.i("QHVCPlayer", mObjTag, "prepareAsync");

        mStatBeginTick = System.currentTimeMillis();
        // A session id is generated only when none is set, so a caller-supplied id is kept.
        // mSessionIdInitValue records the id the stats session started with.
        if (TextUtils.isEmpty(mSessionId)) {
            mSessionId = MD5.encryptMD5(String.valueOf(System.currentTimeMillis()) + String.valueOf(new Random().nextInt()));
        }
        statsSessionStart(mSessionIdInitValue = mSessionId);

        // Scheduled live streams resolve the URL asynchronously through the schedule callback.
        // Otherwise mSn is played directly, the state moves to 2, and the engine start is
        // attempted at once.
        if (isNeedSchedule()) {
            mPreStartStatus.isCallPrepareAsync = true;
            doPrepare(0);
        } else {
            PlayerLogger.d("QHVCPlayer", mObjTag,"isNeedSchedule not mCallback");
            mPlayUrl = mSn;
            if(mSrcOutSide == 1) {
                mReturnProto = 2;
            } else {
                mReturnProto = 8;
            }
            setCurState(2);

            mPreStartStatus.isCallPrepareAsync = true;
            checkIfStartNativeEngine("prepareAsync");
        }
        return 0;
    }

    private void doPrepare(int i) {
        Schedule.scheduleDoscheduling(mSessionId, mScheduleUrl, mDelaySecond, "0", null, 0, 1, null, null, mSign,
                mScheduleEncodeType, "sd", mStreamType, new QHVCPlayerScheduleCallback(this));
    }

    private boolean isNeedSchedule() {
        // VOD is never scheduled, and neither is a stream with an empty mSn.
        if (isVod()) {
            return false;
        }
        boolean needSchedule = false;
        if (!TextUtils.isEmpty(mSn)) {
            needSchedule = Schedule.scheduleIsNecessary(mSn);
            PlayerLogger.i("QHVCPlayer", mObjTag, "need schedule=" + needSchedule);
        }
        return needSchedule;
    }

    final boolean isVod() {
        return mPlayType == 1;
    }

    private boolean isLive() {
        return mPlayType == 0;
    }

    @Override
    public boolean isPlaying() {
        PlayerLogger.d("QHVCPlayer", mObjTag,"isPlaying");
        return mCurrentState == 3;
    }

    @Override
    public int pause() {
        PlayerLogger.i("QHVCPlayer", mObjTag,"pause");

        if (isLive()) {
            PlayerLogger.e("QHVCPlayer", mObjTag,"live not support 'pause()'");
            return 1007;
        }
        // Pause is accepted only in states 3, 4 and 6. State 2 is refused here, while seekTo
        // allows it.
        if (mCurrentState == -1 || mCurrentState == 2 || mCurrentState == 0
                || mCurrentState == 1 || mCurrentState == 5) {
            PlayerLogger.e("QHVCPlayer", mObjTag,"[pause] invalid status = " + mCurrentState);
            return 1007;
        }

        boolean res = false;
        mPlayerLock.lock();
        try{
            if (mPlayerControl != null) {
                mPlayerControl.pause(-1);
                setCurState(4);
                res = true;
            }
        } finally {
            mPlayerLock.unlock();
        }
        // The resolution switch is stopped outside the lock, and only when the pause reached the
        // player.
        if (res) {
            switchResolutionStopInternal(-3);
        }
        return 0;
    }

    @Override
    public boolean isPaused() {
        PlayerLogger.d("QHVCPlayer", mObjTag,"isPaused");
        return mCurrentState == 4;
    }

    @Override
    public int seekTo(int millis) {
        return seekTo(millis, false);
    }

    @Override
    public int seekTo(int millis, boolean bKeyFrame) {
        PlayerLogger.i("QHVCPlayer", mObjTag,"seekTo="+millis+" accurate: "+bKeyFrame);
        if (isLive()) {
            PlayerLogger.i("QHVCPlayer", mObjTag,"live not support 'seekTo(int millis)'");
            return 1007;

        }
        // Seeking is refused before the player is prepared (states -1, 0, 1) and after stop (5).
        if (mCurrentState == -1 || mCurrentState == 0 || mCurrentState == 1 || mCurrentState == 5) {
            PlayerLogger.e("QHVCPlayer", mObjTag,"[seekTo] invalid status = " + mCurrentState);
            return 1007;
        }

        boolean res = false;
        mPlayerLock.lock();
        try {
            if (mPlayerControl != null) {
                this.mSeekTo = millis;
                this.mIsSeek = true;
                // seeking after completion resumes playback
                if (mCurrentState == 6) {
                    setCurState(3);
                }
                // Cleared for every seek, not only after completion, so a later completion is
                // tracked afresh.
                this.isPlayComplete = false;


                int ret = mPlayerControl.seekTo(millis, bKeyFrame);
                PlayerLogger.i("QHVCPlayer", mObjTag,"seekReturn="+ret);

                res = true;
            }
        } finally {
            mPlayerLock.unlock();
        }

        // The stat and the resolution-switch stop run after unlocking, and only when the seek
        // reached the player.
        if (res) {
            if (mPlayMonitor != null) {
                mPlayMonitor.stat(6, 0, 0, null);
            }

            switchResolutionStopInternal(-4);
        }
        return res ? 0 : 1007;
    }

    @Override
    public int setPlayBackRate(float rate) {
        PlayerLogger.i("QHVCPlayer", mObjTag,"setPlayBackRate"+" rate="+rate);
        boolean res = false;
        mPlayerLock.lock();
        try {
            // The rate is recorded only when the player exists and has a non-zero id. Otherwise
            // 1007 is returned and mPlayBackRate is unchanged.
            if (mPlayerControl != null && mPlayerId != 0) {
                this.mPlayBackRate = rate;
                mPlayerControl.setPlayBackRate(rate);
                res = true;
            }
        } finally {
            mPlayerLock.unlock();
        }

        if (res) {

            switchResolutionStopInternal(-6);

            if (mPlayMonitor != null) {
                mPlayMonitor.stat(7, 0, 0, rate);
            }
        }
        return res ? 0 : 1007;
    }


    @Override
    public int getCurrentPosition() {
        PlayerLogger.d("QHVCPlayer", mObjTag,"getCurrentPosition");
        long ret = 0;
        if (isVod()) {
            mPlayerLock.lock();
            try {
                if (mPlayerControl != null) {
                    ret = mPlayerControl.getPosition();
                }
            } finally {
                mPlayerLock.unlock();
            }

            // the current position is held in the high 32 bits
            ret = ret != 0 ? (int) (ret >> 32) : 0;
        }
        return (int) ret;
    }

    @Override
    public long getLiveCurrentTimestamp() {
        PlayerLogger.d("QHVCPlayer", "getLiveCurrentPosition");
        long ret = 0;
        // Live returns the raw 64-bit value unsplit. VOD always gets 0.
        if (isLive()) {
            mPlayerLock.lock();
            try {
                if (mPlayerControl != null) {
                    ret = mPlayerControl.getPosition();
                }
            } finally {
                mPlayerLock.unlock();
            }
        }
        return ret;
    }

    @Override
    public int getDuration() {
        PlayerLogger.d("QHVCPlayer", mObjTag,"getDuration");
        long ret = 0;
        if (isVod()) {
            mPlayerLock.lock();
            try {
                if (mPlayerControl != null) {
                    ret = mPlayerControl.getPosition();
                }
            } finally {
                mPlayerLock.unlock();
            }
        }
        // the duration is held in the low 32 bits
        return (int) ret;
    }

    @Override
    public long getCurrentStreamTime() {
        PlayerLogger.d("QHVCPlayer", mObjTag,"getCurrentStreamTime");
        long ret = 0;
        mPlayerLock.lock();
        try {
            if (mPlayerControl != null) {
                ret = mPlayerControl.getcurrentstreamtime();
            }
        } finally {
            mPlayerLock.unlock();
        }
        return ret;
    }

    @Override
    public int stop() {
        return stop(0);
    }

    @Override
    public void release() {
        PlayerLogger.i("QHVCPlayer", mObjTag,"release");
        if(mSource != null && mSource.length > 0 && mNetHelper != null) {
            for (int i = 0; i < mSource.length; i ++) {
                mNetHelper.cancelP2pTask(mSource[i]);
            }
        }
        if(!TextUtils.isEmpty(mSn) && mNetHelper != null){
            mNetHelper.cancelP2pTask(mSn);
        }

        // The handler is torn down before the player is stopped, so native callbacks fired during
        // stop find no handler and are discarded.
        mHandlerLock.lock();
        try {
            if (mEventHandler != null) {
                mEventHandler.removeCallbacksAndMessages(null);

                if (mHandlerThread != null) {
                    Looper looper = mEventHandler.getLooper();
                    // Quitting the main looper throws, so only a private looper is quit.
                    // mHandlerThread is cleared only when a handler existed.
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

        mPlayerLock.lock();
        if (mScreenOnWhilePlaying) {
            if (mWakeLock != null) {
                mWakeLock.release();
            }
            mScreenOnWhilePlaying = false;
        }

        try {
            if (mPlayerControl != null) {
                if (mCurrentState != 5) {
                    PlayerLogger.w("QHVCPlayer", mObjTag,"before release not call stop?");
                    // mPlayerLock is a ReentrantLock, so calling stop() while holding it cannot
                    // deadlock on this lock.
                    stop();
                }
                mPlayerControl = null;
            }
        } finally {
            mPlayerLock.unlock();
        }

        // The schedule session and stats end only if prepareAsync (or a caller) set a session id.
        // The same id that statsSessionStart received is used here.
        if (!TextUtils.isEmpty(mSessionId)) {
            Schedule.scheduleDestroy(mSessionId);
            statsSessionStop(mSessionId, true, mHwDecode, mMediaInfoMap, mStatsMap, mAverageBitrate, mAverageFps);
        }
        setCurState(0);
        releaseDisplayList();
        mCurrentDisplay = null;
        mUseSwapSurface = false;
        mOnRecordListener = null;
        mPlayBackRate = 1.0f;
        mSurfaceRenderListener = null;

        // Set last, after all state above has been reset.
        mReleasePlayer = true;
    }


    private void releaseDisplayList() {
        // The list is locked through a local copy, because the field may become null meanwhile. It
        // is re-checked inside the lock.
        LinkedList<ILiveCloudDisplay> displayList = mDisplayList;
        if (displayList != null) {
            synchronized (displayList) {
                if (mDisplayList != null) {
                    mDisplayList.clear();
                    mDisplayList = null;
                }
            }
        }
    }

    @Override
    public int setMute(boolean mute) {
        PlayerLogger.i("QHVCPlayer", mObjTag,"setMute"+" mMute="+mMute+" mute="+mute);
        // A repeated value returns at once without touching the player.
        if (mMute == mute) {
            return 0;
        }

        mMute = mute;

        mPlayerLock.lock();
        try {
            if (mPlayerControl != null && mPlayerId != 0) {
                mPlayerControl.setMute(mMute);
                return 0;
            }

            PlayerLogger.w("QHVCPlayer", mObjTag,"play not init.");
        } finally {
            mPlayerLock.unlock();
        }
        return 1007;
    }

    @Override
    public void setOnAudioPCMListener(OnAudioPCMListener listener) {
        PlayerLogger.i("QHVCPlayer", mObjTag,"call setOnAudioPCMListener = " + listener);
        // Null stops recording only if a listener was set. A non-null listener replaces any
        // earlier one and restarts recording.
        if (listener == null) {
            if (mListenerInfo.onAudioPCMListener != null) {
                stopRecordAAC();
                mListenerInfo.onAudioPCMListener = null;
            }
        } else {
            mListenerInfo.onAudioPCMListener = listener;
            startRecordAAC();
        }
    }

    private void startRecordAAC() {
        PlayerLogger.i("QHVCPlayer", mObjTag,"startRecordAAC");

        // The direct buffer (640 * 64 = 40960 bytes) is allocated once and reused, so native code
        // can write into it across restarts.
        if(mAACByteBuffer == null){
            mAACByteBuffer = ByteBuffer.allocateDirect(640 * 64);
        }
        mPlayerLock.lock();
        try {
            if (mPlayerControl != null && mPlayerId != 0) {
                mPlayerControl.startRecordAAC(mAACByteBuffer, 640 * 64, System.currentTimeMillis());
            }
        } catch (Exception e) {
            PlayerLogger.e("QHVCPlayer", e.getMessage());
        } finally {
            mPlayerLock.unlock();
        }
    }

    private void stopRecordAAC(){
        PlayerLogger.i("QHVCPlayer", mObjTag,"stopRecordAAC");
        mPlayerLock.lock();
        try {
            if (mPlayerControl != null && mPlayerId != 0) {
                mPlayerControl.stopRecordAAC();
            }
        } catch (Exception e) {
            PlayerLogger.e("QHVCPlayer", e.getMessage());
        } finally {
            mPlayerLock.unlock();
        }
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
        mListenerInfo.onBufferingUpdateListener = l;
    }

    @Override
    public void setOnBufferingEventListener(OnBufferingEventListener l) {
        mListenerInfo.onBufferingEventListener = l;
    }

    @Override
    public boolean isMute() {
        return mMute;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        PlayerLogger.i("QHVCPlayer", mObjTag,"ScreenOnWhilePlaying=" + screenOn);
        mScreenOnWhilePlaying = screenOn;
    }

    @Override
    public long getPlayerId() {
        return this.mPlayerId;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mListenerInfo.onPreparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        mListenerInfo.onSeekCompleteListener = l;
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
        mListenerInfo.onErrorListener = l;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mListenerInfo.onCompletionListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener l) {
        mListenerInfo.onInfoListener = l;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mListenerInfo.onVideoSizeChangedListener = listener;
    }


    @Override
    public void onPlayerMsg(long playerId, int command, long para1, long para2, int user) {
        boolean bNotifyPlayerMsg = true;
        // -999 is forwarded only in state 2, and -996 is dropped once state 6 is reached. Every
        // other command always goes through.
        if (command == -999 && mCurrentState != 2) {
            bNotifyPlayerMsg = false;
        }
        if (command == -996 && mCurrentState == 6) {
            bNotifyPlayerMsg = false;
        }

        if (bNotifyPlayerMsg) {
            // Held so release() cannot null mEventHandler between the null check and the send.
            // Messages arriving after release are logged and dropped.
            mHandlerLock.lock();
            try {
                if (mEventHandler != null) {
                    // -991: video sample aspect ratio
                    if (command == -991) {
                        mSarNum = (int) para1;
                        mSarDen = (int) para2;
                        PlayerLogger.i("QHVCPlayer", mObjTag,"JPLAYER_MSG_VIDEO_SAR"+" mSarNum="+mSarNum+" mSarDen="+mSarDen);
                    // -995: video size change
                    } else if (command == -995) {
                        videoWidth = (int) para1;
                        videoHeight = (int) para2;
                        PlayerLogger.i("QHVCPlayer", mObjTag,"JPLAYER_MSG_VIDEO_SIZE_CHANGE" + " videoWidth=" + videoWidth + " videoHeight=" + videoHeight);
                        // Width is stretched by the sample aspect ratio stored from an earlier
                        // -991 message; height is kept. For example, 720 x 576 with SAR 16/15
                        // reports 768 x 576. Integer division truncates. Until a positive SAR
                        // arrives, the raw width is passed on.
                        if (mSarNum > 0 && mSarDen > 0) {
                            videoWidth = videoWidth * mSarNum / mSarDen;
                        }
                        Message msg = mEventHandler.obtainMessage(100, new PlayerMsg(playerId, command, videoWidth, videoHeight, user));
                        // The size change jumps ahead of messages already queued, so listeners get
                        // the new size before earlier events still waiting on the handler thread.
                        mEventHandler.sendMessageAtFrontOfQueue(msg);
                    } else {
                        mEventHandler.obtainMessage(100, new PlayerMsg(playerId, command, para1, para2, user)).sendToTarget();
                    }
                } else {
                    PlayerLogger.d("QHVCPlayer", mObjTag,"event handler is null. filter msg. playerId=" + playerId + " command=" + command + " para1=" + para1 + " para2=" + para2 + " user=" + user);
                }
            } finally {
                mHandlerLock.unlock();
            }
        }
    }

    /**
     * Carries one native callback's arguments to the handler thread as message 100. For -995,
     * para1 and para2 hold the SAR-adjusted width and the height.
     */
    public static class PlayerMsg {
        public long playerId;
        public int command;
        public long para1, para2;
        public int user;

        public PlayerMsg(long playerId, int command, long para1, long para2, int user) {
            this.playerId = playerId;
            this.command = command;
            this.para1 = para1;
            this.para2 = para2;
            this.user = user;
        }
    }
}

/*
 * Prepares a second, muted player on a new stream URL so a resolution switch can hand it to the
 * caller. switchResolution checks its input, derives a new config, opens the player, attaches
 * secondPlayerCallback, and then does one of two things. In force mode it hands the player out at
 * once; otherwise it starts the player and arms a timeout timer. The video-ready message and the
 * timer task race to claim the outcome through mRunFlag under lock, and the winner notifies the
 * listener. mStatus records progress through SwitchStatus, and resetValueWithClosePlayer closes
 * the player and returns every field to INVALID.
 */
package com.qihoo.livecloud.resolution;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.livecloud.LiveCloudPlayer;
import com.qihoo.livecloud.config.PlayerSettings;
import com.qihoo.livecloud.play.PlayerControl;
import com.qihoo.livecloud.play.callback.PlayerCallback;
import com.qihoo.livecloud.tools.LiveCloudConfig;
import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.tools.MD5;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloud.utils.PlayerLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ResolutionMgr {

    private static final String TAG = "LiveCloudPlayer-ResolutionMgr";

    /**
     * Indexed by SwitchStatus values when updateStatus logs, so its order must match the constants
     * 0 through 9.
     */
    private static final String[] STATUS_STR = {
        "switch-invalid",
        "switch-prepare",
        "switch-playerCreated",
        "switch-playerOpening",
        "switch-playerOpened",
        "switch-waitingSwitch",
        "switch-switching",
        "switch-switchSuccess",
        "switch-switchFailed",
        "switch-release"
    };

    public static final int HANCLE_SWITCH_DELAY = 5000;
    public static final int REAL_SWITCH_TIME_DIFF = 2000;

    /**
     * Values held in mStatus; each one is also an index into STATUS_STR.
     */
    public interface SwitchStatus {
        int INVALID = 0;
        int PREPARE = 1;
        int PLAYER_CREATED = 2;
        int PLAYER_OPENING = 3;
        int PLAYER_OPENED = 4;
        int WAITING_SWITCH = 5;
        int SWITCHING = 6;
        int SWITCH_SUCCESS = 7;
        int SWITCH_FAILED = 8;
        int RELEASE = 9;
    }

    /**
     * Stored in mPrepareStatus just before the listener is notified and copied into
     * SecondPlayerInfo. It tells whether the player was handed out unstarted (force), after the
     * open timeout, or after video became ready.
     */
    public interface PrepareStatus{
        int NOT_OPEN = 0;
        int OPEN_LIVE_TIMEOUT = 1;
        int VIDEO_IS_READY = 2;
    }

    /**
     * Plain snapshot of the second player's state, built by getSecondPlayer.
     */
    public static class SecondPlayerInfo {
        public long playerId;
        public PlayerControl control;
        public LiveCloudConfig config;
        public int position;
        public String url;
        public int prepareStatus;

        public SecondPlayerInfo(
                long playerId,
                PlayerControl control,
                LiveCloudConfig config,
                int position,
                String url,
                int prepareStatus
        ){
            this.playerId = playerId;
            this.control = control;
            this.config = config;
            this.position = position;
            this.url = url;
            this.prepareStatus = prepareStatus;
        }
    }

    /**
     * onPlayerOpened is reached only from the video-ready message. openLiveTimeout comes from
     * force mode or from a non-adaptive timeout, and onError from bad input, open failures, player
     * error messages or an adaptive timeout.
     */
    public interface OnSwitchListener {
        void onPlayerOpened(long playerId, PlayerControl control, LiveCloudConfig config, int position, String url);

        void openLiveTimeout(long playerId, PlayerControl control, LiveCloudConfig config, String url);

        // 分辨率切换错误回调
        void onError(int errorType, String errorInfo);
    }

    /**
     * Written only through updateStatus; volatile so the callback and timer threads see the latest
     * value.
     */
    private volatile int mStatus = SwitchStatus.INVALID;

    private Context mContext;

    String mUrl;

    private int mSeekTo;

    LiveCloudConfig mSecondPlayerConfig;

    PlayerControl mSecondPlayerCtrl;    //副流

    long mSecondPlayerId;

    /**
     * Makes the video-ready handling run once per switch; resetValue clears it for the next
     * switch.
     */
    volatile boolean mIsReceiveVideoIsReady = false;

    OnSwitchListener mListener;

    /**
     * Position reported with the video-ready message, where the muted second player was paused.
     */
    int mSecondPausePosition;

    /**
     * Never cleared by resetValue, so the sid suffix keeps growing across switches, e.g. the third
     * switch yields oldSid + "__switch_3".
     */
    private int mSwitchCount = 0;

    volatile int mPrepareStatus;


    private volatile boolean mIsResolutionAdapt = false;      //是否为自适应分辨率切换

    /**
     * Used only by replayStatusUpdate to log buffering progress and how long a buffering period
     * lasted.
     */
    boolean mBufferingUpdate = false;
    long mBufferingStartTick = 0;

    /**
     * Read once in switchResolution and cleared by resetValue, so it affects only the next switch.
     */
    private boolean mIsForce = false;

    /**
     * Must be called before switchResolution to change how that switch behaves.
     */
    public synchronized void setForceSwitch(boolean isForce) {
        mIsForce = isForce;
        PlayerLogger.d(TAG, "set switch force: " + isForce);
    }

    public synchronized boolean isForceSwitch() {
        PlayerLogger.d(TAG, "get switch force: " + mIsForce);
        return mIsForce;
    }

    //副流回调消息
    private PlayerCallback secondPlayerCallback = new PlayerCallback() {
        // Reacts to the second player's messages: it mutes on audio ready, tears down on any
        // listed error code, hands out the player on video ready, and logs buffering.
        @Override
        public void onPlayerMsg(long handle, int arg1, long para1, long para2, int para3) {
            PlayerLogger.v(TAG, "[handle]: " + handle + " command=" + arg1 + " para1=" + para1
                    + " para2=" + para2 + " user=" + para3);

            switch(arg1) {
                // 音频就绪
                case -992: {
                    PlayerLogger.v(TAG, "[handle]: " + handle + " JPLAYER_MSG_AUDIO_IS_READY.");
                    if (mSecondPlayerCtrl != null) {
                        mSecondPlayerCtrl.setMute(true);
                    }
                    break;
                }

                // 副流出错，关闭副流
                case -1001:
                case -1000:
                case -989:
                case -987:
                case -975:
                case -931:
                case -930:
                case -800: {
                    // For every listed code, the raw message values are sent to onError(-2) and
                    // the second player is closed. The reset also clears mListener and the run
                    // flag, so later messages notify nobody.
                    PlayerLogger.d(TAG, "[handle]: " + handle + " command: " + arg1
                            + " para1: " + para1 + " para2: " + para2 + " user: " + para3);

                    if (mListener != null) {
                        mListener.onError(-2,
                                "handle: " + handle + " command: " + arg1 + " para1: " + para1 + " para2: " + para2 + " user: " + para3);
                    }

                    resetValueWithClosePlayer();
                    break;
                }
                // 视频就绪
                case -999: {
                    PlayerLogger.v(TAG, "[handle]: " + handle + " JPLAYER_MSG_VIDEO_IS_READY. para1: " + para1);
                    // Ignores repeated video-ready messages until resetValue clears the guard.
                    if (mIsReceiveVideoIsReady) {
                        return;
                    }
                    mIsReceiveVideoIsReady = true;

                    // Double-checked claim: this path takes ownership only if nothing has claimed
                    // it yet. If the timer or force mode already set RUN_FLAG_TIMER_RUN, the
                    // branch below breaks without notifying.
                    if(mRunFlag == RUN_FLAG_INVALID){
                        lock.lock();
                        try {
                            if(mRunFlag == RUN_FLAG_INVALID){
                                mRunFlag = RUN_FLAG_OTHER;
                            }
                        } finally {
                            lock.unlock();
                        }
                    }

                    if(RUN_FLAG_OTHER == mRunFlag){
                        // Cancels the pending timeout so openPlayerTimeout cannot fire after the
                        // player is reported open.
                        unInitTimer();
                        PlayerLogger.v(TAG, "JPLAYER_MSG_VIDEO_IS_READY run");
                    } else{
                        PlayerLogger.v(TAG, "JPLAYER_MSG_VIDEO_IS_READY not run");
                        break;
                    }

                    // Pausing keeps the prepared stream at the reported position until the caller
                    // takes it over.
                    mSecondPausePosition = (int)para1;
                    mSecondPlayerCtrl.setMute(true);
                    mSecondPlayerCtrl.pause(-1);
                    updateStatus(SwitchStatus.PLAYER_OPENED);
                    //notify
                    if (mListener != null) {
                        // mPrepareStatus is only updated when a listener is present to receive it.
                        mPrepareStatus = PrepareStatus.VIDEO_IS_READY;
                        PlayerLogger.e(TAG, "second player opened. playerId: " + mSecondPlayerId
                                + " prepare status: " + mPrepareStatus + " url: " + mUrl);
                        mListener.onPlayerOpened(mSecondPlayerId, mSecondPlayerCtrl, mSecondPlayerConfig, mSecondPausePosition, mUrl);
                    }

                    break;
                }
                // 缓冲状态更新
                case -996: {
                    replayStatusUpdate(handle, arg1, para1, para2, para3);
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onMessage(long handle, int arg1, int arg2, int arg3, int arg4, long para1,
                              long para2) {

        }

        @Override
        public void onUpdateStatus(long handle, int arg1, int percent, int renderDelay,
                                   int downloadSpeed, int decodeSpeed, int downloadDelay, int decodeDelay,
                                   int decodelevel, int updaterate) {

        }

        @Override
        public void onSeiMeta(long handle, long timestamp, String data, int datasize) {

        }

        @Override
        public void onUserDefineData(long handle, byte[] buff, int size) {

        }

        // Returns the packet pointer unchanged, leaving packets as they are.
        @Override
        public long onPacketCallBack(long handle, long flag, long paraPointer) {
            return paraPointer;
        }

        @Override
        public void onUpdateGPPlayState(long handle, long audioState,
                                        long videoState, long type) {

        }


        // The first para3 == 1 marks the start of buffering; later ones log para1 as a percentage
        // of para2, capped at 100, e.g. 30 of 120 gives 25. A zero or negative value leaves the
        // percentage at 0. para3 == 0 ends the period and logs the elapsed milliseconds.
        private void replayStatusUpdate(long handle, int arg1, long para1, long para2, int para3) {
            if (para3 == 1 && mBufferingUpdate) {
                int percent = 0;
                if(para2 > 0 && para1 > 0) {
                    percent = (int) (para1 * 100 / para2);
                }
                PlayerLogger.d(TAG, "[second player] buffering progress: " + (percent > 100 ? 100 : percent));
                return;
            }
            if (para3 == 1) {
                mBufferingUpdate = true;
                PlayerLogger.d(TAG, "[handle]: " + handle + " onBufferingUpdate Buffer.START");
                mBufferingStartTick = System.currentTimeMillis();
            }
            if (para3 == 0 && mBufferingUpdate) {
                mBufferingUpdate = false;
                PlayerLogger.d(TAG, "[handle]: " + handle + " onBufferingUpdate Buffer.STOP use tick: " + (System.currentTimeMillis() - mBufferingStartTick));
            }
        }
    };


    /**
     * INVALID means the outcome is unclaimed, TIMER_RUN means the timeout path (or force mode)
     * owns it, and OTHER means the video-ready path owns it.
     */
    private static final int RUN_FLAG_INVALID = 0;
    private static final int RUN_FLAG_TIMER_RUN = 1;
    private static final int RUN_FLAG_OTHER = 2;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Shared by both claim sites so only one of them can move mRunFlag away from INVALID.
     */
    Lock lock = new ReentrantLock();
    volatile int mRunFlag = 0;
    /**
     * Entry point for a switch; it returns once the player is opened and either handed out (force)
     * or started with a timer, and results arrive later through listener.
     */
    public void switchResolution(
            Context context,
            LiveCloudPlayer curPlayer,
            LiveCloudConfig liveCloudConfig,
            String oldSid,
            PlayerSettings settings,
            int replayEach,
            String rtmpUrl,
            int seekTo,
            OnSwitchListener listener,
            boolean isResolutionAdapt,
            long delay
    ) {
        if(Logger.LOG_ENABLE) {
            Logger.i(TAG, "switch resolution. switch position: " + seekTo
                    + " newUrl: " + rtmpUrl
                    + " " + Thread.currentThread().getName()
            );
        }
        // Leaving INVALID first lets resetValueWithClosePlayer, which returns early on INVALID or
        // RELEASE, actually run on the failure paths below.
        updateStatus(SwitchStatus.PREPARE);
        if (context == null
                || liveCloudConfig == null
                || TextUtils.isEmpty(rtmpUrl)) {
            PlayerLogger.e(TAG, "switch resolution input param invalid!");
            resetValueWithClosePlayer();
            if (listener != null) {
                listener.onError(-2, "input param invalid");
            }
            return;
        }

        mContext = context;
        mUrl = rtmpUrl;
        mSeekTo = seekTo;
        mListener = listener;
        mIsResolutionAdapt = isResolutionAdapt;

        mSecondPlayerCtrl = new PlayerControl();
        PlayerLogger.d(TAG, "switch resolution. create player: " + mSecondPlayerCtrl);
        mSecondPlayerConfig = getConfig(liveCloudConfig, oldSid, replayEach, rtmpUrl);

        mSecondPlayerCtrl.setUid(mSecondPlayerConfig.getUid());
        mSecondPlayerCtrl.setCid(mSecondPlayerConfig.getCid());
        mSecondPlayerCtrl.setSN(mSecondPlayerConfig.getSn());
        mSecondPlayerCtrl.setSid(mSecondPlayerConfig.getSid());
        try {
            Map<String, String> map = new HashMap<>();
            map.put ("module", "player");
            map.put ("sdk_ver", LiveCloudPlayer.getVersion());;
            map.put ("so_ver", LiveCloudPlayer.getNativeVersion());
            // The stats session starts under the newly derived sid before the player is opened.
            Stats.sessionStart(mSecondPlayerConfig.getSid(),
                    mSecondPlayerConfig.getUid(),
                    mSecondPlayerConfig.getCid(),
                    mSecondPlayerConfig.getNet(),
                    mSecondPlayerConfig.getSn(), map);
            // A zero id is treated as failure and leads to onError and a reset.
            long playerId = mSecondPlayerCtrl.openHls(rtmpUrl, 1, mSeekTo, true, 0);
            if (playerId != 0) {
                PlayerLogger.d(TAG, "open hls handle=" + playerId + " seekto=" + mSeekTo);
                updateStatus(SwitchStatus.PLAYER_CREATED);

                // Registers the new control, config and id with the current player object.
                curPlayer.setPlayerControlConfig(mSecondPlayerCtrl, mSecondPlayerConfig, playerId);

                mSecondPlayerId = playerId;

                mSecondPlayerCtrl.playerSetting(settings);

                mSecondPlayerCtrl.setCallback(secondPlayerCallback);

                PlayerLogger.d(TAG, "second player startLive.");
                // Force mode never calls startLive and arms no timer. Setting TIMER_RUN makes a
                // later video-ready message skip onPlayerOpened, so the listener gets the
                // unstarted player once, marked NOT_OPEN.
                if (mIsForce) {
                    mRunFlag = RUN_FLAG_TIMER_RUN;
                    updateStatus(SwitchStatus.PLAYER_OPENING);
                    //直接返回客户第二条播放器
                    if (mListener != null) {
                        mPrepareStatus = PrepareStatus.NOT_OPEN;
                        PlayerLogger.e(TAG, "force switch. playerId: " + playerId
                                + " prepare status: " + mPrepareStatus + " url: " + mUrl);
                        mListener.openLiveTimeout(mSecondPlayerId, mSecondPlayerCtrl, mSecondPlayerConfig, mUrl);
                    }
                } else {
                    mSecondPlayerCtrl.startLive(null);
                    updateStatus(SwitchStatus.PLAYER_OPENING);
                    // In this path, whichever comes first claims the outcome: video readiness or
                    // this timer.
                    initTimer(delay);
                }
            } else {
                PlayerLogger.e(TAG, "openHls failed.");
                //notify
                if (listener != null) {
                    listener.onError(-2, "openHls failed.");
                }
                resetValueWithClosePlayer();
            }
        } catch (Exception e) {
            // An exception anywhere in stats, open or setup is reported with its message and
            // closes the second player.
            PlayerLogger.e(TAG, "exception: " + e.getMessage());
            //notify
            if (listener != null) {
                listener.onError(-2, e.getMessage());
            }
            resetValueWithClosePlayer();
        }
    }

    public void resetValueWithClosePlayer(){
        // After one call the status ends at INVALID, so a repeated call returns here without
        // touching the player again.
        if(mStatus == SwitchStatus.INVALID || mStatus == SwitchStatus.RELEASE){
            return;
        }
        PlayerLogger.d(TAG, "reset value with close player.");
        updateStatus(SwitchStatus.RELEASE);
        if(mSecondPlayerCtrl != null){
            // Locks on the control object and checks again so that two concurrent callers cannot
            // both close it.
            synchronized (mSecondPlayerCtrl) {
                if(mSecondPlayerCtrl != null) {
                    PlayerLogger.d(TAG, "release resource. player close: " + mSecondPlayerCtrl);
                    mSecondPlayerCtrl.close(0);
                    mSecondPlayerCtrl = null;
                }
            }
        }
        resetValue();
    }

    /**
     * Clears state without closing the player. mUrl, mSeekTo, mPrepareStatus and mSwitchCount are
     * left as they are, so getSecondPlayer still reports the last url and prepare status.
     */
    public void resetValue(){
        PlayerLogger.d(TAG, "reset flag.");
        unInitTimer();
        mListener = null;
        mSecondPlayerCtrl = null;
        mSecondPlayerConfig = null;
        mSecondPlayerId = 0;
        mIsReceiveVideoIsReady = false;
        mContext = null;
        mSecondPausePosition = 0;
        updateStatus(SwitchStatus.INVALID);
        mRunFlag = RUN_FLAG_INVALID;
        mIsForce = false;
    }

    public synchronized void updateStatus(int status) {
        mStatus = status;
        // A value outside the table is logged as its number instead of a name.
        PlayerLogger.d(TAG, (mStatus < 0 || mStatus >= STATUS_STR.length) ? mStatus + "" : STATUS_STR[mStatus]);
    }

    public synchronized int getSwitchStatus(){
        return mStatus;
    }
    public synchronized boolean isUnStart(){
        if(mStatus == SwitchStatus.INVALID){
            return true;
        }
        return false;
    }

    /**
     * Builds a new snapshot on each call; after a reset it carries a null control and id 0.
     */
    public SecondPlayerInfo getSecondPlayer(){
        return new SecondPlayerInfo(
                mSecondPlayerId,
                mSecondPlayerCtrl,
                mSecondPlayerConfig,
                mSecondPausePosition,
                mUrl,
                mPrepareStatus
        );
    }

    /**
     * Copies the identity fields from the old config, sets sn to the new URL and derives a new
     * sid. When the old config has a sid, the new one is the oldSid argument plus a switch
     * counter; otherwise it is an MD5 of the current time plus a random int.
     */
    private LiveCloudConfig getConfig(LiveCloudConfig oldConfig, String oldSid, int replayEach, String rtmpUrl) {
        PlayerLogger.d(TAG, "getSecondPlayerConfig");

        LiveCloudConfig liveCloudConfig = new LiveCloudConfig();
        liveCloudConfig.setCid(oldConfig.getCid());
        liveCloudConfig.setUid(oldConfig.getUid());
        liveCloudConfig.setVer(oldConfig.getVer());
        liveCloudConfig.setBid(oldConfig.getBid());

        String sid;
        if (oldConfig.getSid() != null) {
            mSwitchCount++;
            sid = oldSid + "__switch_" + mSwitchCount;
        } else {
            sid = MD5.encryptMD5(String.valueOf(System.currentTimeMillis())
                    + String.valueOf(new Random().nextInt()));
        }
        liveCloudConfig.setSid(sid);

        liveCloudConfig.setMid(oldConfig.getMid());
        liveCloudConfig.setNet(oldConfig.getNet());
        liveCloudConfig.setSn(rtmpUrl);

        String cid = oldConfig.getCid();
        // The sign is the MD5 of "channel__" + cid + "sn__" + sn + key, and a different key string
        // is used for one specific cid.
        String key = "key_" + "YOUR_SIGN_KEY";
        // Timestamp in whole seconds.
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        if (cid != null && cid.equals("live_yingshi")) {
            key = "key_" + "YOUR_YINGSHI_SIGN_KEY";
        }
        String cat = "channel__" + liveCloudConfig.getCid() + "sn__" + liveCloudConfig.getSn() + key;
        liveCloudConfig.setSign(MD5.encryptMD5(cat));

        liveCloudConfig.setTs(ts);
        return liveCloudConfig;

    }

    /**
     * 初始化副流打开超时timer
     */
    private void initTimer(long switchTimeDelay) {
        // Resetting the flag first lets the video-ready handler and the timer task compete fresh
        // for this switch.
        mRunFlag = RUN_FLAG_INVALID;

        if (mTimer == null) {
            PlayerLogger.d(TAG, "initTimer. for open player");
            mTimer = new Timer();
        }

        // If a task is already pending, nothing new is scheduled and the earlier delay stands.
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                public void run() {
                    openPlayerTimeout();
                }
            };
            // The default delay is 6000 ms. A positive switchTimeDelay under 7000 ms is replaced
            // by switchTimeDelay minus 1000, floored at 0. For example, 5000 gives 4000, 500 gives
            // 0, 10000 gives 6000, and 0 keeps 6000.
            long declayTick = 6 * 1000;
            if (switchTimeDelay > 0 && switchTimeDelay - declayTick < 1 * 1000) {
                declayTick = switchTimeDelay - 1 * 1000;
                if (declayTick < 0) {
                    declayTick = 0;
                }
            }
            Logger.i(TAG, "switch param delay: " + switchTimeDelay + " real delay: " + declayTick);
            mTimer.schedule(mTimerTask, declayTick);
        }
    }

    /**
     * 回收timer
     */
    final void unInitTimer() {
        // Cancels the task and the timer thread and drops both references, so the next initTimer
        // creates new ones. It is called both on video-ready and on reset.
        try {
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }

            if (mTimer != null) {
                PlayerLogger.d(TAG, "unInitTimer. for open player");
                mTimer.cancel();
                mTimer = null;
            }
        } catch (Exception e) {
            PlayerLogger.e(TAG, e.getMessage());
        }
    }

    /**
     * timer超时接口
     */
    final void openPlayerTimeout() {
        PlayerLogger.d(TAG, "timer run. open player timeout! ");

        // The same double-checked claim as the video-ready path. If that path already set OTHER,
        // the timeout returns without acting.
        if(mRunFlag == RUN_FLAG_INVALID){
            lock.lock();
            try {
                if(mRunFlag == RUN_FLAG_INVALID){
                    mRunFlag = RUN_FLAG_TIMER_RUN;
                }
            } finally {
                lock.unlock();
            }
        }

        if(RUN_FLAG_TIMER_RUN == mRunFlag){
            PlayerLogger.d(TAG, "run");
        } else{
            PlayerLogger.d(TAG, "not run");
            return;
        }

        // An adaptive switch treats the timeout as a failure and closes the player. Otherwise the
        // still-open player goes to the listener through openLiveTimeout, marked
        // OPEN_LIVE_TIMEOUT.
        if(mIsResolutionAdapt) {
            if(mListener != null) {
                mListener.onError(-2, "playerId: " + mSecondPlayerId + " open timeout!");
            }

            resetValueWithClosePlayer();
        } else {
            if (mListener != null) {
                mPrepareStatus = PrepareStatus.OPEN_LIVE_TIMEOUT;
                PlayerLogger.e(TAG, "open live timeout. playerId: " + mSecondPlayerId
                        + " prepare status: " + mPrepareStatus + " url: " + mUrl);
                mListener.openLiveTimeout(mSecondPlayerId, mSecondPlayerCtrl, mSecondPlayerConfig, mUrl);
            }
        }
    }
}

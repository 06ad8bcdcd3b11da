/*
 * Opens a second HLS player in the background at a given position so playback can switch
 * resolution, then mutes and pauses it once its first video frame is ready and hands it to the
 * caller through OnSwitchListener. switchResolution creates the PlayerControl, starts a stats
 * session under a derived session id, installs a callback that reposts native player messages onto
 * a private HandlerThread, and arms a 30-second open timeout there. Those messages are handled in
 * onMyPlayerMsgHandle, where the video-ready path and the timeout path race; mRunFlag, checked
 * under mMyPlayerLock, lets exactly one of them act. destory closes the player, stops the stats
 * session and calls resetValue, which stops the handler thread and returns the status to INVALID.
 */
package com.qihoo.videocloud.resolution;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo.livecloud.config.PlayerSettings;
import com.qihoo.livecloud.play.PlayerControl;
import com.qihoo.livecloud.play.callback.PlayerCallback;
import com.qihoo.livecloud.sdk.QHVCSdkConfig;
import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.tools.MD5;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloud.utils.PlayerLogger;
import com.qihoo.videocloud.QHVCPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One instance drives one background player at a time; calling switchResolution again before
 * destory or resetValue replaces mMyPlayerCtrl without closing the earlier player.
 */
public class QHVCResolutionMgr {
    private static final String TAG = "QHVCResolutionMgr";

    /**
     * Status codes double as indexes into STATUS_STR, so a new code needs a matching string at the
     * same index.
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
     * Order must match SwitchStatus: index 0 is INVALID, and so on through 9 for RELEASE.
     */
    private static final String [] STATUS_STR = new String[]{
            "switch-invalid",
            "switch-prepare",
            "switch-playerCreated",
            "switch-playerOpening",
            "switch-playerOpened",
            "switch-waitingSwitch",
            "switch-switching",
            "switch-switchSuccess",
            "switch-switchFailed",
            "switch-release",
    };

    /**
     * onPlayerOpened fires at most once per switch, on the handler thread. onError receives -2 for
     * bad input, an openHls failure or an exception, -7 for the open timeout and -8 for a player
     * error message.
     */
    public interface OnSwitchListener {
        void onPlayerOpened(long playerId, PlayerControl control, int position,  String url);
        void onError(int what, String extra);
    }

    /**
     * Plain snapshot built by getSecondPlayer from the manager's fields at the moment of the call.
     */
    public static class SecondPlayerInfo {
        public long playerId;
        public PlayerControl control;
        public int position;
        public String url;
        public String sessionId;
        public SecondPlayerInfo(long _playerId, PlayerControl _control, int _position,  String _url, String sid){
            this.playerId = _playerId;
            this.control = _control;
            this.position = _position;
            this.url = _url;
            this.sessionId = sid;
        }
    }

    private Context mContext;
    private OnSwitchListener mListener;
    private QHVCSdkConfig mSdkConfig;
    private PlayerControl mMyPlayerCtrl;
    private long mMyPlayerId;
    private String mUrl;
    private int mSeekTo;
    /**
     * Written only through the synchronized updateStatus; volatile so that unsynchronized readers
     * such as destory see the latest value.
     */
    volatile private int mStatus = SwitchStatus.INVALID;
    private float mPlayBackRate = 1.0F;
    private String mNewSessionId;

    /**
     * Lets only the first video-ready message count; resetValue clears it for the next switch.
     */
    private volatile boolean mIsReceiveVideoIsReady = false;
    /**
     * Position reported in para1 of the video-ready message, which is where the second player was
     * paused.
     */
    private int mSecondPausePosition;

    /**
     * Never reset, so the session-id suffixes keep rising across switches made by the same
     * manager.
     */
    private int mSwitchCount = 0;
    private volatile boolean mIsResolutionAdapt = false;

    // app layer stats
    private boolean mBufferingUpdate = false;
    private long mBufferingStartTick = 0;


    /**
     * Must be called with the status at INVALID. Input errors, a zero handle from openHls, or an
     * exception each report onError(-2) and release through destory. On success the method returns
     * with status PLAYER_OPENING, and the result then arrives asynchronously through the listener.
     */
    public void switchResolution(final Context context, final QHVCPlayer myQHVCPlayer, final QHVCSdkConfig sdkConfig, final String cid, final String oldSid,  final PlayerSettings settings,
                                 int currentPlayerId,  final String url, final int position, final OnSwitchListener listener, boolean isResolutionAdapt, long waitTimeOut, float playBackRate) {
        Logger.i(TAG, "switch resolution. switch position: " + position + " newUrl: " + url + " " + Thread.currentThread().getName());
        // destory runs before onError here, but it returns at once while the status is still
        // INVALID or RELEASE.
        if (context == null || sdkConfig == null || TextUtils.isEmpty(cid) || TextUtils.isEmpty(url)){
            PlayerLogger.e(TAG, "switch resolution input param invalid!");
            destory(-2);
            if (listener != null){
                listener.onError(-2, "input param invalid");
            }
            return ;
        }
        updateStatus(SwitchStatus.PREPARE);
        this.mContext = context;
        this.mUrl = url;
        this.mSeekTo = position;
        this.mPlayBackRate = playBackRate;
        this.mListener = listener;
        this.mIsResolutionAdapt = isResolutionAdapt;

        mSdkConfig = sdkConfig;
        mMyPlayerCtrl = new PlayerControl();
        PlayerLogger.d(TAG, "switch resolution. create player: " + mMyPlayerCtrl);
        mMyPlayerCtrl.setUid(sdkConfig.getUserId());
        mMyPlayerCtrl.setCid(cid);
        mMyPlayerCtrl.setSN(url);
        // The derived id is used both for the player and for the stats session, so destory can
        // stop that same session later.
        mNewSessionId = getResolutionNewSessionId(oldSid);
        mMyPlayerCtrl.setSid(mNewSessionId);
        boolean isFlvSupportGop = true;
        int autoKeep = 1;
        try {
            Map<String, String> statsCustomData = new HashMap<>();
            statsCustomData.put("module", "player");
            statsCustomData.put("sdk_ver", QHVCPlayer.getVersion());
            statsCustomData.put("so_ver", QHVCPlayer.getNativeVersion());
            // The stats session starts before openHls, so every failure path after this point goes
            // through destory, which stops it using mNewSessionId.
            Stats.sessionStart(mNewSessionId, sdkConfig.getUserId(), cid, sdkConfig.getNetworkType(), url, statsCustomData);

            // open hls
            long playerHandle = mMyPlayerCtrl.openHls(url, autoKeep, mSeekTo, isFlvSupportGop, 1);
            PlayerLogger.d(TAG, "open hls handle = " + playerHandle + ", seekto=" + mSeekTo);
            // A zero handle means openHls did not create a player.
            if (playerHandle != 0){
                updateStatus(SwitchStatus.PLAYER_CREATED);
                myQHVCPlayer.setPlayerControlConfig(mMyPlayerCtrl, playerHandle, mNewSessionId);
                mMyPlayerId = playerHandle;
                mMyPlayerCtrl.playerSetting(settings);
                // The callback is set before initHandler creates the handler, so any messages sent
                // in between are logged and dropped by the callback.
                mMyPlayerCtrl.setCallback(mMyPlayerCallback);
                // open player time out
                initHandler(waitTimeOut);
                mMyPlayerCtrl.enableAnalyzeSei(playerHandle, myQHVCPlayer.isEnableAnalyzeSei() ? 1: 0);
                mMyPlayerCtrl.startLive(null);
                updateStatus(SwitchStatus.PLAYER_OPENING);
                PlayerLogger.d(TAG, "second player startLive.");
            } else {
                if (listener != null){
                    listener.onError(-2, "openHls failed.");
                }
                destory(-8);
            }

        } catch (Exception e) {
            PlayerLogger.e(TAG, "exception: " + e.getMessage());
            if (listener != null){
                listener.onError(-2, e.getMessage());
            }
            destory(-100);
        }
    }

    /**
     * Setting mRunFlag to -1 first stops a pending timeout or video-ready message from acting,
     * even when the early return below is taken. Because of that return, a second call does
     * nothing. The player lock is reentrant, so calls from openPlayerTimeout, which already holds
     * it, still proceed.
     */
    public void destory(int resolutionError){
        mMyPlayerLock.lock();
        try {
            mRunFlag = -1;
            if (mStatus == SwitchStatus.INVALID || mStatus == SwitchStatus.RELEASE) {
                return;
            }
            PlayerLogger.d(TAG, "reset value with close player.");
            updateStatus(SwitchStatus.RELEASE);
            if (mMyPlayerCtrl != null) {
                PlayerLogger.d(TAG, "release resource. player close: " + mMyPlayerCtrl);

                // Closes the stats session opened in switchResolution and records the error code
                // under "swi_er", for example -7 after a timeout.
                if (!TextUtils.isEmpty(mNewSessionId)) {
                    Map<String, Object> jsonObject = new HashMap<>();
                    jsonObject.put("swi_er", resolutionError);
                    boolean isHardDec = (mMyPlayerCtrl.getUseHwDecoder() == 1);
                    QHVCPlayer.statsSessionStop(mNewSessionId, false, isHardDec, new HashMap<String, Object>(),
                            jsonObject, 0, 0);
                }

                mMyPlayerCtrl.close(0);
                mMyPlayerCtrl = null;
            }
            resetValue();
        }finally {
            mMyPlayerLock.unlock();
        }
    }

    /**
     * Stops the handler thread before it takes the player lock. mUrl, mNewSessionId, mSdkConfig
     * and mSwitchCount are kept, so getSecondPlayer afterwards still reports the url and session
     * id, but with id 0 and a null control.
     */
    public void resetValue(){
        PlayerLogger.d(TAG, "reset flag.");
        unInitHandler();
        mMyPlayerLock.lock();
        try {
            mListener = null;
            mMyPlayerCtrl = null;
            mMyPlayerId = 0;
            mIsReceiveVideoIsReady = false;
            mContext = null;
            mSecondPausePosition = 0;
            updateStatus(SwitchStatus.INVALID);
            mRunFlag = -1;
        }finally {
            mMyPlayerLock.unlock();
        }
    }

    /**
     * Any value outside the table is logged as the bare number; for example, 12 logs "12".
     */
    public synchronized void updateStatus(int status){
        mStatus = status;
        String statusStr = "";
        if (mStatus >= 0 && mStatus < STATUS_STR.length) {
            statusStr = STATUS_STR[status];
        } else {
            statusStr += status;
        }
        PlayerLogger.d(TAG, statusStr);
    }

    public synchronized int getSwitchStatus() {
        return mStatus;
    }

    public synchronized boolean isUnStart(){
        return mStatus == SwitchStatus.INVALID;
    }

    /**
     * Reads the fields without locking, so it is meaningful only after onPlayerOpened and before
     * destory or resetValue.
     */
    public SecondPlayerInfo getSecondPlayer(){
        return new SecondPlayerInfo(mMyPlayerId, mMyPlayerCtrl, mSecondPausePosition, mUrl, mNewSessionId);
    }

    /**
     * An old id "abc" becomes "abc__switch_1" on the first switch and "abc__switch_2" on the next.
     * With no old id, an MD5 of the current time plus a random int is used.
     */
    private String getResolutionNewSessionId(String oldSessionId) {
        String sid = "";
        if (!TextUtils.isEmpty(oldSessionId)){
            mSwitchCount++;
            sid = oldSessionId + "__switch_" + mSwitchCount;
        } else {
            sid = MD5.encryptMD5(String.valueOf(System.currentTimeMillis()) + String.valueOf((new Random()).nextInt()));
        }
        Logger.d(TAG, "new sid: " + sid);
        return sid;
    }

    // open player timeout handler
    private static final int PLAYER_OPEN_TIMEOUT_TICK = 30 * 1000;
    private static final int MSG_NATIVE_PLAYER_NOTIFY = 100;
    private static final int MSG_NATIVE_PLAYER_TIMEOUT = 101;
    private HandlerThread mMyHandlerThread = null;

    MyEventHandler mMyEventHandler;
    Lock mMyHandlerLock = new ReentrantLock();
    /**
     * The thread is created and the timeout is armed only when no thread exists yet, so a call
     * made while a handler is still alive resets mRunFlag but posts no new timeout.
     */
    private void initHandler(long waitTimeOut){
        mMyHandlerLock.lock();
        try{
            mRunFlag = 0;
            if (mMyHandlerThread == null) {
                PlayerLogger.d(TAG, "init handler thread. for open player.");
                mMyHandlerThread = new HandlerThread("qhvcplayer resolution handler thread");
                mMyHandlerThread.start();
                mMyEventHandler = new MyEventHandler(mMyHandlerThread.getLooper());
                mMyEventHandler.sendEmptyMessageDelayed(MSG_NATIVE_PLAYER_TIMEOUT, PLAYER_OPEN_TIMEOUT_TICK);
            }
        }finally {
            mMyHandlerLock.unlock();
        }
    }

    /**
     * Clears pending messages and quits the looper. Nulling the fields makes the player callback
     * drop any later messages. Exceptions are logged rather than propagated so that resetValue can
     * finish.
     */
    private void unInitHandler(){
        mMyHandlerLock.lock();
        try {
            if (mMyEventHandler != null){
                mMyEventHandler.removeCallbacksAndMessages(null);
                Looper timeoutHandlerLooper = mMyEventHandler.getLooper();
                if (timeoutHandlerLooper != null){
                    timeoutHandlerLooper.quit();
                }
            }
            mMyHandlerThread = null;
            mMyEventHandler = null;
        }catch (Exception e){
            PlayerLogger.d(TAG, "uninit handler." + e.getMessage());
        }finally {
            mMyHandlerLock.unlock();
        }
    }

    /**
     * Acts only while mRunFlag is 0. Setting it to 1 keeps a late video-ready message from also
     * reporting success.
     */
    private void openPlayerTimeout(){
        PlayerLogger.d(TAG, "open player timeout! ");
        mMyPlayerLock.lock();
        try {
            if (mRunFlag == 0) {
                mRunFlag = 1;
                PlayerLogger.d(TAG, "open player timeout! do");
                if (mListener != null) {
                    String errMsg = "playerId: " + mMyPlayerId + " open timeout!";
                    mListener.onError(-7, errMsg);
                }
                destory(-7);
            }
        }finally {
            mMyPlayerLock.unlock();
        }
    }

    /**
     * -1 means released or reset, 0 means waiting for the player to open, and 1 means the open
     * outcome (ready or timeout) has been decided.
     */
    private volatile int mRunFlag = 0;
    /**
     * Runs on the handler thread, because every native message is reposted there by
     * mMyPlayerCallback.
     */
    private void onMyPlayerMsgHandle(long handle, int command, long para1, long para2, int user){
        PlayerLogger.v(TAG, "[handle]: " + handle + " command="
                + command + " para1=" + para1
                + " para2=" + para2 + " user=" + user);
        switch (command) {
            case -999: // video is ready
                PlayerLogger.v(TAG, "handle: " + handle + " JPLAYER_MSG_VIDEO_IS_READY. para1: " + para1);
                // This check is made outside the lock; mRunFlag under the lock is what actually
                // rules out a race with the timeout.
                if (!mIsReceiveVideoIsReady) {
                    mIsReceiveVideoIsReady = true;
                    mMyPlayerLock.lock();
                    try {
                        if (mRunFlag == 0) {
                            mRunFlag = 1;
                            mMyHandlerLock.lock();
                            try {
                                if (mMyEventHandler != null) {
                                    // Removes the pending timeout so openPlayerTimeout will not
                                    // run for a player that has already opened.
                                    mMyEventHandler.removeMessages(MSG_NATIVE_PLAYER_TIMEOUT);
                                }
                            } finally {
                                mMyHandlerLock.unlock();
                            }
                            mSecondPausePosition = (int)para1;
                            if (mMyPlayerCtrl != null){
                                // Keeps the background player silent and still until the caller
                                // takes it over at mSecondPausePosition.
                                mMyPlayerCtrl.setMute(true);
                                mMyPlayerCtrl.pause(-1);
                            }
                            updateStatus(SwitchStatus.PLAYER_OPENED);
                            if (mListener != null) {
                                PlayerLogger.e(TAG, "video is ready. playerId: "  + mMyPlayerId + " url: " + mUrl);
                                mListener.onPlayerOpened(mMyPlayerId, mMyPlayerCtrl, mSecondPausePosition, mUrl);
                            }
                        }
                    }finally {
                        mMyPlayerLock.unlock();
                    }
                }
                break;
            // Mutes again when audio becomes ready, and applies the caller's playback rate only
            // when it differs from the default.
            case -992: // audio is ready
                PlayerLogger.v(TAG, "[handle]: " + handle + " JPLAYER_MSG_AUDIO_IS_READY.");
                mMyPlayerLock.lock();
                try {
                    if (mMyPlayerCtrl != null) {
                        mMyPlayerCtrl.setMute(true);
                    }
                    // update Playback rate
                    if (mMyPlayerCtrl != null && !QHVCPlayer.isDefaultPlayBackRate(mPlayBackRate)) {
                        PlayerLogger.d(TAG, "second player. receive audio is ready, set playback rate: " + mPlayBackRate);
                        mMyPlayerCtrl.setPlayBackRate(mPlayBackRate);
                    }
                }finally {
                    mMyPlayerLock.unlock();
                }
                break;
            // player errors: report and close the second player
            case -1001:
            case -1000:
            case -989:
            case -987:
            case -975:
            case -931:
            case -930:
            case -800:
                PlayerLogger.d(TAG, "handle: " + handle + " command: " + command + " para1: " + para1 + " para2: " + para2 + " user: " + user);
                if (mListener != null ) {
                    mListener.onError(-8, "handle: " + handle + " command: " + command + " para1: " + para1 + " para2: " + para2 + " user: " + user);
                }
                final Context ctx = mContext;
                if (ctx != null) {
                    new Handler(ctx.getMainLooper()).postAtFrontOfQueue(
                            new Runnable() {
                                @Override
                                public void run() {
                                    PlayerLogger.d(TAG, "run. second player. reset value with close player.");
                                    destory(-8);
                                }
                            }
                    );
                }
                break;
            // Runs under the player lock because it changes the buffering fields.
            case -996: // replay status update
                mMyPlayerLock.lock();
                try {
                    replayStatusUpdate(handle, command, para1, para2, user);
                } finally {
                    mMyPlayerLock.unlock();
                }
                break;
            default:
                break;
        }
    }

    /**
     * While buffering, each report with user 1 logs progress as para1*100/para2; for example, 30
     * and 120 give 25, and the logged value is capped at 100. The first user-1 report starts
     * buffering and records the time, and a user-0 report ends it and logs the elapsed
     * milliseconds.
     */
    private void replayStatusUpdate(long handle, int command, long para1, long para2, int user) {
        // user: 1 = buffering start, 0 = buffering stop
        if (user == 1 && mBufferingUpdate) {
            int ratio = 0;
            if (para2 > 0 && para1 > 0) {
                ratio = (int)((para1 * 100) / para2);
            }
            PlayerLogger.v(TAG, "handle: " + handle + " progress: " + (ratio > 100 ? 100 : ratio));

            return ;
        }
        if (user == 1) {
            mBufferingUpdate = true;
            PlayerLogger.d(TAG, "handle: " + handle + " onBufferingUpdate Buffer.START");
            mBufferingStartTick = System.currentTimeMillis();
        }
        if (user == 0 && mBufferingUpdate) {
            mBufferingUpdate = false;
            PlayerLogger.d(TAG, "handle: " + handle + " onBufferingUpdate Buffer.STOP use tick: " + (System.currentTimeMillis() - mBufferingStartTick));
        }
    }

    /**
     * Runs on mMyHandlerThread and handles the reposted player messages and the single
     * open-timeout message.
     */
    class MyEventHandler extends Handler {
        public MyEventHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NATIVE_PLAYER_NOTIFY: {
                    // Messages of this kind without a PlayerMsg payload are ignored.
                    if (msg.obj != null && msg.obj instanceof QHVCPlayer.PlayerMsg) {
                        QHVCPlayer.PlayerMsg data = (QHVCPlayer.PlayerMsg) msg.obj;
                        onMyPlayerMsgHandle(data.playerId, data.command, data.para1, data.para2, data.user);
                    }
                    break;
                }
                case MSG_NATIVE_PLAYER_TIMEOUT: {
                    // Removes any duplicate timeout still queued before acting on this one.
                    mMyHandlerLock.lock();
                    try {
                        if (mMyEventHandler != null) {
                            mMyEventHandler.removeMessages(MSG_NATIVE_PLAYER_TIMEOUT);
                        }
                    } finally {
                        mMyHandlerLock.unlock();
                    }
                    openPlayerTimeout();
                    break;
                }
                default:
                    break;
            }
        }
    }


    /**
     * Guards the player control, the listener and the mRunFlag decisions. It is reentrant because
     * openPlayerTimeout calls destory while holding it.
     */
    private Lock mMyPlayerLock = new ReentrantLock();
    /**
     * Wraps each native message in a PlayerMsg and queues it to the handler thread, so all
     * handling is serialized there. Holding mMyHandlerLock keeps this from racing with
     * unInitHandler as it nulls the handler.
     */
    private PlayerCallback mMyPlayerCallback = new PlayerCallback() {
        @Override
        public void onPlayerMsg(long handle, int command, long para1, long para2, int user) {
            mMyHandlerLock.lock();
            try{
                if (mMyEventHandler != null){
                    mMyEventHandler.obtainMessage(MSG_NATIVE_PLAYER_NOTIFY, new QHVCPlayer.PlayerMsg(handle, command, para1, para2, user)).sendToTarget();
                } else {
                    PlayerLogger.d(TAG, "handler is null. filter msg. handle=" + handle + " command=" + command + " para1=" + para1 + " para2=" + para2 + " user=" + user);
                }
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage());
            } finally {
                mMyHandlerLock.unlock();
            }
        }

        @Override
        public void onMessage(long arg0, int arg1, int arg2, int arg3, int arg4, long arg5, long arg6) {
        }

        @Override
        public long onPacketCallBack(long con, long packetType, long streamType) {
            return streamType;
        }

        @Override
        public void onUserDefineData(long arg0, byte[] arg1, int arg2) {
        }

        @Override
        public void onUpdateGPPlayState(long handle, long para1, long para2, long para3) {
        }

        @Override
        public void onSeiMeta(long handle, long seiType, String content, int length) {
        }

        @Override
        public void onUpdateStatus(long arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7, int arg8, int arg9) {
        }

        };

}

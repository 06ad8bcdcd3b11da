package com.qihoo.videocloud;

import android.os.Looper;
import android.text.TextUtils;
import com.qihoo.livecloud.config.PlayerSettings;
import com.qihoo.livecloud.play.PlayerControl;
import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;
import com.qihoo.livecloud.play.callback.PlayerCallback;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloud.utils.PlayerLogger;
import com.qihoo.videocloud.resolution.QHVCPlayMonitor;
import com.qihoo.videocloud.view.QHVCTextureView;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 封装具体的播放实现，播放接口均在该类中实现。
 */
public class QHVCPlayer implements PlayerCallback, IQHVCPlayerAdvanced {

    /**
     * 播放的对象Tag，用于区分日志中输出播放信息的是哪个对象
     */
    String mObjTag = "";

    /**
     * 当前的播放状态
     */
    volatile int mCurrentState = 0;

    /**
     * 当前的渲染控件
     */
    ILiveCloudDisplay mCurrentDisplay;

    /**
     * 用户本次播放的流地址
     */
    String mPlayUrl;
    private String mChannelId;

    /**
     * 用户本次播放的sessionId
     */
    String mSessionId;
    /**
     * The base session id. resumePlay derives each retry id from it.
     */
    String mSessionIdInitValue;

    /**
     * 统计开始时间
     */
    long mStatBeginTick;

    /**
     * Guards mPlayerControl against concurrent use from callbacks and posted tasks.
     */
    final ReentrantLock mPlayerLock = new ReentrantLock();
    long mPlayerId = 0;

    PlayerControl mPlayerControl;

    private PlayerSettings mPlayerSettings = null;

    IQHVCPlayerAdvanced.OnRecordListener mOnRecordListener;

    private ListenerInfo mListenerInfo;

    /**
     * 主线程msg统一处理event
     */
    EventHandler mEventHandler;

    /**
     * 播放时长相关监控数据
     */
    QHVCPlayMonitor mPlayMonitor;
    /**
     * 硬解失败标识
     */
    private static boolean m264HwDecodeFailed = false;
    /**
     * Static, so shared by all instances in the process.
     */
    private static boolean m265HwDecodeFailed = false;

    /**
     * Handles native player messages by command number. The state moves 2 to 3 on the first ready
     * message, to 6 on complete, and to -1 on errors. mListenerInfo is used without a null check,
     * so it must be set before messages arrive.
     */
    @Override
    public void onPlayerMsgHandle(long playerId, int command, long param1, long param2, int user) {
        switch (command) {
            case -992: {
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_AUDIO_IS_READY para1: " + param1);
                // A non-default playback rate is applied again once audio is ready.
                if (!isDefaultPlayBackRate(mPlayBackRate)) {
                    PlayerLogger.i("QHVCPlayer", mObjTag, "receive audio is ready, set playback rate: " + mPlayBackRate);
                    // Every call into mPlayerControl here is made under mPlayerLock, after a null
                    // check.
                    mPlayerLock.lock();
                    try {
                        if (null != mPlayerControl) {
                            mPlayerControl.setPlayBackRate(mPlayBackRate);
                        }
                    } finally {
                        mPlayerLock.unlock();
                    }
                }

                /** 添加控制数据，已收到音频信息**/
                audioReadyMsgReceive = true;
                if (0 == param1) {
                    /** 该流不存在视频，设置为only audio play **/
                    onlyAudioPlay = true;

                    // Only one of the audio-ready and video-ready paths moves state 2 to 3.
                    // Whichever comes second sees state 3, so reportPlayStart and info 2007/20004
                    // fire once per play.
                    if (mCurrentState == 2) {
                        setCurState(3);
                        mPlayerLock.lock();
                        try {
                            if (null != mPlayerControl) {
                                mPlayerControl.playSound();
                            }
                        } finally {
                            mPlayerLock.unlock();
                        }
                        /** 播放CALLBACK回调业务报点**/
                        reportPlayStart();

                        PlayerLogger.i("QHVCPlayer", mObjTag, "mIsHevc=" + mIsHevc);
                        if (1 == mIsHevc) {
                            mListenerInfo.onInfoSafeCall(2007, 20004);
                        }
                    }
                } else {
                    onlyAudioPlay = false;
                }
                break;
            }


            case -999: {
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_VIDEO_IS_READY. para1: " + param1);
                // If audio-ready already marked the stream audio-only, a later video-ready does
                // not restart playback. It clears the flag and starts rendering, but only while
                // playing.
                if (!onlyAudioPlay) {
                    if (mCurrentState == 2) {
                        setCurState(3);
                        /** 绘制线程开启绘制 **/
                        if (mCurrentDisplay != null) {
                            PlayerLogger.i("QHVCPlayer", mObjTag, "startRender playerId : " + mPlayerId);
                            // mFirstFrame makes startRender run once per play. resumePlay sets it
                            // back to false so a retried play renders again.
                            if (!mFirstFrame) {
                                mCurrentDisplay.startRender();
                                mFirstFrame = true;
                            }
                        }
                        /** 播放解码线程开启解码**/
                        mPlayerLock.lock();
                        try {
                            if (null != mPlayerControl) {
                                mPlayerControl.playSound();
                            }
                        } finally {
                            mPlayerLock.unlock();
                        }
                        /** 播放CALLBACK回调业务报点**/
                        reportPlayStart();

                        PlayerLogger.i("QHVCPlayer", mObjTag, "mIsHevc=" + mIsHevc);
                        if (1 == mIsHevc) {
                            mListenerInfo.onInfoSafeCall(2007, 20004);
                        }
                    }
                } else {
                    // 处于仅音频状态下收到视频信息，播放中则开启渲染
                    onlyAudioPlay = false;
                    if (isPlaying() && mCurrentDisplay != null) {
                        PlayerLogger.i("QHVCPlayer", mObjTag, "startRender playerId : " + mPlayerId);
                        if (!mFirstFrame) {
                            mCurrentDisplay.startRender();
                            mFirstFrame = true;
                        }
                    }
                }
                break;
            }

            case -978: {
                PlayerLogger.e("QHVCPlayer", mObjTag, "JPLAYER_MSG_SESSION_CONNECTED");
                break;
            }

            case -979: {
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_SESSION_CLOSED");
                mListenerInfo.onInfoSafeCall(2004, 20001);
                break;
            }

            case -949: {
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_STOPBUFFERING");

                // Buffering start and stop are forwarded only in state 3, so buffering before
                // playback starts is not reported here.
                if (mCurrentState != 3) {
                    break;
                }

                mListenerInfo.onBufferingEventStopSafeCall();
                break;
            }

            case -1001: {
                PlayerLogger.e("QHVCPlayer", mObjTag, "JPLAYER_MSG_NO_INIT_FAIL");
                /** 格式不支持错误已回调，不再重复回调**/
                if (mFormatNotSupport) {
                    mFormatNotSupport = false;
                    break;
                }
                /** 播放流程初始化失败**/
                setCurState(-1);
                mListenerInfo.onErrorSafeCall(1002, 10004);
                break;
            }

            case -1000: {
                PlayerLogger.e("QHVCPlayer", mObjTag, "JPLAYER_MSG_SUBSCRIBE_FAILED");
                setCurState(-1);
                mListenerInfo.onErrorSafeCall(1002, 10007);
                break;
            }

            case -995: {
                // param1 and param2 are truncated to int for width and height.
                int width = (int) param1;
                int height = (int) param2;
                try {
                    // The ratio is set only when the handler runs on the main looper and the
                    // display is a QHVCTextureView. Any exception is ignored so the size callback
                    // still fires.
                    if (mEventHandler != null && mEventHandler.getLooper() == Looper.getMainLooper()
                            && mCurrentDisplay != null && mCurrentDisplay instanceof QHVCTextureView) {
                        ((QHVCTextureView) mCurrentDisplay).setVideoRatio((float) width / height);
                    }
                } catch (Exception e) {
                    // 设置视频比例失败时忽略，仍回调尺寸变化
                }
                mListenerInfo.onVideoSizeChangedSafeCall(width, height);
                break;
            }

            case -975: {
                setCurState(-1);
                PlayerLogger.e("QHVCPlayer", mObjTag, "JPLAYER_MSG_CONNECT_FAILED. para1: " + param1 + " param2: " + param2);
                // param1 0 maps to 10006, 1 maps to 10009, and any other value maps to 10000.
                if (param1 == 0) {
                    mListenerInfo.onErrorSafeCall(1002, 10006);
                } else if (param1 == 1) {
                    mListenerInfo.onErrorSafeCall(1002, 10009);
                } else {
                    mListenerInfo.onErrorSafeCall(1002, 10000);
                }
                break;
            }

            case -950: {
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_STARTBUFFERING");

                if (mCurrentState != 3) {
                    break;
                }
                mListenerInfo.onBufferingEventStartSafeCall();
                break;
            }

            case -974: {
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_CONNECT_COMPLETE");

                if (mCurrentState == 3 && isVod()) {
                    /** 播放结束后，回调总时长、100%进度事件**/
                    long progress = 0;
                    mPlayerLock.lock();

                    try {
                        if (null != mPlayerControl) {
                            progress = mPlayerControl.getPosition();
                        }
                    } finally {
                        mPlayerLock.unlock();
                    }

                    if (progress != 0) {
                        int total = (int) progress;
                        // getPosition packs two values into one long: the low 32 bits become total
                        // and the high 32 bits become pro. For example, 0x0000138800002710 gives
                        // total 10000 and pro 5000. These are only logged; the 100% callback below
                        // uses getDuration.
                        int pro = (int) (progress >> 32);
                        PlayerLogger.i("QHVCPlayer", mObjTag, "msg complete. onProgressChange total : " + total + " pro : " + pro);
                    }

                    PlayerLogger.i("QHVCPlayer", mObjTag, "msg complete. vod. handle progress 100%");
                    int currentDuration = getDuration();
                    mListenerInfo.setOnProgressChangeSafeCall(currentDuration, currentDuration);
                }

                // The state becomes 6 on every complete message. isPlayComplete keeps onCompletion
                // to one call.
                setCurState(6);
                /** 播放结束回调只触发一次，使用标识位处理**/
                if (!isPlayComplete) {
                    isPlayComplete = true;
                    mListenerInfo.onCompletionSafeCall();
                }
                break;
            }

            case -973: {
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_CONNECT_INBACKGOURND");
                mListenerInfo.onInfoSafeCall(2005, 20001);
                break;
            }

            case -972: {
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_STATUS_SEEK. " + param1);
                // Only param1 -1 produces info 2009. Other seek statuses are only logged.
                if (param1 == -1) {
                    mListenerInfo.onInfoSafeCall(2009, 20001);
                }
                break;
            }


            case -996: {
                PlayerLogger.v("QHVCPlayer", mObjTag, "JPLAYER_MSG_STATUS_UPDATE=" + playerId + " command=" + command + " para1=" + param1 + " para2=" + param2 + " user=" + user);
                replayStatusUpdate(param1, param2, user);
                break;
            }


            case -948: {
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_FILE_OPEN. para1=" + param1 + " para2=" + param2);
                mListenerInfo.onInfoSafeCall(2019, 20001);
                break;
            }
            case -601: {
                mPropertyRotate = (int) param1;
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_FILE_PROPERTY_ROTATE mPropertyRotate=" + mPropertyRotate);
                break;
            }

            case -500: {
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_RECORD_SUCCUSS playerId=" + playerId);
                if (mOnRecordListener != null) {
                    mOnRecordListener.onRecordSuccess();
                }
                break;
            }

            case -994: {
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_DVRENDER playerId=" + playerId + " para1=" + param1 + " para2=" + param2);
                /** 1：申请surface，3：第一帧渲染（用来统计渲染第一帧时间） **/
                if (param1 == 1) {
                    PlayerLogger.w("QHVCPlayer", mObjTag, "JPLAYER_MSG_DVRENDER QUERY_SURFACE");
                    mListenerInfo.onInfoSafeCall(2010, 20001);
                }
                else if (param1 == 2) {
                    mListenerInfo.onInfoSafeCall(2011, 20001);
                }
                else if (param1 == 3) {
                    PlayerLogger.i("QHVCPlayer", mObjTag, "first frame render time=" + (System.currentTimeMillis() - mStatBeginTick) + ", url=" + mPlayUrl);
                    mListenerInfo.onInfoSafeCall(2012, 20001);
                }
                else if (param1 == 4) {
                    mListenerInfo.onInfoSafeCall(2013, 20001);
                }
                break;
            }

            case -700: {
                PlayerLogger.d("QHVCPlayer", mObjTag, "JPLAYER_MSG_DVRENDER_RESETSURFACE playerId=" + playerId + " para1=" + param1 + " para2=" + param2);
                mListenerInfo.onInfoSafeCall(2014, 20001);
                break;
            }

            case -929: {
                PlayerLogger.d("QHVCPlayer", mObjTag, "JPLAYER_MSG_VIDEOCACHE playerId=" + playerId + " para1=" + param1);
                // 1 reports cache success (20002). Any other value reports 20003.
                if (param1 == 1) {
                    mListenerInfo.onInfoSafeCall(2006, 20002);
                } else {
                    PlayerLogger.e("QHVCPlayer", mObjTag, "JPLAYER_MSG_VIDEOCACHE FAILED");
                    mListenerInfo.onInfoSafeCall(2006, 20003);
                }
                break;
            }

            case -930: {
                setCurState(-1);
                PlayerLogger.e("QHVCPlayer", mObjTag, "JPLAYER_MSG_ERROR_FORMATNOTSUPPORT");
                mFormatNotSupport = true;
                mListenerInfo.onErrorSafeCall(1003, (int) param1);
                break;
            }

            case 10: {
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_START_SUCCESS");
                mListenerInfo.onInfoSafeCall(2017, 20001);
                break;
            }

            case -931: {
                PlayerLogger.e("QHVCPlayer", mObjTag, "JPLAYER_MSG_ERROR_FILENOTOPEN playerId=" + playerId + " command=" + command + " para1=" + param1 + " para2=" + param2 + " user=" + user);
                mListenerInfo.onErrorSafeCall(1004, (int) param1);
                break;
            }

            case -998: {
                PlayerLogger.d("QHVCPlayer", mObjTag, "JPLAYER_MSG_VIDEO_RESOLUTION");
                break;
            }

            case -997: {
                PlayerLogger.d("QHVCPlayer", mObjTag, "JPLAYER_MSG_AUDIO_IS_SILENT");
                break;
            }

            case -899: {
                PlayerLogger.d("QHVCPlayer", mObjTag, "JPLAYER_MSG_BUSY");
                break;
            }

            case -920: {
                PlayerLogger.e("QHVCPlayer", mObjTag, "JPLAYER_MSG_FAILED_HEVCPLAYBACK");

                if (1 == mIsHevc) {
                    mListenerInfo.onInfoSafeCall(2007, 20005);
                }
                if (mEventHandler != null) {
                    postMsg(new Runnable() {
                        @Override
                        public void run() {
                            resumePlay();
                        }
                    });

                    long delayTime = 2500L;
                    // The HEVC failure is handled twice: resumePlay runs right away, and again
                    // after 2500 ms. The delayed run also checks the retry count. If mEventHandler
                    // is null, neither run is posted.
                    postDelayedMsg(new Runnable() {
                        @Override
                        public void run() {
                            /** 硬解解码失败，保存状态**/
                            QHVCConfig hevcConfig = QHVCPlayerManager.getHevcConfig();
                            if (null != hevcConfig) {
                                // A maximum of zero or less never marks HEVC as failed globally.
                                // With a maximum of 3, a retry count of 3 or more sets the global
                                // state to HEVC_PLAY_BACK_FAILED.
                                if (hevcConfig.getHevcFailedMaximum() > 0
                                        && hevcConfig.getHevcRetryCount() >= hevcConfig.getHevcFailedMaximum()) {
                                    /** 重试多次，标记全局失败**/
                                    QHVCPlayerManager.setHevcPlaybackState(QHVCPlayerManager.HEVC_PLAY_BACK_FAILED);
                                    if (!TextUtils.equals(QHVCPlayerManager.HEVC_PLAY_BACK_FAILED, QHVCPlayerManager.getHevcPlaybackState())) {
                                        PlayerLogger.d("QHVCPlayer", mObjTag, "HEVC player failed, disable HEVC player! "
                                                + " RetryCount: " + hevcConfig.getHevcRetryCount()
                                                + " FailedMaximum: " + hevcConfig.getHevcFailedMaximum());
                                    }
                                }
                            }
                            resumePlay();
                        }
                    }, delayTime);

                }
                break;
            }

            case -800: {
                PlayerLogger.e("QHVCPlayer", mObjTag, "JPLAYER_MSG_HW_DECODER_IS_NOT_SUPPORT" + " playerId=" + playerId + " para1=" + param1 + " para2=" + param2);

                // If encoding fails, url stays empty and the stats report below is skipped. It is
                // also skipped when mChannelId is empty.
                String url = "";
                try {
                    url = URLEncoder.encode(mPlayUrl, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    PlayerLogger.e("QHVCPlayer", e.getMessage());
                }
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(mChannelId)) {
                    String codec = "";
                    Map<String, Object> mediaInfo = getMediaInformation();
                    Object curCodecObj = mediaInfo.get("video_format");
                    if (curCodecObj != null && curCodecObj instanceof String) {
                        codec = (String) curCodecObj;
                    }

                    String hwDecoder = getHwDecoderName();
                    String extraInfo = "b_url=" + url + "&b_ishevc=" + mIsHevc + "&codec=" + codec;
                    if (!TextUtils.isEmpty(hwDecoder)) {
                        extraInfo = extraInfo + "&hwdecoder=" + hwDecoder;
                    }
                    Stats.notifyCommonStat(mSessionId, "hwdecodefail", 403, (int) param2, extraInfo);

                    // These flags are static, so one player's decoder failure is recorded for
                    // every player in the process. Codecs other than h264 and hevc set neither
                    // flag.
                    if (TextUtils.equals(codec, "h264")) {
                        m264HwDecodeFailed = true;
                    } else if (TextUtils.equals(codec, "hevc")) {
                        m265HwDecodeFailed = true;
                    }
                }

                // The retry is posted whether or not the stats report was sent.
                postMsg(new Runnable() {
                    @Override
                    public void run() {
                        resumePlay();
                    }
                });
                break;
            }

            default: {
                PlayerLogger.d("QHVCPlayer", mObjTag, "JPLAYER_MSG_OTHER playerId=" + playerId + " command=" + command + " para1=" + param1 + " para2=" + param2 + " user=" + user);
                break;
            }
        }
    }

    /**
     * 播放状态还原，重新执行播放流程， 播放方式改为h264
     */
    final void resumePlay() {
        PlayerLogger.i("QHVCPlayer", mObjTag, "resume play h264 mIsHevc=" + mIsHevc);

        // The suffix is added to mSessionIdInitValue rather than to mSessionId, so repeated
        // retries do not stack it. "abc" always becomes "abc__hevc_failed".
        mSessionId = mSessionIdInitValue + "__hevc_failed";

        /** 还原状态，重新播放**/
        statsSessionStart(mSessionId);
        /** 硬解失败后，记录状态，重新播放h264码率 **/
        firstSetDisplay = true;
        mFirstFrame = false;
        mFailedHevcplayback = true;
        /** 重新申请播放设备，重新播放播放流程，h264形式播放**/
        if (1 == mIsHevc) {
            // Only an HEVC play is re-prepared. Otherwise this call just restarts the stats
            // session and resets the display and render flags.
            doPrepare(1);
        }

    }

    /**
     * operate 1 starts or updates buffering, and operate 0 ends it. The play monitor gets stat 4
     * with 0 on start and 1 on stop.
     */
    private void replayStatusUpdate(long curValue, long totalValue, int operate) {
        if (operate == 1 && mBufferingUpdate) {
            //正在buffing
            //update progress
            int percent = 0;
            if (totalValue > 0 && curValue > 0) {
                // The product is computed in long, so curValue * 100 cannot overflow int. For
                // example, cur 30 and total 120 give 25. Values above 100 are clamped, and a
                // non-positive cur or total gives 0.
                percent = (int) (curValue * 100 / totalValue);
            }
            percent = percent <= 100 ? percent : 100;
            PlayerLogger.v("QHVCPlayer", mObjTag, "buffering event. progress: " + percent);
            mListenerInfo.onBufferingEventProgressSafeCall(percent);
            return;
        }
        // The first operate 1 only starts buffering and sends no progress. Later operate 1 calls
        // report percent until an operate 0 stops it.
        if (operate == 1) {
            // Start buffering event
            mBufferingUpdate = true;
            PlayerLogger.i("QHVCPlayer", mObjTag, "buffering event. START");
            if (mPlayMonitor != null) {
                mPlayMonitor.stat(4, 0, 0, null);
            }
            mListenerInfo.onBufferingEventStartSafeCall();
        }
        if (operate == 0 && mBufferingUpdate) {
            // Stop buffering event
            mBufferingUpdate = false;
            PlayerLogger.i("QHVCPlayer", mObjTag, "buffering event. STOP");
            if (mPlayMonitor != null) {
                mPlayMonitor.stat(4, 1, 0, null);
            }
            mListenerInfo.onBufferingEventStopSafeCall();

            // A pending seek is reported as complete only when buffering stops. The flag is
            // consumed once.
            if (mIsSeek) {
                mIsSeek = false;
                mListenerInfo.onSeekCompleteSafeCall();
            }
        }
    }

    @Override
    public void onUpdateStatus(long alreadydownbytes, int width, int height, int rotation, int aspectRatio, int averagefps, int averagebitrate, int bufferCount, int videoBufferLength, int audioBufferLength) {
        /** 播放态下，才进行数据上报**/
        if (mCurrentState == 3) {
            PlayerLogger.d("QHVCPlayer", mObjTag, "onLiveUpdateStatus");
            this.mAverageFps = averagefps;
            this.mAverageBitrate = averagebitrate;
            mListenerInfo.onPlayerNetStatsSafeCall(width,
                    height,
                    rotation,
                    aspectRatio,
                    this.mAverageFps,
                    this.mAverageBitrate,
                    bufferCount,
                    videoBufferLength,
                    audioBufferLength);
        }
    }

    @Override
    public void onUpdateGPPlayState(long nt, long bvt, long bat, long vfc) {
        // For live streams, the GP play state is only logged, and only when settings exist and the
        // upload switch is non-zero.
        if (isLive()) {
            if (mPlayerSettings == null) {
                return;
            }
            if (mPlayerSettings.getGp_play_state_upload() == 0) {
                return;
            }
            PlayerLogger.d("QHVCPlayer", mObjTag, "onUpdateGPPlayerState" + " nt = " + nt + ", bvt = " + bvt + ", bat = " + bat);
        }
    }

    /** 仅有音频播放 **/
    private volatile boolean onlyAudioPlay;
    /** 接收到audio_is_ready回调**/
    private volatile boolean audioReadyMsgReceive;
    /** 播放结束回调是否执行**/
    private volatile boolean isPlayComplete;
    long mAverageBitrate;
    long mAverageFps;

    /** property rotate**/
    private int mPropertyRotate;
    /** 是否为hevc播放**/
    int mIsHevc = 0;
    /** hevc播放是否失败**/
    boolean mFailedHevcplayback = false;
    /** 是否已回调格式不支持错误 **/
    private boolean mFormatNotSupport = false;

    /** 缓冲回调状态**/
    private boolean mBufferingUpdate = false;

    /** 是否需要重新设置display**/
    private boolean firstSetDisplay;
    /** 是否已启动渲染**/
    private boolean mFirstFrame;
    /** 播放速率 基准1 */
    float mPlayBackRate = 1.0F;

    private boolean mIsSeek = false;
}

package com.qihoo.videocloud;

import android.text.TextUtils;
import com.qihoo.livecloud.play.AudioInfo;
import com.qihoo.livecloud.play.PlayerControl;
import com.qihoo.livecloud.play.callback.PlayerCallback;
import com.qihoo.livecloud.recorder.hc.QHVCRecorderSDK;
import com.qihoo.livecloud.tools.LocalSoLoadManager;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloud.utils.PlayerLogger;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class QHVCPlayer implements PlayerCallback, IQHVCPlayerAdvanced {
    /**
     * Volatile because it is read from the callback paths in ListenerInfo.
     */
    private volatile boolean isRecording;

    PlayerControl mPlayerControl;

    QHVCRecorderSDK mRecorderSDK;

    String mSessionId;

    /** 表明播放器日志唯一id */
    String mObjTag = "";

    /**
     * Package-private so the inner classes can guard their access to mPlayerControl with it.
     */
    final ReentrantLock mPlayerLock = new ReentrantLock();
    private final ReentrantLock mHandlerLock = new ReentrantLock();

    /**
     * Checked against 0 before the control is used after buffering.
     */
    long mPlayerId = 0L;

    private boolean mMute = false;

    // 统计用的变量--开始
    long mAverageBitrate; // 平均码率
    long mAverageFps; // 平均帧率
    // 统计用的变量--结束

    private int mEnableAnalyzeSei;

    private void statsLiveFixedTime() {
        Map<String, String> param = new HashMap<>();
        Map<String, Object> mediaInfo = getMediaInformation();
        // With no media info, param stays empty, but the stat at the end is still sent.
        if (null != mediaInfo && !mediaInfo.isEmpty()) {
            // These casts require the entries to be Integer (and String for video_format). Any
            // other type throws ClassCastException.
            Integer bitrate = (Integer)mediaInfo.get("bitrate");
            if (null != bitrate && bitrate instanceof Integer && bitrate > 0) {
                param.put("vbr", bitrate.toString());
            } else {
                // Integer division of the running average, e.g. 1500000 gives "1500".
                param.put("vbr", Long.toString(mAverageBitrate/1000));
            }
            Integer audio_bitrate = (Integer)mediaInfo.get("audio_bitrate");
            if (null != audio_bitrate && audio_bitrate instanceof Integer && audio_bitrate > 0) {
                param.put("abr", audio_bitrate.toString());
            } else {
                param.put("abr", "0");
            }
            Integer fps = (Integer)mediaInfo.get("video_fps");
            if (null != fps && fps instanceof Integer && fps > 0) {
                param.put("fps", fps.toString());
            } else {
                param.put("fps", Long.toString(mAverageFps));
            }
            Integer width = (Integer)mediaInfo.get("video_width");
            Integer height = (Integer)mediaInfo.get("video_height");
            // Both width and height must be present; otherwise "0x0" is sent.
            if (null != width && null != height && width instanceof Integer && height instanceof Integer) {
                param.put("wh", width.toString() + "x" + height.toString());
            } else {
                param.put("wh", "0x0");
            }

            String codec = (String)mediaInfo.get("video_format");
            if (null != codec && codec instanceof String) {
                param.put("codec", codec);
            } else {
                param.put("codec", "");
            }
        }
        // Sent on every call, whether or not any fields were filled.
        Stats.notifyCommonStat(mSessionId, "live_info", 411, 0, param);
    }

    public static class PlayerMsg {
        public long playerId;
        public int command;
        // parameter 1
        public long para1;
        // parameter 2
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

    public void pauseRecord() {
        QHVCRecorderSDK recorder = mRecorderSDK;
        // Does nothing unless a recorder exists and is currently recording.
        if (recorder != null && recorder.isRecording()) {
            mRecorderSDK.pauseRecording();
        }
    }

    public void resumerRecord() {
        QHVCRecorderSDK recorder = mRecorderSDK;
        // Does nothing unless a recorder exists and is currently recording.
        if (recorder != null && recorder.isRecording()) {
            mRecorderSDK.resumeRecording();
        }
    }

    public String getHwDecoderName() {
        // Works on a local copy of the field. Returns "" when there is no control.
        PlayerControl control = mPlayerControl;
        if (control == null) {
            return "";
        }
        return control.getHwDecoderName();
    }

    public boolean isEnableAnalyzeSei() {
        // Only the exact value 1 counts as enabled.
        return mEnableAnalyzeSei == 1;
    }

    /* 通过反射调用可选的 QHVCNet 接口 */
    class NetHelper {
        private String mRid;
        private String mUrl;
        private Method mGetFileAvailedSizeMethod;
        private Method mCancelP2pTaskMethod;
        private Method mGetP2pVendorByUrlMethod;
        private Method mGetP2pTaskInfo;

        /**
         * The lookups run in order, so one failure leaves that method and every later one null.
         * Each helper method then does nothing and returns its default. Catching Throwable also
         * covers a missing class or linkage error when the optional module is absent.
         */
        public NetHelper() {
            try {
                Class cls = Class.forName("com.qihoo.videocloud.api.QHVCNet");
                mGetFileAvailedSizeMethod = cls.getMethod("getFileAvailedSize", String.class, String.class, int.class, int.class);
                mCancelP2pTaskMethod = cls.getMethod("cancelP2pTask", String.class);
                mGetP2pVendorByUrlMethod = cls.getMethod("getP2pVendorByUrl", String.class);
                Class taskinfo = Class.forName("com.qihoo.videocloud.p2p.P2PServerHelper$TaskInfo");
                mGetP2pTaskInfo = cls.getMethod("getP2pTaskInfo", String.class, taskinfo);
            } catch (Throwable e) {
                PlayerLogger.w("QHVCPlayer", mObjTag, "3ex: " + e.getMessage());
            }
        }

        public void setDataSource(String rid, String url) {
            this.mRid = rid;
            this.mUrl = url;
        }

        public long getCacheDuration() {
            long dur = -1;
            if (mGetFileAvailedSizeMethod != null && !TextUtils.isEmpty(mRid) && !TextUtils.isEmpty(mUrl)) {
                try {
                    // Invoked with a null receiver, so these are static methods. A failure or a
                    // non-Integer result is swallowed and dur stays -1.
                    int value = (Integer) mGetFileAvailedSizeMethod.invoke(null, mRid, mUrl, getCurrentPosition(), getDuration());
                    dur = value;

                    PlayerLogger.v("QHVCPlayer", mObjTag, "cache duration localserver: " + dur);
                } catch (Exception e) {
                }
            }

            // Falls back to the player's own cache figure when the local server gave nothing or
            // reported 0 or less. mPlayerControl is read under mPlayerLock. Returns -1 when
            // neither source is available.
            mPlayerLock.lock();
            try {
                if (dur <= 0 && mPlayerControl != null) {
                    dur = mPlayerControl.getCacheDuration();
                    PlayerLogger.v("QHVCPlayer", mObjTag, "cache duration: " + dur);
                }
            } finally {
                mPlayerLock.unlock();
            }
            return dur;
        }

        public void cancelP2pTask(String url) {
            // Does nothing for an empty url or when the helper method was not found.
            if (mCancelP2pTaskMethod != null && !TextUtils.isEmpty(url)) {
                try {
                    mCancelP2pTaskMethod.invoke(null, url);
                    PlayerLogger.d("QHVCPlayer", mObjTag, "cancel p2p task: " + url);
                } catch (Exception e) {
                }
            }
        }

        public String getP2pVendorByUrl(String url) {
            if (mGetP2pVendorByUrlMethod != null && !TextUtils.isEmpty(url)) {
                try {
                    String vendor = (String) mGetP2pVendorByUrlMethod.invoke(null, url);
                    PlayerLogger.v("QHVCPlayer", mObjTag, "get p2p vendor=" + vendor + " from url=" + url);
                    return vendor;
                } catch (Exception e) {
                }
            }

            // Returns "" on a missing method, an empty url or a failed call.
            return "";
        }

        /**
         * Returns -1 when the helper method is missing or the call throws. Any nonzero result
         * leaves `result` untouched, and a field the helper class lacks keeps its previous value
         * in `result`.
         */
        public int getP2pTaskInfo(String url, P2pTaskInfo result) {
            int ret = -1;
            if (mGetP2pTaskInfo != null) {
                try {
                    // newInstance needs a public no-argument constructor. getFields sees only
                    // public fields, so only public fields are copied, matched by exact name.
                    Class taskinfo = NetHelper.class.getClassLoader().loadClass("com.qihoo.videocloud.p2p.P2PServerHelper$TaskInfo");

                    Object obj = taskinfo.newInstance();

                    ret = (Integer)mGetP2pTaskInfo.invoke(null, url, obj);
                    if (ret == 0) {
                        Field[] fields = taskinfo.getFields();

                        for (Field field : fields) {
                            if ("downSpeed".compareTo(field.getName()) == 0) {
                                result.downSpeed = field.getLong(obj);
                            }
                            else if ("p2pDownSpeed".compareTo(field.getName()) == 0) {
                                result.p2pDownSpeed = field.getLong(obj);
                            }
                            else if ("cdnDownSpeed".compareTo(field.getName()) == 0) {
                                result.cdnDownSpeed = field.getLong(obj);
                            }
                            else if ("p2pDownSize".compareTo(field.getName()) == 0) {
                                result.p2pDownSize = field.getLong(obj);
                            }
                            else if ("cdnDownSize".compareTo(field.getName()) == 0) {
                                result.cdnDownSize = field.getLong(obj);
                            }
                            else if ("cachedSize".compareTo(field.getName()) == 0) {
                                result.cachedSize = field.getLong(obj);
                            }
                            else if ("totalSize".compareTo(field.getName()) == 0) {
                                result.totalSize = field.getLong(obj);
                            }
                            else if ("cacheFinish".compareTo(field.getName()) == 0) {
                                result.cacheFinish = field.getBoolean(obj);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PlayerLogger.i("QHVCPlayer", mObjTag, "getTaskInfo error " + e.getMessage());
                }
            }

            return ret;
        }
    }

    /**
     * p2p查询的结果统计信息
     */
    public class P2pTaskInfo {
        public long downSpeed;
        public long p2pDownSpeed;
        public long cdnDownSpeed;
        public long p2pDownSize;
        public long cdnDownSize;
        public long cachedSize;
        public long totalSize;
        public boolean cacheFinish;

        @Override
        public String toString() {
            return "TaskInfo{" +
                    "downSpeed=" + downSpeed +
                    ", p2pDownSpeed=" + p2pDownSpeed +
                    ", cdnDownSpeed=" + cdnDownSpeed +
                    ", p2pDownSize=" + p2pDownSize +
                    ", cdnDownSize=" + cdnDownSize +
                    ", cachedSize=" + cachedSize +
                    ", totalSize=" + totalSize +
                    ", cacheFinish=" + cacheFinish +
                    '}';
        }
    }

    /**
     * A handle of 0 means there is no player. Most callbacks are skipped in that case.
     */
    static class ListenerInfo {
        QHVCPlayer qhvcPlayer;
        private IQHVCPlayer.OnPreparedListener onPreparedListener;
        private IQHVCPlayer.OnCompletionListener onCompletionListener;
        private IQHVCPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
        private IQHVCPlayer.OnBufferingEventListener onBufferingEventListener;
        private IQHVCPlayer.OnSeekCompleteListener onSeekCompleteListener;
        private IQHVCPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
        private IQHVCPlayer.OnErrorListener onErrorListener;
        private IQHVCPlayer.OnInfoListener onInfoListener;
        private IQHVCPlayer.onProgressChangeListener onProgressChangeListener;
        private AudioInfo audioInfo;
        private volatile IQHVCPlayerAdvanced.OnAudioPCMListener onAudioPCMListener;
        private IQHVCPlayerAdvanced.OnAudioVolumeListener onAudioVolumeListener;
        private IQHVCPlayerAdvanced.OnUserDefinedDataListener onUserDefinedDataListener;
        public IQHVCPlayerAdvanced.OnPacketListener onPacketListener;
        public IQHVCPlayerAdvanced.OnSeiMetaListener onSeiMetaListener;
        private IQHVCPlayerAdvanced.OnPlayerNetStatsListener onPlayerNetStatsListener;

        private long onAudioVolumePeriod = 0;
        public ListenerInfo(QHVCPlayer player) {
            qhvcPlayer = player;
        }
        private int getHandle() {
            // Returns 0 when the player reference is null.
            return qhvcPlayer != null ? qhvcPlayer.getHandle() : 0;
        }

        private void onPreparedSafeCall() {
            // Reads the field once so a concurrent clear cannot null it between the check and the
            // call.
            IQHVCPlayer.OnPreparedListener l = onPreparedListener;
            if (l != null) {
                l.onPrepared();
            }
        }

        private void onSeekCompleteSafeCall() {
            // Counted even when no listener is set or the handle is 0.
            qhvcPlayer.statsCount("seek");
            if (onSeekCompleteListener != null) {
                int handle = getHandle();
                if (handle != 0) {
                    onSeekCompleteListener.onSeekComplete(handle);
                }
            }
        }

        private boolean onErrorSafeCall(int errorType, int error) {
            IQHVCPlayer.OnErrorListener l = onErrorListener;
            // Returns false when no listener is set.
            return l != null && l.onError(getHandle(), errorType, error);
        }

        private void onCompletionSafeCall() {
            if(qhvcPlayer!=null) {
                if(qhvcPlayer.isVod())
                    qhvcPlayer.switchResolutionStopInternal(-100);//播放完成时重置分辨率
            }

            if (onCompletionListener != null) {
                int handle = getHandle();
                if (handle != 0) {
                    onCompletionListener.onCompletion(handle);
                }
            }
        }

        private void onInfoSafeCall(int info, int extra) {
            IQHVCPlayer.OnInfoListener l = onInfoListener;
            if (l != null) {
                int handle = getHandle();
                // Info code 2010 is still delivered when the handle is 0. Every other code needs a
                // live handle.
                if (handle != 0 || info == 2010) {
                    l.onInfo(handle, info, extra);
                }
            }
        }

        private void onVideoSizeChangedSafeCall(int width, int height) {
            if (onVideoSizeChangedListener != null) {
                int handle = getHandle();
                if (handle != 0) {
                    onVideoSizeChangedListener.onVideoSizeChanged(handle, width, height);
                }
            }
        }

        private void onBufferingUpdateSafeCall(int percent) {
            if (onBufferingUpdateListener != null) {
                int handle = getHandle();
                if (handle != 0) {
                    onBufferingUpdateListener.onBufferingUpdate(handle, percent);
                }
            }
        }

        private void onBufferingEventProgressSafeCall(int percent) {
            if (onBufferingEventListener != null) {
                int handle = getHandle();
                if (handle != 0) {
                    onBufferingEventListener.onBufferingProgress(handle, percent);
                }
            }
        }

        private void onBufferingEventStartSafeCall() {
            if (onBufferingEventListener != null) {
                int handle = getHandle();
                if (handle != 0) {
                    onBufferingEventListener.onBufferingStart(handle);
                }
            }

            // Recording is paused during buffering and resumed when it stops.
            if (qhvcPlayer.isRecording) {
                qhvcPlayer.pauseRecord();
            }
        }

        private void onBufferingEventStopSafeCall() {
            try {
                // Reapplies the stored mute flag once buffering ends, only while a control exists
                // and mPlayerId is nonzero. Throwable is caught so the listener and the resume of
                // recording still run.
                qhvcPlayer.mPlayerLock.lock();
                try {
                    if (qhvcPlayer.mPlayerControl != null && qhvcPlayer.mPlayerId != 0) {
                        qhvcPlayer.mPlayerControl.setMute(qhvcPlayer.mMute);

                        PlayerLogger.i("QHVCPlayer", "BufferingEventStop. setMute=" + qhvcPlayer.mMute);
                    }
                } finally {
                    qhvcPlayer.mPlayerLock.unlock();
                }
            } catch (Throwable e) {
                PlayerLogger.i("QHVCPlayer", "BufferingEventStop. setMute exception:" + e.toString());
            }

            if (onBufferingEventListener != null) {
                int handle = getHandle();
                if (handle != 0) {
                    onBufferingEventListener.onBufferingStop(handle);
                }
            }

            if (qhvcPlayer.isRecording) {
                qhvcPlayer.resumerRecord();
            }
        }

        private void setOnProgressChangeSafeCall(int curProgress, int totalProgress) {
            if (onProgressChangeListener != null) {
                int handle = getHandle();
                if (handle != 0) {
                    onProgressChangeListener.onProgressChange(handle, curProgress, totalProgress);
                }
            }
        }

        /**
         * audioInfo is fetched once, on the first frame that has a listener and a nonzero handle.
         * On failure the object is kept anyway, so later frames use whatever values it holds.
         */
        private void onAudioFrameDataSafeCall(int fmt, int inner_fmt, int len, ByteBuffer bb, long pts) {
            if (onAudioPCMListener != null) {
                int handle = getHandle();
                if (handle != 0) {
                    if (audioInfo == null) {
                        audioInfo = new AudioInfo();
                        int ret = qhvcPlayer.getAudioInfo(audioInfo);
                        if (ret != 0) {
                            PlayerLogger.d("QHVCPlayer", "get audio info failed. ret = " + ret);
                        }
                    }
                    // Position 0 and limit len mean the listener sees exactly the first len bytes
                    // of bb.
                    if (audioInfo != null) {
                        ((Buffer) bb).position(0);
                        ((Buffer) bb).limit(len);
                        if (onAudioPCMListener != null) {
                            onAudioPCMListener.onAudioPCM(handle, fmt, bb, pts, audioInfo.getChannel(), audioInfo.getSampleRate(), audioInfo.getBitsPerSample());
                        }
                    }

                }
            }
        }

        private void onAudioVolumeSafeCall(int average) {
            int handle = getHandle();
            if (handle != 0 && qhvcPlayer != null) {
                // The listener runs while holding mHandlerLock.
                qhvcPlayer.mHandlerLock.lock();
                try {
                    if (onAudioVolumeListener != null) {
                        onAudioVolumeListener.onAudioVolume(handle, average);
                    }
                } finally {
                    qhvcPlayer.mHandlerLock.unlock();
                }
            }
        }

        private void onUserDefinedDataSafeCall(byte[] bytes) {
            if (onUserDefinedDataListener != null) {
                int handle = getHandle();
                if (handle != 0) {
                    onUserDefinedDataListener.onUserDefinedData(handle, bytes);
                }
            }
        }

        private void onPlayerNetStatsSafeCall(long para1, long para2, long para3, long para4, long para5, long para6,
                                              long para7, long para8, long para9) {
            if (onPlayerNetStatsListener != null) {
                int handle = getHandle();
                if (handle != 0) {
                    onPlayerNetStatsListener.onPlayerNetStats(handle, para1, para2, para3, para4, para5, para6,
                            para7, para8, para9);
                }
            }
        }
    }

    /**
     * The volatile flags allow them to be read and written across threads without a lock.
     */
    class PreStartStatus {
        volatile boolean isInternalReStart = false;
        volatile boolean isNeedStartNativeEngine = true;
        volatile boolean isScheduleSuc = false;
        volatile boolean isCallPrepareAsync = false;
        volatile boolean isAlreadySetSurface = false;

        private PreStartStatus() {
        }

        @Override
        public String toString() {
            return "PreStartStatus{" +
                    "isNeedStartNativeEngine=" + isNeedStartNativeEngine +
                    ", isScheduleSuc=" + isScheduleSuc +
                    ", isCallPrepareAsync=" + isCallPrepareAsync +
                    ", isAlreadySetSurface=" + isAlreadySetSurface +
                    '}';
        }
    }

    /**
     * Loads the three native libraries through the shared loader.
     */
    public static void preLoad() {
        LocalSoLoadManager.getInstance().loadSo("transcore", "viewer", "jplayer");
    }

    public static String getVersion() {
        return "2.2.0.19110102";
    }

    public static boolean isDefaultPlayBackRate(float value) {
        // Strict bounds: 1.0 and 0.96 count as default, while 0.95 and 1.05 do not.
        if (value > 0.95f && value < 1.05f) {
            return true;
        } else
            return false;
    }

    private String playTypeStr(int playType) {
        // Any value other than 1 is reported as LIVE.
        return (playType == 1) ? "VOD" : "LIVE";
    }

    @Override
    public boolean isSystemMediaPlayer() {
        return false;
    }

}

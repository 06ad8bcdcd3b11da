package com.qihoo.videocloud;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Surface;
import com.qihoo.livecloud.config.PlayerSettings;
import com.qihoo.livecloud.play.AudioInfo;
import com.qihoo.livecloud.play.PlayerControl;
import com.qihoo.livecloud.play.callback.PlayerCallback;
import com.qihoo.livecloud.play.jni.JPlayer;
import com.qihoo.livecloud.recorder.hc.QHVCRecorderSDK;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloud.utils.PlayerLogger;
import com.qihoo.livecloud.view.elgcore.SurfaceTextureEGLSurface;
import com.qihoo.videocloud.model.MediaInformation;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class QHVCPlayer implements
        PlayerCallback,
        IQHVCPlayerAdvanced {

    /**
     * Snapshot of one p2p download task, filled by mNetHelper.getP2pTaskInfo; its fields hold
     * meaningful values only when that call returns 0.
     */
    public class P2pTaskInfo {
        public long downSpeed;     //总下载速度
        public long p2pDownSpeed;  //p2p下载速度
        public long cdnDownSpeed;  //cdn下载速度
        public long p2pDownSize;   //通过p2p通道下载的数据量
        public long cdnDownSize;   //通过CDN下载的数据量
        public long cachedSize;    //已经缓存的大小
        public long totalSize;     //资源总大小
        public boolean cacheFinish;   //是否已经缓存完成
        @Override
        public String toString() {
            return "TaskInfo{" +
                    "downSpeed=" + downSpeed + ", p2pDownSpeed=" + p2pDownSpeed + ", cdnDownSpeed=" + cdnDownSpeed +
                    ", p2pDownSize=" + p2pDownSize + ", cdnDownSize=" + cdnDownSize + ", cachedSize=" + cachedSize + ", totalSize=" + totalSize +
                    ", cacheFinish=" + cacheFinish + '}';
        }
    }

    PlayerControl mPlayerControl;

    //维护mPlayerId的锁，保护不能在同步操作过程中被回收
    final ReentrantLock mPlayerLock = new ReentrantLock();
    /**
     * 0 means no native player exists. Every native call that takes this id checks for 0 and for a
     * null mPlayerControl while holding mPlayerLock.
     */
    long mPlayerId = 0L;

    //播放器接口实现
    private ListenerInfo mListenerInfo;
    private Context mContext;

    private int mPlayType;
    private String mSn;
    String mObjTag = "";

    //状态机切换的子状态
    volatile int mCurrentState = 0;

    PreStartStatus mPreStartStatus;

    //播放器base参数
    private PlayerSettings mPlayerSettings = null;
    NetHelper mNetHelper;
    private String mStreamType = "all";
    String mSessionId;
    String mPlayUrl;
    //硬解标记
    volatile boolean mHwDecode = false;

    /**
     * 渲染模式
     * */
    private int mRenderMode = 0;

    //缓存的aac缓冲区
    private ByteBuffer mAACByteBuffer = null;

    AudioInfo mAudioInfo;
    QHVCRecorderSDK mRecorderSDK;

    boolean mReleasePlayer = false;

    Surface mSurfaceRead;
    private SurfaceTexture mSurfaceTextCache;
    private SurfaceTexture mSurfaceTextureCheck;
    /**
     * Once set to true, this flag is never cleared in this class, so all later setSurface calls
     * take the swap path.
     */
    private boolean mUseSwapSurface;
    private volatile boolean isResolutionAdapt;
    /**
     * Tasks queued by useSwapSurface. reportPlayStart runs them once and then clears the list.
     */
    private List<Runnable> mUseSwapSurfaceRunnables;
    private SurfaceRenderListener mSurfaceRenderListener;
    private float mBrightnessValue;
    private float mContrastValue;
    private float mSaturationValue;
    SurfaceTextureEGLSurface mSurfaceTextureEGLSurface;
    private int mSurfaceX = 0;
    private int mSurfaceY = 0;
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;

    Map<String, Object> mMediaInfoMap;

    /**
     * Any value other than "audio" or "video" maps to 2, so the default "all" means both streams.
     */
    private int cStreamType() {
        // 0: 仅音频, 1: 仅视频, 2: 全部
        return mStreamType.equals("audio") ? 0 : (mStreamType.equals("video") ? 1 : 2);
    }

    private void setAppContext(Context context){
        PlayerControl.setAppContext(context);
    }

    //设置是否使用qy265解码
    private void setUseQy265dec(PlayerControl playerControl, long playerId, boolean enable){
        if(0 == playerId || playerControl == null){
            return;
        }
        // The setting is read only when enable is true. A nonzero setting becomes 1 only if the
        // device supports qy265. Otherwise a download and install is requested and this player
        // gets 0.
        int useQy265 = 0;
        if(enable && mPlayerSettings != null){
            useQy265 = mPlayerSettings.getUse_qy265dec();
        }
        if(useQy265 != 0){
            useQy265 = QHVCQyCodec.supportQy265dec(mContext) ? 1 : 0;
            if(useQy265 == 0){
                QHVCQyCodec.downloadAndInstall(mContext);
            }
        }
        PlayerLogger.i("QHVCPlayer", mObjTag, "setUseQy265dec playerId: " + playerId + " flags: " + useQy265);
        mPlayerLock.lock();
        try {
            // Checked again under the lock, because the id may be released between the early
            // return and the lock.
            if(0 != playerId && playerControl != null) {
                mPlayerControl.setUseQy265dec(playerId, useQy265);
            }
        } finally {
            mPlayerLock.unlock();
        }
    }

    /**
     * Returns -1 when there is no native player, so -1 never means a real decoder flag.
     */
    private int getUseQy265dec(){
        mPlayerLock.lock();
        try {
            if(0 == mPlayerId || mPlayerControl == null) {
                return -1;
            }
            return mPlayerControl.getUseQy265dec(mPlayerId);
        } finally {
            mPlayerLock.unlock();
        }
    }

    /**
     * Static, so the lent265 library path is pushed to native only once per process, for whichever
     * player enables it first.
     */
    private static volatile boolean mIsSetLent265SoPath = false;
    private void setUseLent265dec(PlayerControl playerControl, long playerId, boolean enable){
        if(0 == playerId || playerControl == null){
            return;
        }
        int flags = 0;
        if(enable && mPlayerSettings != null){
            flags = mPlayerSettings.getUse_lent265decode();
        }
        if(flags != 0){
            flags = QHVCLentCodec.supportLent265dec(mContext) ? 1 : 0;
            if(flags == 0){
                QHVCLentCodec.downloadAndInstall(mContext);
            }
        }
        PlayerLogger.i("QHVCPlayer", mObjTag, "setUseLent265dec playerId: " + playerId + " flags: " + flags);
        mPlayerLock.lock();
        try {
            // Only flags == 1 reaches native. When flags is 0, nothing is sent, not even a disable
            // call.
            if(0 != playerId && playerControl != null && flags == 1) {
                if(!mIsSetLent265SoPath) {
                    if(QHVCLentCodec.isLentSoInApk(mContext)){
                        String lent265So = QHVCLentCodec.getLentSoInstallPath(mContext);
                        // The flag is set only when a non-empty install path was pushed, so an
                        // empty path is retried on a later call.
                        if(!TextUtils.isEmpty(lent265So)){
                            mPlayerControl.setUseLent265SoPath(playerId, lent265So);
                            mIsSetLent265SoPath = true;
                        }
                    }else {
                        // The plugin directory path ends with a separator after "lenthevcdec".
                        String lent265So = QHVCLentCodec.getPluginDir() + "lenthevcdec" + File.separator;
                        mPlayerControl.setUseLent265SoPath(playerId, lent265So);
                        mIsSetLent265SoPath = true;
                    }
                }
                mPlayerControl.setUseLent265dec(playerId, 1);
            }
        } finally {
            mPlayerLock.unlock();
        }
    }

    private int getUseLent265dec(){
        mPlayerLock.lock();
        try {
            if(0 == mPlayerId || mPlayerControl == null) {
                return -1;
            }
            return mPlayerControl.getUseLent265dec(mPlayerId);
        } finally {
            mPlayerLock.unlock();
        }
    }

    @Override
    public Map<String, Object> getMediaInformation() {
        Map<String, Object> map = new HashMap<>();

        boolean isGetInfoSucc = false;

        final MediaInformation mediaInformation = new MediaInformation();
        mPlayerLock.lock();
        try {
            if (mPlayerControl != null && mPlayerId != 0) {
                mPlayerControl.getMediaInformation(mPlayerId, mediaInformation);
                isGetInfoSucc = true;
            }
        } finally {
            mPlayerLock.unlock();
        }

        // Native fields are added only when a player existed. getDuration is called after the lock
        // is released.
        if (isGetInfoSucc) {
            map.put("video_duration",  getDuration());
            map.put("video_width", mediaInformation.getVideoWidth());
            map.put("video_height", mediaInformation.getVideoHeight());
            map.put("video_fps", mediaInformation.getVideoFps());
            map.put("video_format", mediaInformation.getVideoDecodeName());
            map.put("video_decode_pix_format", mediaInformation.getVideoDecodePixFmt());
            map.put("audio_format", mediaInformation.getAudioDecodeName());
            map.put("audio_channel", mediaInformation.getAudioChannel());
            map.put("audio_sample_rate", mediaInformation.getAudioSampleRate());
            map.put("bitrate", mediaInformation.getBitrate());
            map.put("audio_bitrate", mediaInformation.getAudioBitrate());
        }
        // Always present, even without a player, and may be null.
        map.put("real_play_url", mPlayUrl);
        // p2p点播时附加p2p任务的下载统计
        if (mNetHelper != null && mPlayType == 1) {
            P2pTaskInfo p2pTaskInfo = new P2pTaskInfo();
            int ret = mNetHelper.getP2pTaskInfo(mSn, p2pTaskInfo);
            // p2p keys appear only for play type 1 and only when the task query returns 0.
            if (ret == 0) {
                map.put("p2ptask_download_speed", p2pTaskInfo.downSpeed);
                map.put("p2ptask_p2p_download_speed", p2pTaskInfo.p2pDownSpeed);
                map.put("p2ptask_cdn_download_speed", p2pTaskInfo.cdnDownSpeed);
                map.put("p2ptask_p2p_download_size", p2pTaskInfo.p2pDownSize);
                map.put("p2ptask_cnd_download_size", p2pTaskInfo.cdnDownSize);
                map.put("p2ptask_cache_size", p2pTaskInfo.cachedSize);
                map.put("p2ptask_total_size", p2pTaskInfo.totalSize);
                map.put("p2ptask_cache_finish", p2pTaskInfo.cacheFinish);
            }
        }
        return map;
    }

    @Override
    public int getRenderMode() {
        return mRenderMode;
    }

    @Override
    public void setSurfaceRenderListener(SurfaceRenderListener listener) {
        mSurfaceRenderListener = listener;
    }

    /**
     * The surface is set under the lock so the id cannot be released during the call. The engine
     * start check runs outside the lock and only for a non-null surface.
     */
    final void setSurfaceSync(String from, long playerId, Surface surface) {
        mPlayerLock.lock();
        try {
            JPlayer.setSurface(from, playerId, surface);
        } finally {
            mPlayerLock.unlock();
        }

        if (surface != null) {
            checkIfStartNativeEngine("setSurfaceSync");
        }
    }

    @Override
    public synchronized void setSurface(String from, SurfaceTexture texture) {
        // The order of the early returns matters. A stopped player ignores surfaces unless it is
        // restarting internally, and a released player ignores them always.
        PlayerLogger.d("QHVCPlayer", mObjTag, "QHVCPlayer synchronized void setSurface from = " + from + " texture = " + texture);
        // 5: STATE_STOP
        if (mCurrentState == 5 && !mPreStartStatus.isInternalReStart) {
            PlayerLogger.i("QHVCPlayer", mObjTag, "QHVCPlayer setSurface return mCurrentState == STATE_STOP");
            return;
        }
        PlayerLogger.i("QHVCPlayer", mObjTag, "QHVCPlayer check swap surface this=" + this + " getDecoderMode()=" + getDecoderMode() + " mUseSwapSurface=" + mUseSwapSurface + " isUseFilter()=" + isUseFilter() + " mSurfaceRenderListener=" + mSurfaceRenderListener);
        if (mReleasePlayer) {
            PlayerLogger.i("QHVCPlayer", mObjTag, "QHVCPlayer setSurface return mReleasePlayer == true");
            return;
        }
        // A second null in a row is ignored, so repeated detaches do not reach native.
        if (mSurfaceTextureCheck == texture && texture == null) {
            PlayerLogger.i("QHVCPlayer", mObjTag, "mSurfaceTextureCheck == texture && texture == null. return???");
            return;
        }
        // Any real texture marks the surface as set and cancels the pending 112 message.
        if (texture != null) {
            mPreStartStatus.isAlreadySetSurface = true;
            removeHandlerMsg(112);
        }
        mSurfaceTextureCheck = texture;
        // Swap mode is entered for decoder mode 11, a filter, or a render listener, and then stays
        // on.
        if (getDecoderMode() == 11 || mUseSwapSurface || isUseFilter() || mSurfaceRenderListener != null) {
            mUseSwapSurface = true;
            if (texture != null) {
                mSurfaceTextCache = texture;
                // If the EGL surface already produced an output Surface, it is handed straight to
                // native again.
                if (mSurfaceRead != null) {
                    setSurfaceSync(from, mPlayerId, mSurfaceRead);
                } else if (mSurfaceTextureEGLSurface == null) {
                    // The EGL surface is created once and reused for later textures. Native gets
                    // its output Surface through this delegate.
                    mSurfaceTextureEGLSurface = new SurfaceTextureEGLSurface();
                    mSurfaceTextureEGLSurface.init(new SurfaceTextureEGLSurface.SurfaceTextureEGLSurfaceDelegate() {
                        @Override
                        public Surface getOutuSurface() {
                            if (mSurfaceRead != null) {
                                return mSurfaceRead;
                            }
                            setSurfaceSync(from, mPlayerId, mSurfaceRead);
                            PlayerLogger.i("QHVCPlayer", mObjTag, "getOutuSurface (mSurfaceRead != null ? mSurfaceRead : setSurfaceSync(sFrom, getHandle(), state, surfaceRead))");
                            return mSurfaceRead;
                        }
                    }, mSurfaceRenderListener);
                }
                // Viewport and filter values are reapplied to every new texture, because they may
                // have been set before the EGL surface existed.
                if (mSurfaceTextureEGLSurface != null) {
                    mSurfaceTextureEGLSurface.setSurface(texture);
                    mSurfaceTextureEGLSurface.setSurfaceViewport(mSurfaceX, mSurfaceY, mSurfaceWidth, mSurfaceHeight);
                    mSurfaceTextureEGLSurface.setFilterValues(mBrightnessValue, mContrastValue, mSaturationValue);
                }
            } else {
                int hwDecode = 0;
                mPlayerLock.lock();
                try {
                    if(mPlayerControl != null && mPlayerControl.getUseHwDecoder() == 1){
                        hwDecode = 1;
                    }
                } finally {
                    mPlayerLock.unlock();
                }
                // On detach, the native surface is cleared only when software decoding. With the
                // hardware decoder, the native output surface is left in place.
                if(hwDecode == 0) {
                    setSurfaceSync(from, mPlayerId, null);
                    PlayerLogger.d("QHVCPlayer", mObjTag, "QHVCPlayer setSurface null");
                }
                if (mSurfaceTextureEGLSurface != null) {
                    mSurfaceTextureEGLSurface.setSurface(null);
                }
            }
        } else {
            PlayerLogger.i("QHVCPlayer", mObjTag, "QHVCPlayer not use swap surface");
            if (texture != null) {
                // For a different texture, native is detached first and only then is the old
                // Surface released, so native never holds a released Surface.
                if (texture != mSurfaceTextCache) {
                    mSurfaceTextCache = texture;
                    if (mSurfaceRead != null) {
                        setSurfaceSync("reset", mPlayerId, null);
                        mSurfaceRead.release();
                        mSurfaceRead = null;
                    }
                }
                // The same texture reuses the existing Surface instead of wrapping it again.
                if (mSurfaceRead == null) {
                    mSurfaceRead = new Surface(texture);
                }
                setSurfaceSync(from, mPlayerId, mSurfaceRead);
            } else {
                setSurfaceSync(from, mPlayerId, null);
            }
        }
    }

    /**
     * Switches to swap mode and queues runnable until the first frame is rendered. If the first
     * frame is already available, runnable is neither queued nor run.
     */
    private void useSwapSurface(String from, Runnable runnable) {
        if (!mUseSwapSurface) {
            // Must run before the flag flips, so the direct path detaches and native drops the old
            // Surface.
            setSurface(from, null);
            synchronized (this) {
                mUseSwapSurface = true;
                // Caches are cleared so the next setSurface rebuilds through the swap path.
                mSurfaceTextureCheck = null;
                mSurfaceTextCache = null;
                if (mSurfaceRead != null) {
                    mSurfaceRead.release();
                    mSurfaceRead = null;
                }
            }
        }
        if (mSurfaceTextureEGLSurface != null && mSurfaceTextureEGLSurface.isFirstFrameAvailable()) {
            return;
        }
        if (runnable != null) {
            if (mUseSwapSurfaceRunnables == null) {
                mUseSwapSurfaceRunnables = new ArrayList<>();
            }
            mUseSwapSurfaceRunnables.add(runnable);
        }
    }

    @Override
    public int setSurfaceViewport(int x, int y, int width, int height) {
        // Stored so that an EGL surface created later gets the same viewport. Always returns 0.
        synchronized (this) {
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

    /**底层的消息通知回调函数
     * 备注:
     * rotate为1时回调音频帧数据,如果mRecorderSDK非空,还会获取音频信息并做音频编码
     * */
    @Override
    public void onMessage(long loc, int what, int rotate, int codec, int speed, long d, long idx) {
        // Only rotate == 1 carries audio frame data. Without an AAC buffer, nothing is delivered.
        if (1 == rotate) {
            if (null != mAACByteBuffer) {
                mListenerInfo.onAudioFrameDataSafeCall(what, codec, speed, mAACByteBuffer, idx);
                //编码AAC音频数据,必须加锁
                if (null != mRecorderSDK) {
                    // AudioInfo is created once and refreshed each frame. The query uses loc, the
                    // id from the callback.
                    if (null == mAudioInfo) {
                        this.mAudioInfo = new AudioInfo();
                    }
                    mPlayerLock.lock();
                    try {
                        if (null != mPlayerControl) {
                            mPlayerControl.getAudioInfo(loc, mAudioInfo);
                        }
                    } finally {
                        mPlayerLock.unlock();
                    }
                    // If mPlayerControl is null, the previous or default audio info is written.
                    mRecorderSDK.writeAudioData(mAACByteBuffer, speed, idx, mAudioInfo.getChannel(),
                            mAudioInfo.getBitsPerSample(), mAudioInfo.getSampleRate());
                }
            }
        }
    }

    @Override
    public void onUserDefineData(long loc, byte[] data, int length) {
        PlayerLogger.d("QHVCPlayer",mObjTag,"onUserDefineData playerId="+loc+" length="+length);
        mListenerInfo.onUserDefinedDataSafeCall(data);
    }

    @Override
    public long onPacketCallBack(long playerId, long count, long rotate) {
        if (mListenerInfo != null && mListenerInfo.onPacketListener != null) {
            return mListenerInfo.onPacketListener.onPacket(getHandle(), count, rotate);
        }
        // With no packet listener, rotate is returned unchanged.
        return rotate;
    }

    @Override
    public void onSeiMeta(long playerId, long type, String data, int length) {
        PlayerLogger.d("QHVCPlayer",mObjTag,"onSeiMeta type="+type+" data="+data);
        if (mListenerInfo != null && mListenerInfo.onSeiMetaListener != null) {
            mListenerInfo.onSeiMetaListener.onSeiMeta(getHandle(), type, data);
        }
    }

    @Override
    public void setOnProgressChangeListener(IQHVCPlayer.onProgressChangeListener listener) {
        mListenerInfo.onProgressChangeListener = listener;
    }

    private int getAudioInfo(AudioInfo audioInfo) {
        mPlayerLock.lock();
        try {
            if (null != mPlayerControl && 0 != mPlayerId) {
                return mPlayerControl.getAudioInfo(mPlayerId, audioInfo);
            } else {
                return -1;
            }
        } finally {
            mPlayerLock.unlock();
        }
    }

    //=================播放相关=====================
    @Override
    public int setVolume(float volume) {
        PlayerLogger.i("QHVCPlayer", mObjTag, "[setVolume] volume = " + volume);
        mPlayerLock.lock();
        try {
            if (0 != mPlayerId && null != mPlayerControl) {
                mPlayerControl.setVolume(volume);
                return 0;
            } else {
                PlayerLogger.w("QHVCPlayer", mObjTag, "[setVolume] play not init.");
                // 1007 means no native player. The volume is not stored for later.
                return 1007;
            }
        } finally {
            mPlayerLock.unlock();
        }
    }

    @Override
    public float getVolume() {
        mPlayerLock.lock();
        try {
            if (0 != mPlayerId && null != mPlayerControl) {
                return mPlayerControl.getVolume();
            } else {
                // -1.0f means no player, not a real volume.
                return -1.0f;
            }
        } finally {
            mPlayerLock.unlock();
        }
    }

    /**
     * While an EGL surface exists and its first frame has not been rendered, the start report is
     * deferred. The queued swap runnables still run below in both cases.
     */
    final void reportPlayStart() {
        if (mSurfaceTextureEGLSurface != null && !mSurfaceTextureEGLSurface.isFirstFrameAvailable()) {
            //首帧尚未渲染，等待后再上报
            PlayerLogger.i("QHVCPlayer", mObjTag,"QHVCPlayer reportPlayStart wait");
        } else {
            //解码模式
            mPlayerLock.lock();
            try {
                if (mPlayerControl != null) {
                    // mHwDecode is refreshed here, once playback has started.
                    if (mPlayerControl.getUseHwDecoder() == 1) {
                        mHwDecode = true;
                    } else {
                        mHwDecode = false;
                    }
                }
            } finally {
                mPlayerLock.unlock();
            }

            mListenerInfo.onInfoSafeCall(2001, 20001);
            PlayerLogger.i("QHVCPlayer", mObjTag,"QHVCPlayer reportPlayStart mCallback.onInfo");
            mMediaInfoMap = getMediaInformation();
            //上报视频解码像素格式
            if (!TextUtils.isEmpty(mSessionId)) {
                Object videoDecodePixFormatObj = mMediaInfoMap.get("video_decode_pix_format");
                // The pixel format stat is sent only with a session id and a non-empty String
                // format.
                if (videoDecodePixFormatObj != null && videoDecodePixFormatObj instanceof String) {
                    String videoFormat = (String) videoDecodePixFormatObj;
                    if (!TextUtils.isEmpty(videoFormat)) {
                        Stats.notifyCommonStat(mSessionId, "video_format", 412, 0, "vdec_pix_fmt="+videoFormat);
                    }
                }
            }
            //直播时定时上报
            if (isLive()) {
                // The pending 200 message is removed before sending it again, so only one 60000 ms
                // live report is queued.
                removeHandlerMsg(200);
                sendMsgDelayed(200, 60000L);
            } else if (isVod() && isResolutionAdapt) {
                //发起点播启动分辨率自适应检查
                int checkSwitchDelay = 0;
                // Example: switch_buffering_first = 2000 sends 108 at 2000 ms and 109 at 5500 ms.
                // A value of 0 sends only 109, at 3500 ms.
                if (null != mPlayerSettings) {
                    checkSwitchDelay = mPlayerSettings.getSwitch_buffering_first();
                }
                int checkSurfaceDelay = 3500;
                PlayerLogger.i("QHVCPlayer", mObjTag,"QHVCPlayer send msg for first screen switch resolution check. switch_buffering_first = " + checkSwitchDelay);
                if (checkSwitchDelay != 0) {
                    sendMsgDelayed(108, checkSwitchDelay);
                    sendMsgDelayed(109, checkSwitchDelay + checkSurfaceDelay);
                } else {
                    sendMsgDelayed(109, checkSurfaceDelay);
                }
            }
            sendMsg(111);
        }
        // Runs every queued task once, then empties the list so none runs twice.
        if (mUseSwapSurfaceRunnables != null) {
            for (Runnable r : mUseSwapSurfaceRunnables) {
                r.run();
            }
            mUseSwapSurfaceRunnables.clear();
        }
    }
}

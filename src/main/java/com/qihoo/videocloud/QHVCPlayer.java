package com.qihoo.videocloud;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qihoo.livecloud.authentication.QHVCAppAuth;
import com.qihoo.livecloud.config.PlayerSettings;
import com.qihoo.livecloud.play.PlayerControl;
import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;
import com.qihoo.livecloud.play.callback.PlayerCallback;
import com.qihoo.livecloud.settings.GPWebrtcSettings;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloud.utils.PlayerLogger;
import com.qihoo.livecloud.view.elgcore.SurfaceTextureEGLSurface;
import com.qihoo.videocloud.resolution.QHVCPlayMonitor;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class QHVCPlayer implements PlayerCallback, IQHVCPlayerAdvanced {
    NetHelper mNetHelper;

    String mObjTag = "";
    private volatile boolean isPlayComplete;
    private String decryptKey;
    private int videoWidth, videoHeight;
    PlayerControl mPlayerControl;

    // player state, see setCurState for the names of the values
    volatile int mCurrentState = 0;
    private SurfaceTexture mSurfaceTextCache;
    final ReentrantLock mPlayerLock = new ReentrantLock();

    ILiveCloudDisplay mCurrentDisplay;
    private boolean mUseSwapSurface;
    SurfaceTextureEGLSurface mSurfaceTextureEGLSurface;

    String mSessionId;
    long mPlayerId = 0L;

    private String mScheduleUrl = "http://g2.live.360.cn/";
    int mReturnProto = 8;

    private String mScheduleEncodeType = "h265";
    private PlayerSettings mPlayerSettings = null;
    PreStartStatus mPreStartStatus;

    private String mStreamType = "all";
    private int mDecodeMode = 10;
    private int mRenderMode = 0;
    private int mPlayMode = 1;

    private int previewDurationMillis = 0;
    private boolean mMute = false;
    private int mTransportProtocol = -1;
    boolean mInBackground = false;
    int mSeekTo = 0;
    private boolean mSeekToAccurate = false;

    private String mHlsReferer;

    private int decryptType;
    private int mSrcOutSide;
    private int mEnableAnalyzeSei;
    private String[] mSourceRids;
    private String[] mSource;
    private String mSign;
    private String mSn;
    private int mPlayType;
    private String mChannelId;
    private volatile int mSourceIndex;

    AtomicBoolean mSnapPausing;
    AtomicBoolean mSnapSwithSurface;
    private ListenerInfo mListenerInfo;

    QHVCPlayMonitor mPlayMonitor;

    private int setDataSource(int playType, @Nullable String rid, @NonNull String sn,
                              @NonNull String channelId, @NonNull String sign,
                              @Nullable Map<String, Object> options) {
        PlayerLogger.i("QHVCPlayer", mObjTag, "[setDataSource] sn=" + sn + " playType=" + playTypeStr(playType));
        if(!TextUtils.isEmpty(mSn)){
            PlayerLogger.e("QHVCPlayer", mObjTag, "[setDataSource] cannot call many times!");
            return 1006;
        }
        if(TextUtils.isEmpty(sn)){
            PlayerLogger.e("QHVCPlayer", mObjTag, "[setDataSource] sn is empty!!!");
            return 1006;
        }
        mPlayType = playType;
        // schedule is only needed for live play (playType 0)
        mPreStartStatus.isScheduleSuc = playType != 0;
        mSn = sn;
        mChannelId = channelId;
        if(TextUtils.isEmpty(mChannelId)) {
            PlayerLogger.e("QHVCPlayer", mObjTag, "[setDataSource] channelId is empty!!!");
            return 1006;
        }
        mSign = sign;
        if (mNetHelper == null) {
            // The NetHelper is created lazily, once per player. The lock is held on the class, so
            // it is shared by all players.
            synchronized (NetHelper.class) {
                if (mNetHelper == null)
                    mNetHelper = new NetHelper();
            }
        }
        if(!TextUtils.isEmpty(rid)) {
            mNetHelper.setDataSource(rid, sn);
        }

        if(options != null && !options.isEmpty()) {
            PlayerLogger.i("QHVCPlayer", mObjTag, options.toString());
            Object pos = options.get("position");
            if (pos != null && pos instanceof Integer) {
                // A start position is honoured only for VOD (playType 1).
                if (playType == 1) {
                    mSeekTo = (int) pos;
                } else {
                    PlayerLogger.e("QHVCPlayer", mObjTag, "set data source. option position invalid!");
                }
            }

            Object posAccurate = options.get("positionAccurate");
            if(posAccurate != null && posAccurate instanceof Boolean){
                mSeekToAccurate = (boolean) posAccurate;
            }

            Object scheduleUrl = options.get("scheduleUrl");
            if (scheduleUrl != null && scheduleUrl instanceof String) {
                mScheduleUrl = (String) scheduleUrl;
            }

            Object renderMode = options.get("renderMode");
            if(renderMode!=null && renderMode instanceof Integer){
                int mode = (int) renderMode;
                // Render modes outside 0..2 are ignored and the default 0 stays.
                if(mode >= 0 && mode <= 2){
                    mRenderMode = mode;
                }
            }

            Object playMode = options.get("playMode");
            if(playMode!=null && playMode instanceof Integer){
                mPlayMode = (int) playMode;
                PlayerLogger.i("QHVCPlayer", "set play mode: 0b" + Integer.toBinaryString(mPlayMode));
            }

            Object mute = options.get("mute");
            if(mute != null && mute instanceof Boolean){
                mMute = (boolean) mute;
            }

            Object streamType = options.get("streamType");
            if(streamType != null && streamType instanceof String){
                mStreamType = (String) streamType;
            }
            Object previewDuration = options.get("previewDuration");
            if(previewDuration != null && previewDuration instanceof Integer){
                // A preview duration is honoured only for live (playType 0).
                if (playType == 0) {
                    previewDurationMillis = (int) previewDuration;
                } else {
                    PlayerLogger.e("QHVCPlayer", mObjTag, "set data source. option preview duration invalid!");
                }
            }

            Object decodeMode = options.get("decodeMode");
            if (decodeMode != null && decodeMode instanceof Integer) {
                // Any value other than 10 asks for hardware (11), and setDecoderMode may still
                // drop it back to 10.
                if((int)decodeMode == 10){
                    setDecoderMode(10);
                }else{
                    setDecoderMode(11);
                }
            }

            Object force_p2p = options.get("force_p2p");
            // Any value for this key is ignored after a warning.
            if (force_p2p != null) {
                PlayerLogger.w("QHVCPlayer", mObjTag, "force_p2p not support");
            }

            Object analyzeDuration = options.get("max_analyze_duration");
            if (analyzeDuration != null && analyzeDuration instanceof Integer) {
                // Without player settings this option is dropped.
                if (mPlayerSettings != null) {
                    mPlayerSettings.setMax_analyze_duration((int) analyzeDuration);
                }
            }

            Object sessionId = options.get("sessionId");
            if (sessionId != null && sessionId instanceof String) {
                String id = (String) sessionId;
                // Empty strings for this and the other text options leave the previous value in
                // place.
                if (!TextUtils.isEmpty(id)) {
                    mSessionId = id;
                }
            }

            Object transport_protocol = options.get("transport_protocol");
            if(transport_protocol != null && transport_protocol instanceof Integer){
                Integer transport = (Integer) transport_protocol;
                // Only 0 and 1 are accepted. Otherwise the value stays at -1.
                if(transport == 0 || transport == 1) {
                    mTransportProtocol = transport;
                }else{
                    PlayerLogger.w("QHVCPlayer", "transport protocol invalid");
                }
            }

            Object schedule_encode_type = options.get("schedule_encode_type");
            if (schedule_encode_type != null && schedule_encode_type instanceof String) {
                String value = (String) schedule_encode_type;
                // Only "h264" or "h265" replace the default "h265".
                if (TextUtils.equals(value, "h264") || TextUtils.equals(value, "h265")) {
                    mScheduleEncodeType = value;
                }
            }

            Object writeStream = options.get("writeStream");
            if (writeStream != null  && writeStream instanceof Integer) {
                Integer value = (Integer) writeStream;
                if (value == 0 || value == 1) {
                    mSrcOutSide = value;
                } else {
                    PlayerLogger.w("QHVCPlayer", "KEY_OPTION_SRC_OUTSIDE config invalid");
                }
            }
            Object hlsReferer = options.get("hls_referer");
            if (hlsReferer != null  && hlsReferer instanceof String) {
                String referer = (String) hlsReferer;
                if (!TextUtils.isEmpty(referer)) {
                    mHlsReferer = referer;
                }
            }

            Object decrypt_type = options.get("decrypt_type");
            if (decrypt_type != null  && decrypt_type instanceof Integer) {
                decryptType = (int) decrypt_type;
            }
            Object decrypt_key = options.get("decrypt_key");
            if (decrypt_key != null  && decrypt_key instanceof String) {
                String key = (String) decrypt_key;
                if (!TextUtils.isEmpty(key)) {
                    decryptKey = key;
                }
            }

            Object enableAnalyzeSei = options.get("enableAnalyzeSei");
            if (enableAnalyzeSei != null  && enableAnalyzeSei instanceof Boolean) {
                boolean value = (boolean) enableAnalyzeSei;
                // Stored as 1 or 0 for the native side.
                mEnableAnalyzeSei = Boolean.valueOf(value)?1:0;
            }
        }

        // Leaves the player IDLE. start refuses IDLE, so something else has to move it to
        // PREPARING first.
        setCurState(1);
        return 0;
    }

    @Override
    public int setDataSource(int playType, @NonNull String rid, @NonNull String sn,
                             @Nullable Map<String, Object> options){
        return setDataSource(playType, rid, sn, "", options);
    }

    @Override
    public int setDataSource(int playType, @NonNull String rid, @NonNull String sn){
        return setDataSource(playType, rid, sn, null);
    }

    @Override
    public int setDataSource(int playType, @Nullable String[] rids,
                             @NonNull String[] sources, int defaultIndex,
                             @NonNull String sn, @NonNull String sign,
                             @Nullable Map<String, Object> options) {
        // Multiple sources are supported only for VOD. Both arrays must be non-null and the same
        // length, and defaultIndex must point inside them.
        if(playType != 1){
            PlayerLogger.e("QHVCPlayer", mObjTag, "[setDataSource] playType != IQHVCPlayerAdvanced.PLAYTYPE_VOD");
            return 1006;
        }

        if(rids == null || sources == null){
            PlayerLogger.e("QHVCPlayer", mObjTag, "[setDataSource] rid or sn is null");
            return 1006;
        }

        if(rids.length != sources.length){
            PlayerLogger.e("QHVCPlayer", mObjTag, "[setDataSource] rid.length != sn.length");
            return 1006;
        }

        if(defaultIndex < 0 || defaultIndex >= sources.length){
            PlayerLogger.e("QHVCPlayer", mObjTag, "[setDataSource] defaultIndex < 0 || defaultIndex >= sources.length");
            return 1006;
        }

        if(!TextUtils.isEmpty(mSn)){
            PlayerLogger.e("QHVCPlayer", mObjTag, "[setDataSource] cannot call many times!");
            return 1006;
        }

        PlayerLogger.i("QHVCPlayer", mObjTag, "setDataSource. rids = "
                + Arrays.toString(rids) + ", sources = "
                + Arrays.toString(sources));
        mSourceRids = rids;
        mSource = sources;
        mSourceIndex = defaultIndex;

        // The chosen source fills the sn slot and the sn argument fills the channel id. From here
        // the single-source rules apply, including the once-only check.
        int code = setDataSource(playType, rids[defaultIndex], sources[defaultIndex], sn, sign, options);
        // The source choice is reported even when setDataSource failed.
        if(mPlayMonitor != null) mPlayMonitor.stat(2, defaultIndex, 0, sources);
        return code;
    }

    final void setCurState(int state) {
        mCurrentState = state;

        String desc = "UNINIT";
        // States 1 to 6 and -1 have names. Any other value, including the initial 0, logs as
        // UNINIT.
        switch (mCurrentState) {
            case 1:desc = "IDLE"; break;
            case 3:desc = "PLAYING"; break;
            case 5:desc = "STOP"; break;
            case 4:desc = "PAUSED"; break;
            case 6:desc = "COMPLETED"; break;
            case -1:desc = "ERROR"; break;
            case 2:desc = "PREPARING"; break;
        }
        PlayerLogger.i("QHVCPlayer", mObjTag, "CurState=" + desc);
    }

    @Override
    public boolean snapshot(String savePath) {
        PlayerLogger.e("QHVCPlayer", mObjTag , "snapshot. api deprecated! use: boolean snapshot(final QHVCSnapshotListener snapshotListener)");
        return false;
    }

    @Override
    public boolean snapshot(final QHVCSnapshotListener listener) {
        PlayerLogger.i("QHVCPlayer", mObjTag , "snapshot listener=" + listener);
        if(listener == null) return false;

        // Snapshots need PLAYING (3) or PAUSED (4). Any other state is reported as error 1007.
        if(mCurrentState != 3 && mCurrentState != 4){
            PlayerLogger.i("QHVCPlayer", mObjTag , "snapshot state=" + mCurrentState);
            listener.onError(1007, "当前播放器状态无效");
            return false;
        }
        // A TextureView display is read directly. Only when that gives no bitmap is the slower
        // swap-surface path used.
        if(snapshotWithTextureView(listener)) return true;

        Runnable task = new Runnable() {
            @Override
            public void run() {
                snapshotWithSwapSurface(listener);
            }
        };

        if(mUseSwapSurface && mSurfaceTextureEGLSurface != null){
            task.run();
        }else {
            PlayerLogger.i("QHVCPlayer", mObjTag , "snapshot egl_surface swap surface not valid");
            mSnapSwithSurface.set(true);
            // The cached texture is read before the switch to the swap surface and attached to it
            // afterwards, so the swap surface draws the same video.
            SurfaceTexture textureCache = mSurfaceTextCache;
            useSwapSurface("snapshot", null);
            if(textureCache != null) setSurface("snapshot", textureCache);
            // A paused player produces no new frame, so this flag marks the pause that the
            // snapshot has to work around.
            if(mCurrentState == 4) mSnapPausing.set(true);
            task.run();
        }

        // True means the request was issued; the image or error arrives later through the
        // listener.
        return true;
    }

    private Bitmap rotaingBitmap(int rotate, Bitmap bitmap){
        if(rotate == 0) return bitmap;
        PlayerLogger.i("QHVCPlayer", mObjTag , "rotaing bitmap. rotate=" + rotate);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        // createBitmap can hand back its input, so the source is recycled only when a distinct
        // bitmap came back and it is still live.
        if(newBitmap!=bitmap && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newBitmap;
    }

    private boolean snapshotWithTextureView(final QHVCSnapshotListener listener){
        if(mCurrentDisplay != null && mCurrentDisplay instanceof TextureView) {
            int width = videoWidth;
            int height = videoHeight;
            int rotate = getPropertyRotate();
            PlayerLogger.i("QHVCPlayer", mObjTag , "snapshot video source rotate=" + rotate);
            // For 90 or 270 the frame is requested with swapped sides and then rotated back: a
            // 1280x720 video at 90 is read as 720x1280, and turning that by 90 gives 1280x720.
            if(rotate == 90 || rotate == 270){
                width = videoHeight;
                height = videoWidth;
            }
            TextureView textureView = (TextureView) mCurrentDisplay;
            long time = System.currentTimeMillis();
            Bitmap bitmap = textureView.getBitmap(width, height);
            if(bitmap != null) {
                bitmap = rotaingBitmap(rotate, bitmap);
                PlayerLogger.i("QHVCPlayer", mObjTag , "snapshot texture_view bitmap=" + bitmap
                        + ", time=" + (System.currentTimeMillis() - time));
            }
            if(bitmap != null) {
                final Bitmap output = bitmap;
                // The bitmap reaches the listener through postMsg rather than on the calling
                // thread.
                postMsg(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSnapshot(output);
                    }
                });
                return true;
            }
        }
        return  false;
    }

    final void snapshotWithSwapSurface(final QHVCSnapshotListener listener){
        // The state is checked again because this method is package-visible and can be reached
        // without going through snapshot.
        if(mCurrentState != 3 && mCurrentState != 4){
            PlayerLogger.i("QHVCPlayer", mObjTag , "snapshot egl_surface state=" + mCurrentState);
            listener.onError(1007, "当前播放器状态无效");
            return ;
        }

        if(mSurfaceTextureEGLSurface != null) {
            mSurfaceTextureEGLSurface.snapshot(new Runnable() {
                @Override
                public void run() {
                    // The cache is read when the EGL surface runs the callback, not when the
                    // request is made.
                    listener.onSnapshot(mSurfaceTextureEGLSurface.mBitmapCache);
                }
            });

            // a paused player renders no new frame, so trigger one for the snapshot
            if(mCurrentState == 4) {
                mSurfaceTextureEGLSurface.onFrameAvailable(mSurfaceTextCache);
            }

        }else {
            PlayerLogger.i("QHVCPlayer", mObjTag , "snapshot egl_surface not support");
            listener.onError(1007, null);
        }
    }

    final void setDecoderMode(int mode){
        // The mode falls back to software (10) unless the settings allow hardware decoding and at
        // least one of the H.264 or H.265 hardware flags is set.
        mDecodeMode = 10;
        if(mPlayerSettings!=null && mPlayerSettings.getUse_hw_decode() == 1){
            int h264 = GPWebrtcSettings.getInstance().getEnableLiveHwDecodeH264();
            int h265 = GPWebrtcSettings.getInstance().getEnableLiveHwDecodeH265();
            if(h264 != 0 || h265 != 0) {
                mDecodeMode = mode;
            }
        }
    }

    @Override
    public int getDecoderMode(){
        // The lock keeps mPlayerControl from being replaced or cleared while it is read.
        mPlayerLock.lock();
        try {
            if (mPlayerControl != null) {
                // Once a native player exists, its actual decoder choice wins over the requested
                // mDecodeMode.
                return mPlayerControl.getUseHwDecoder() == 1 ? 11
                        : 10;
            }
        } finally {
            mPlayerLock.unlock();
        }
        return mDecodeMode;
    }

    private int setPlayMode(int mode){
        PlayerLogger.i("QHVCPlayer", mObjTag, "setPlayMode mode=" + mode);
        int code = 0;
        mPlayerLock.lock();
        try {
            // Needs a native player with a non-zero id, otherwise 1007.
            if (mPlayerId != 0 && mPlayerControl != null) {
                mPlayerControl.setPlayMode(mPlayMode);
            } else {
                PlayerLogger.w("QHVCPlayer", mObjTag, "player not init.");
                code = 1007;
            }
        } finally {
            mPlayerLock.unlock();
        }
        return code;
    }

    @Override
    public int disableRender(boolean disable){
        PlayerLogger.i("QHVCPlayer", mObjTag, "disableRender=" + disable);
        mPlayerLock.lock();
        try {
            if (mPlayerControl != null && mPlayerId != 0) {
                // The background flag reaches the native player before the session check, so a
                // 1007 from a missing session id still means the render state changed.
                mInBackground = disable;
                mPlayerControl.setInBackground(disable);
                if(TextUtils.isEmpty(mSessionId)) {
                    return 1007;
                } else {
                    if(mInBackground) {
                        Stats.userBackground(mSessionId);
                    } else {
                        Stats.userForeground(mSessionId);
                    }
                    return 0;
                }
            } else {
                PlayerLogger.w("QHVCPlayer", mObjTag, "player not init.");
                return 1007;
            }

        } finally {
            mPlayerLock.unlock();
        }
    }

    private void setPreviewDurationMillis(int previewDurationMillis) {
        this.previewDurationMillis = previewDurationMillis;
    }

    @Override
    public int start() {
        PlayerLogger.i("QHVCPlayer", mObjTag, "play start");
        QHVCAppAuth appAuth = QHVCAppAuth.getInstance();
        int authStatus = appAuth.getAuthStatus();
        // Playing requires auth status 1. Any other status is passed to the error listener and
        // ends the call with 1011.
        if( authStatus != 1){
            PlayerLogger.e("QHVCPlayer", mObjTag, "QHVCPlayer auth fail! errCode=" + authStatus);
            mListenerInfo.onErrorSafeCall(1011, authStatus);
            return 1011;
        }

        mPreStartStatus.isNeedStartNativeEngine = false;
        isPlayComplete = false;
        // Resuming from pause applies only to VOD: pause(0) lifts the pause. A paused live player
        // is left as it is and start still returns 0.
        if(mCurrentState == 4){
            if(isVod()){
                mPlayerLock.lock();
                try {
                    if(mPlayerControl != null) {
                        PlayerLogger.d("QHVCPlayer", mObjTag, "play");
                        mPlayerControl.pause(0); // 恢复播放
                        setCurState(3);
                    }
                }finally {
                    mPlayerLock.unlock();
                }
            }
        }else{
            // UNINIT, IDLE and ERROR (-1) all fall here. Only states above IDLE go on to create
            // the native player.
            if (mCurrentState <= 1) {
                return 1007;
            }

            initPlayerControl(mPlayType);
            mPlayerLock.lock();
            try {
                if (mPlayerControl != null) {
                    // A stopped or completed player is set back to PREPARING so it can be started
                    // again.
                    if(mCurrentState == 5 || mCurrentState == 6) {
                        setCurState(2);
                    }
                    if(mCurrentState == 2) {
                        // Protocol 2 takes the relay path whatever the play type. The default of 8
                        // falls through to the VOD or live path.
                        if (mReturnProto == 2) {
                            relayPlay();
                        } else if (isVod()) {
                            replayProxy(mSeekTo);
                        } else if (isLive()) {
                            rtmpLive();
                        }
                    }
                }
            } finally {
                mPlayerLock.unlock();
            }
        }

        return 0;
    }
}

/*
 * Wraps a native PlayerControl engine behind the IQHVCPlayerAdvanced API and receives its
 * callbacks through PlayerCallback. setDataSource records the stream and options. prepareAsync
 * either runs an asynchronous schedule request or uses the sn directly as the play address.
 * start() then opens the native player through relayPlay, replayProxy/replay or rtmpLive, chosen
 * by mReturnProto and the play type. Native callbacks enter onPlayerMsg, are queued as message 100
 * on EventHandler, and are handled in onPlayerMsgHandle, which moves mCurrentState and notifies
 * listeners through ListenerInfo. mPlayerLock guards each use of mPlayerControl and mHandlerLock
 * guards mEventHandler; VOD playback with several sources can switch resolution by swapping in a
 * second player prepared by QHVCResolutionMgr.
 */
package com.qihoo.videocloud;

import com.media.editor.http.ApiUrls;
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
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Surface;
import com.qihoo.livecloud.sdk.QHVCSdk;
import com.qihoo.livecloud.sdk.QHVCSdkConfig;
import com.qihoo.livecloud.tools.Logger;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import android.os.Message;
import com.qihoo.livecloud.tools.MD5;
import com.qihoo.livecloud.tools.Schedule;
import java.nio.ByteBuffer;
import java.util.Random;
import com.qihoo.videocloud.view.QHVCTextureView;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import com.qihoo.livecloud.play.AudioInfo;
import com.qihoo.livecloud.play.jni.JPlayer;
import com.qihoo.livecloud.recorder.hc.QHVCRecorderSDK;
import com.qihoo.videocloud.model.MediaInformation;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.qihoo.livecloud.play.RecordConfig;
import com.qihoo.livecloud.play.VideoRecordConfig;
import com.qihoo.videocloud.resolution.QHVCResolutionMgr;
import android.graphics.RectF;
import android.view.View;
import com.qihoo.livecloud.tools.LocalSoLoadManager;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.Buffer;
import android.os.Handler;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Every public control method returns 0 on success or a numeric code such as 1006 for bad
 * arguments and 1007 for an invalid state or a native player that is not open. Native callbacks
 * may arrive on engine threads, so the fields those callbacks read are volatile or are read under
 * mPlayerLock. The expected order of calls is setDataSource, prepareAsync, setSurface, start, then
 * stop and release.
 */
public class QHVCPlayer implements PlayerCallback, IQHVCPlayerAdvanced {
    /**
     * Created lazily by setDataSource under a double-checked lock on NetHelper.class. It stays
     * null until a source is set, and every user checks it for null before calling it.
     */
    NetHelper mNetHelper;


    /**
     * 播放的对象Tag，用于区分日志中输出播放信息的是哪个对象
     */
    String mObjTag = "";

    /** 播放结束回调是否执行**/
    private volatile boolean isPlayComplete;

    /**
     * Passed together with decryptType to setDecryptKey right after a native player opens, and
     * only when it is non-empty. It comes from the "decrypt_key" option.
     */
    private String decryptKey;
 //播放器id,一个播放器对应一个id
    PlayerControl mPlayerControl;
 // 该对象日志增加　[mObjTag] 标识，区分多路场景

    volatile int mCurrentState = 0;

    /**
     * The last non-null SurfaceTexture given to setSurface. snapshot re-applies it after forcing
     * the swap surface, and a paused snapshot hands it to onFrameAvailable so that a frame is
     * produced. stop and useSwapSurface clear it.
     */
    private SurfaceTexture mSurfaceTextCache;
 // 播放器运行状态

    final ReentrantLock mPlayerLock = new ReentrantLock();


    /**
     * 当前的渲染控件
     */
    ILiveCloudDisplay mCurrentDisplay;

    /**
     * Once true, setSurface sends frames through mSurfaceTextureEGLSurface rather than through a
     * Surface that wraps the app's texture. stop and release reset it to false.
     */
    private boolean mUseSwapSurface;
  //画面显示控制
    SurfaceTextureEGLSurface mSurfaceTextureEGLSurface;


    /**
     * 用户本次播放的sessionId
     */
    String mSessionId;

    /**
     * Id of the open native player, returned by openLivePlayer, openHls or openVideoUrl. A value
     * of 0 means that no native player is open, and most control methods then return 1007.
     * getHandle casts it to int for the listeners.
     */
    long mPlayerId = 0L;


    /**
     * Default endpoint for scheduling requests. The "scheduleUrl" option can replace it, and
     * getScheduleUrl keeps only its path when a server system property is set.
     */
    private String mScheduleUrl = "http://g2.live.example/";

    /**
     * prepareAsync sets this to 2 when the writeStream option is 1 and to 8 otherwise. start()
     * opens the relay player through relayPlay only when the value is 2.
     */
    int mReturnProto = 8;


    /**
     * Codec name sent with the scheduling request. The "schedule_encode_type" option accepts only
     * "h264" or "h265" and ignores any other string.
     */
    private String mScheduleEncodeType = "h265";

    /**
     * 播放器设置
     */
    private PlayerSettings mPlayerSettings = null;

    /**
     * Holds the flags that checkIfStartNativeEngine and handler message 112 combine to decide when
     * to send onPrepared and when to ask the app for a surface.
     */
    PreStartStatus mPreStartStatus;


    private String mStreamType = "all";


    /**
     * Requested decode mode, where 11 asks for hardware decoding and 10 for software. setUseHw
     * enables hardware flags only when the value is 11, and getDecoderMode reports the native
     * control's actual choice once a control exists.
     */
    private int mDecodeMode = 10;


    /**
     * 渲染模式
     * */
    private int mRenderMode = 0;
   //画面显示模式
    private int mPlayMode = 1;


    /**
     * Preview limit handed to setPreviewDuration after the player opens, but only when it is
     * greater than 0. setDataSource accepts the option only for live play.
     */
    private int previewDurationMillis = 0;
  //播放模式
    private boolean mMute = false;

    /**
     * The value -1 means not configured, and setTransport is then skipped. The option accepts only
     * 0 or 1. Only the live paths, relayPlay and rtmpLive, apply it.
     */
    private int mTransportProtocol = -1;
  //会话id

    boolean mInBackground = false;

    /**
     * Start position handed to replayProxy when start() opens VOD play. seekTo also overwrites it,
     * so a restart after STOP or COMPLETED resumes from the last seek target instead of the
     * "position" option.
     */
    int mSeekTo = 0;

    /**
     * Sent to openHls as 1 or 0, the final argument of the open call.
     */
    private boolean mSeekToAccurate = false;


    /**
     * Applied with setReferer, but only in the HLS path, replay, and only when non-empty.
     */
    private String mHlsReferer;


    private int decryptType;

    /**
     * When this is 1, prepareAsync selects relay play (mReturnProto 2) and relayPlay passes
     * relay_param_src_outside to openLivePlayer. The app then feeds data through writeStream.
     */
    private int mSrcOutSide;
 // 平均帧率
    // 统计用的变量--结束

    private int mEnableAnalyzeSei;
   //直播源url列表
    private String[] mSourceRids;

    // Source
    private String[] mSource;

    /**
     * Sign string forwarded with the scheduling request in doPrepare.
     */
    private String mSign;

    /**
     * sn
     */
    private String mSn;

    /**
     * 0 is live and 1 is VOD, as tested by isLive and isVod. A different value matches neither, so
     * live-only and VOD-only features are both rejected.
     */
    private int mPlayType;

    /**
     * 通道id
     */
    private String mChannelId;
   //直播源别名列表
    private volatile int mSourceIndex;


    /**
     * snapshot sets this to true when it forces the swap surface while the player is PAUSED.
     */
    AtomicBoolean mSnapPausing;

    /**
     * snapshot sets this to true whenever it has to switch the display to the swap surface before
     * it can take a frame.
     */
    AtomicBoolean mSnapSwithSurface;


    //播放器接口实现
    private ListenerInfo mListenerInfo;


    /**
     * 播放时长相关监控数据
     */
    QHVCPlayMonitor mPlayMonitor;


    /**
     * Common body of the setDataSource overloads. It returns 1006 when a source is already set
     * (mSn non-empty), when sn is empty or when channelId is empty. Otherwise it stores the
     * identity fields, creates NetHelper and parses options. Each option is read only when its
     * value has the expected boxed type, and a value of the wrong type is ignored. On success the
     * state becomes IDLE (1).
     */
    private int setDataSource(int playType, @Nullable String rid, @NonNull String sn,
                              @NonNull String channelId, @NonNull String sign,
                              @Nullable Map<String, Object> options) {
        PlayerLogger.i("QHVCPlayer", mObjTag, "[setDataSource] sn=" + sn + " playType=" + playTypeStr(playType));
        // A non-empty mSn marks the player as already having a source, so a second setDataSource
        // is refused instead of replacing the stream.
        if(!TextUtils.isEmpty(mSn)){
            PlayerLogger.e("QHVCPlayer", mObjTag, "[setDataSource] cannot call many times!");
            return 1006;
        }
        if(TextUtils.isEmpty(sn)){
            PlayerLogger.e("QHVCPlayer", mObjTag, "[setDataSource] sn is empty!!!");
            return 1006;
        }
        // mPlayType decides whether prepareAsync needs scheduling. VOD (1) marks the schedule as
        // already done here, so checkIfStartNativeEngine waits only for prepareAsync.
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
        // Double-checked creation on the class monitor. The object is built once per player even
        // when two threads set data sources at the same time.
        if (mNetHelper == null) {
            synchronized (NetHelper.class) {
                if (mNetHelper == null)
                    mNetHelper = new NetHelper();
            }
        }
        // NetHelper needs a rid together with the url before getCacheDuration can query the local
        // server. A null or empty rid leaves it unset.
        if(!TextUtils.isEmpty(rid)) {
            mNetHelper.setDataSource(rid, sn);
        }

        // A null or empty map keeps every default. Keys that appear but fail their range checks
        // log a warning or are dropped silently, and they never fail the call.
        if(options != null && !options.isEmpty()) {
            PlayerLogger.i("QHVCPlayer", mObjTag, options.toString());
            Object pos = options.get("position");
            if (pos != null && pos instanceof Integer) {
                // A start position makes sense only for VOD. With live play the value is logged as
                // invalid and mSeekTo stays 0.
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
                // Only render modes 0, 1 and 2 are accepted. getTransformMatrix treats 0 as fit, 1
                // as crop and the rest as fill. Any other value keeps the previous mode.
                int mode = (int) renderMode;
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
                if (playType == 0) {
                    previewDurationMillis = (int) previewDuration;
                } else {
                    PlayerLogger.e("QHVCPlayer", mObjTag, "set data source. option preview duration invalid!");
                }
            }

            // Any Integer other than 10 asks for mode 11. setDecoderMode may still fall back to
            // 10; for example, a request of 11 with hardware decoding disabled in the player
            // settings stores 10.
            Object decodeMode = options.get("decodeMode");
            if (decodeMode != null && decodeMode instanceof Integer) {
                if((int)decodeMode == 10){
                    setDecoderMode(10);
                }else{
                    setDecoderMode(11);
                }
            }

            Object force_p2p = options.get("force_p2p");
            if (force_p2p != null) {
                PlayerLogger.w("QHVCPlayer", mObjTag, "force_p2p not support");
            }

            Object analyzeDuration = options.get("max_analyze_duration");
            if (analyzeDuration != null && analyzeDuration instanceof Integer) {
                // The max_analyze_duration option reaches the engine only through mPlayerSettings,
                // so it is dropped when no settings object exists.
                if (mPlayerSettings != null) {
                    mPlayerSettings.setMax_analyze_duration((int) analyzeDuration);
                }
            }

            // A non-empty sessionId option replaces any earlier one. Without it prepareAsync
            // generates an MD5-based id.
            Object sessionId = options.get("sessionId");
            if (sessionId != null && sessionId instanceof String) {
                String id = (String) sessionId;
                if (!TextUtils.isEmpty(id)) {
                    mSessionId = id;
                }
            }

            // Transport values other than 0 or 1 are logged and ignored, which leaves -1 in place
            // so setTransport is not called.
            Object transport_protocol = options.get("transport_protocol");
            if(transport_protocol != null && transport_protocol instanceof Integer){
                Integer transport = (Integer) transport_protocol;
                if(transport == 0 || transport == 1) {
                    mTransportProtocol = transport;
                }else{
                    PlayerLogger.w("QHVCPlayer", "transport protocol invalid");
                }
            }

            Object schedule_encode_type = options.get("schedule_encode_type");
            if (schedule_encode_type != null && schedule_encode_type instanceof String) {
                String value = (String) schedule_encode_type;
                if (TextUtils.equals(value, "h264") || TextUtils.equals(value, "h265")) {
                    mScheduleEncodeType = value;
                }
            }

            // writeStream 1 turns on app-fed relay play in prepareAsync. Values other than 0 or 1
            // are logged and ignored.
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

            // Stored as 1 or 0 because enableAnalyzeSei in the open paths takes an int flag.
            Object enableAnalyzeSei = options.get("enableAnalyzeSei");
            if (enableAnalyzeSei != null  && enableAnalyzeSei instanceof Boolean) {
                boolean value = (boolean) enableAnalyzeSei;
                mEnableAnalyzeSei = Boolean.valueOf(value)?1:0;
            }
        }

        // IDLE (1) is not enough for start(), which rejects states at or below 1. prepareAsync
        // must move the player to PREPARING (2) first.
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


    /**
     * Multi-source VOD entry used for resolution switching. rids and sources are parallel arrays
     * of equal length, and defaultIndex picks the first source to play. For example, three sources
     * with defaultIndex 3 fails with 1006. The arrays are kept for switchResolutionImpl and
     * switchResolutionDoImpl.
     */
    @Override
    public int setDataSource(int playType, @Nullable String[] rids,
                             @NonNull String[] sources, int defaultIndex,
                             @NonNull String sn, @NonNull String sign,
                             @Nullable Map<String, Object> options) {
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

        // This duplicate check runs before the arrays are stored, so a refused second call leaves
        // the current source lists untouched.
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

        // The chosen source becomes mSn, which is the play address prepareAsync uses for VOD, and
        // the sn argument is passed on as the channel id.
        int code = setDataSource(playType, rids[defaultIndex], sources[defaultIndex], sn, sign, options);
        // The play monitor records the initial index and the whole source list even when the inner
        // call returned an error code.
        if(mPlayMonitor != null) mPlayMonitor.stat(QHVCPlayMonitor.STAT_DATA_SOURCE, defaultIndex, 0, sources);
        return code;
    }


    /**
     * Records the state and logs its name. The codes are 0 UNINIT, 1 IDLE, 2 PREPARING, 3 PLAYING,
     * 4 PAUSED, 5 STOP, 6 COMPLETED and -1 ERROR. There is no check on transitions, so any caller
     * may set any code.
     */
    final void setCurState(int state) {
        mCurrentState = state;

        String desc = "UNINIT";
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


    /**
     * Returns true once a capture has been started; the bitmap or the error reaches the listener
     * later. The player must be PLAYING or PAUSED. A TextureView display is read directly, and any
     * other display is captured through the EGL swap surface, which this method forces on if
     * needed.
     */
    @Override
    public boolean snapshot(final QHVCSnapshotListener listener) {
        PlayerLogger.i("QHVCPlayer", mObjTag , "snapshot listener=" + listener);
        if(listener == null) return false;

        // In any other state the listener gets error 1007 at once and the method returns false.
        if(mCurrentState != 3 && mCurrentState != 4){
            PlayerLogger.i("QHVCPlayer", mObjTag , "snapshot state=" + mCurrentState);
            listener.onError(1007, "当前播放器状态无效");
            return false;
        }
        // The TextureView path returns false when the display is of another type or when getBitmap
        // yields null, and the method then falls through to the swap surface.
        if(snapshotWithTextureView(listener)) return true;

        Runnable task = new Runnable() {
            @Override
            public void run() {
                snapshotWithSwapSurface(listener);
            }
        };

        // When the swap surface is not active, the display has to be rebuilt around an EGL surface
        // first so that it can hand back a frame.
        if(mUseSwapSurface && mSurfaceTextureEGLSurface != null){
            task.run();
        }else {
            PlayerLogger.i("QHVCPlayer", mObjTag , "snapshot egl_surface swap surface not valid");
            mSnapSwithSurface.set(true);
            // The texture is saved before useSwapSurface, because useSwapSurface clears
            // mSurfaceTextCache. It is then re-applied with mUseSwapSurface already true, which
            // makes setSurface create the EGL surface on it.
            SurfaceTexture textureCache = mSurfaceTextCache;
            useSwapSurface("snapshot", null);
            if(textureCache != null) setSurface("snapshot", textureCache);
            // While paused no new frame arrives, and snapshotWithSwapSurface will trigger one with
            // onFrameAvailable.
            if(mCurrentState == 4) mSnapPausing.set(true);
            task.run();
        }

        return true;
    }


    /**
     * Returns the input bitmap unchanged when rotate is 0. Otherwise it builds a rotated copy and
     * recycles the source bitmap whenever createBitmap returned a different object. For example,
     * rotating a 720x1280 bitmap by 90 degrees gives 1280x720.
     */
    private Bitmap rotaingBitmap(int rotate, Bitmap bitmap){
        if(rotate == 0) return bitmap;
        PlayerLogger.i("QHVCPlayer", mObjTag , "rotaing bitmap. rotate=" + rotate);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        // The source is recycled only after the copy exists. Callers must use the returned bitmap
        // and not the one they passed in.
        if(newBitmap!=bitmap && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return newBitmap;
    }


    /**
     * Captures from a TextureView display at the video size. The result goes through postMsg, so
     * onSuccess runs on the event handler's looper. If no event handler exists the post does
     * nothing, even though true is returned.
     */
    private boolean snapshotWithTextureView(final QHVCSnapshotListener listener){
        if(mCurrentDisplay != null && mCurrentDisplay instanceof TextureView) {
            int width = videoWidth;
            int height = videoHeight;
            int rotate = getPropertyRotate();
            PlayerLogger.i("QHVCPlayer", mObjTag , "snapshot video source rotate=" + rotate);
            // For 90 or 270 degrees the capture size is swapped, and the bitmap is then rotated by
            // the same angle. For example, a 1280x720 video with rotate 90 requests 720x1280, and
            // the rotation turns it back into 1280x720.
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
                // Delivery is deferred to the handler so the listener never runs inside this call,
                // whatever thread called snapshot.
                postMsg(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(output);
                    }
                });
                return true;
            }
        }
        return  false;
    }


    /**
     * Swap-surface capture. The state is checked again because this can run after snapshot has
     * switched surfaces. The EGL surface answers the listener itself. Without an EGL surface the
     * listener gets error 1007 with a null message.
     */
    final void snapshotWithSwapSurface(final QHVCSnapshotListener listener){
        if(mCurrentState != 3 && mCurrentState != 4){
            PlayerLogger.i("QHVCPlayer", mObjTag , "snapshot egl_surface state=" + mCurrentState);
            listener.onError(1007, "当前播放器状态无效");
            return ;
        }

        if(mSurfaceTextureEGLSurface != null) {
            // The EGL surface answers the listener with the next rendered frame.
            mSurfaceTextureEGLSurface.snapshot(listener);

            // a paused player renders no new frame, so trigger one for the snapshot
            if(mCurrentState == 4) {
                mSurfaceTextureEGLSurface.onFrameAvailable(mSurfaceTextCache);
            }

        }else {
            PlayerLogger.i("QHVCPlayer", mObjTag , "snapshot egl_surface not support");
            listener.onError(1007, null);
        }
    }


    /**
     * Starts from software (10) and keeps the requested mode only when the player settings enable
     * hardware decoding and the device allows hardware decoding for at least one of h264 and h265.
     */
    final void setDecoderMode(int mode){
        mDecodeMode = 10;
        if(mPlayerSettings!=null && mPlayerSettings.getUse_hw_decode() == 1){
            int h264 = GPWebrtcSettings.getInstance().getEnableLiveHwDecodeH264();
            int h265 = GPWebrtcSettings.getInstance().getEnableLiveHwDecodeH265();
            // Either codec flag is enough. setUseHw later decides per codec which hardware decoder
            // bits are actually set.
            if(h264 != 0 || h265 != 0) {
                mDecodeMode = mode;
            }
        }
    }


    /**
     * Once a native control exists, its real hardware flag decides the answer (1 gives 11,
     * anything else gives 10). The requested mDecodeMode is returned only before that.
     */
    @Override
    public int getDecoderMode(){
        mPlayerLock.lock();
        try {
            if (mPlayerControl != null) {
                return mPlayerControl.getUseHwDecoder() == 1 ? 11
                        : 10;
            }
        } finally {
            mPlayerLock.unlock();
        }
        return mDecodeMode;
    }


    /**
     * Pushes mPlayMode to the open native player and returns 1007 when no player is open. Callers
     * pass mPlayMode, and the field is what gets applied.
     */
    private int setPlayMode(int mode){
        PlayerLogger.i("QHVCPlayer", mObjTag, "setPlayMode mode=" + mode);
        int code = 0;
        mPlayerLock.lock();
        try {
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


    /**
     * Records the background flag and forwards it to the native player, then reports the change to
     * Stats for the session. The flag is applied even when 1007 is returned because no session id
     * exists. With no open player nothing changes and 1007 is returned.
     */
    @Override
    public int disableRender(boolean disable){
        PlayerLogger.i("QHVCPlayer", mObjTag, "disableRender=" + disable);
        mPlayerLock.lock();
        try {
            if (mPlayerControl != null && mPlayerId != 0) {
                mInBackground = disable;
                mPlayerControl.setInBackground(disable);
                // Stats events are keyed by session id, so without one the change cannot be
                // reported and the call counts as failed.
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


    /**
     * Checks authorization, then either resumes a paused VOD player or opens the native player for
     * a prepared, stopped or completed one. It returns 0 even when no open took place, for example
     * when the state is already PLAYING.
     */
    @Override
    public int start() {
        PlayerLogger.i("QHVCPlayer", mObjTag, "play start");
        QHVCAppAuth appAuth = QHVCAppAuth.getInstance();
        int authStatus = appAuth.getAuthStatus();
        // An auth status other than 1 is forwarded to the error listener as error 1011 with the
        // status as its extra, and nothing is opened.
        if( authStatus != 1){
            PlayerLogger.e("QHVCPlayer", mObjTag, "QHVCPlayer auth fail! errCode=" + authStatus);
            mListenerInfo.onErrorSafeCall(1011, authStatus);
            return 1011;
        }

        // Clearing this ends the surface-query loop of message 112 and stops
        // checkIfStartNativeEngine from asking the app for a surface again.
        mPreStartStatus.isNeedStartNativeEngine = false;
        isPlayComplete = false;
        // PAUSED is reachable for VOD through pause(), and switchResolutionDoImpl sets it before
        // calling start(). Here pause(0) resumes playback and the state returns to PLAYING.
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
            // UNINIT (0), IDLE (1) and ERROR (-1) are rejected, so prepareAsync must have run and
            // no error may be pending.
            if (mCurrentState <= 1) {
                return 1007;
            }

            // Creates the control if needed and refreshes its identity fields before any open call
            // uses it.
            initPlayerControl(mPlayType);
            mPlayerLock.lock();
            try {
                if (mPlayerControl != null) {
                    // A restart after STOP or COMPLETED goes back through PREPARING, so the open
                    // path below runs again on the reused control.
                    if(mCurrentState == 5 || mCurrentState == 6) {
                        setCurState(2);
                    }
                    if(mCurrentState == 2) {
                        // Relay play wins first, regardless of the play type. Otherwise VOD opens
                        // HLS at mSeekTo and live opens the address directly.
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


    private static final String TAG = "QHVCPlayer";

    // wakelock
    private PowerManager.WakeLock mWakeLock;

    /**
     * When true, initPlayerControl takes a SCREEN_BRIGHT wake lock on each start, and release lets
     * it go again.
     */
    private boolean mScreenOnWhilePlaying;

    /**
     * 播放地址，可以是播放门户，拉流地址
     */
    String mPlayUrl;


    /**
     * Application context when one is available, as set in the constructor. It is used for package
     * info, the power service and codec plugin checks.
     */
    private Context mContext;
 //播放设置，缓冲和解码等参数
    private QHVCSdkConfig mConfig;


    /**
     * Process-wide flags set by message -800 when the failing codec was h264 or hevc. From then on
     * setUseHw leaves that codec's hardware bit clear for every player in the process.
     */
    private static boolean m264HwDecodeFailed = false;

    private static boolean m265HwDecodeFailed = false;

    //硬解标记
    volatile boolean mHwDecode = false;

    /**
     * Passed unchanged to setUseHwDecoderPriority along with the hardware-decode bitmask.
     */
    private int mHwDecodeType = 1;

    /** 是否为hevc播放**/
    int mIsHevc = 0;

    /** hevc播放是否失败**/
    boolean mFailedHevcplayback = false;

    /**
     * Every display ever passed to setDisplay, compared by identity in find. A display already in
     * the list is made current again without setHandle being called.
     */
    private LinkedList<ILiveCloudDisplay> mDisplayList;

    /**
     * addToGroup before a control exists sets this and stores mGroup. setPlayerId then replays the
     * call once a player opens.
     */
    private boolean mAddToGroup = false;

    private int mGroup = 0;


    /** 是否需要重新设置display**/
    private boolean firstSetDisplay;

    /** 是否已启动渲染**/
    private boolean mFirstFrame;

    /**
     * Task that checks seamless-switch fill every second after replay starts. initTimer creates it
     * and unInitTimer cancels it.
     */
    private TimerTask mTimerTask;

    private Timer mTimer;


    /** 仅有音频播放 **/
    private volatile boolean onlyAudioPlay;

    /**
     * Read by the timer task: once fill passes 10 percent and audio-only mode ends, the held
     * video-ready message is replayed only if this is set.
     */
    private volatile boolean videoReadyMsgReceive;

    /** 接收到audio_is_ready回调**/
    private volatile boolean audioReadyMsgReceive;


    /**
     * Surface given to the engine. In the direct path it wraps the app's SurfaceTexture. Its
     * presence also tells checkIfStartNativeEngine and message 112 that a surface exists. stop
     * releases it.
     */
    Surface mSurfaceRead;

    /**
     * Last texture passed to setSurface, used so that repeated null textures are ignored.
     */
    private SurfaceTexture mSurfaceTextureCheck;


    /**
     * When set, release and finalize quit the handler's looper, provided it is not the main
     * looper.
     */
    private HandlerThread mHandlerThread;


    /**
     * 主线程msg统一处理event
     */
    EventHandler mEventHandler;

    /**
     * Guards mEventHandler. Every send, post and remove helper takes it, so none can race with
     * release clearing the handler.
     */
    private final ReentrantLock mHandlerLock = new ReentrantLock();


    /**
     * Runs right after each native open. Under mPlayerLock it pushes mute, hardware decode, codec
     * choices and stream type, then records the id. Outside the lock it binds a display that was
     * set before the open, reapplies the background flag, replays a pending addToGroup and sets
     * the play mode. replay and rtmpLive call it even when the open returned 0.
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
            // setUseHw runs before mPlayerId is updated because it takes the control and the
            // session id explicitly and does not depend on the id.
            setUseHw(mPlayerControl, mSessionId);
            mPlayerId = playerId;
            // Both codec setters return at once for a 0 id, so a failed open skips them.
            setUseQy265dec(mPlayerControl, mPlayerId, false);
            setUseLent265dec(mPlayerControl, mPlayerId, true);
            mPlayerControl.setStreamType(cStreamType());
        } finally {
            mPlayerLock.unlock();
        }

        // setDisplay before the open had no id to bind, and firstSetDisplay remembers that. The
        // display receives the handle now, a single time.
        if (firstSetDisplay) {
            if (mCurrentDisplay != null) {
                mCurrentDisplay.setHandle(mPlayerId);
            }
            firstSetDisplay = false;
        }
        try {
            // disableRender may return 1007 (no session id); only an IllegalStateException is
            // caught and logged here.
            disableRender(mInBackground);
        } catch (IllegalStateException e) {
            Logger.e(TAG, e.getMessage());
        }
        // The group request stored while no control existed is applied once, and the flag is
        // cleared first so it is not repeated.
        if (mAddToGroup) {
            mAddToGroup = false;
            addToGroup(mGroup);
        }
        setPlayMode(mPlayMode);
    }


    /**
     * Builds the hardware-decode bitmask, with bit 0 for h264 and bit 1 for h265, sets mHwDecode
     * from it and hands it to the native control. For example, in mode 11 with both codecs allowed
     * but an earlier h265 failure, the mask is 0b1. In mode 10 the mask stays 0.
     */
    private void setUseHw(PlayerControl playerControl, String sessionId) {
        String packageName = "";
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            packageName = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        PlayerLogger.d(TAG, mObjTag, "packageName=" + packageName);

        // Each bit needs mode 11, the device flag from GPWebrtcSettings and no earlier failure of
        // that codec in this process.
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
        // With no control, neither the stat nor mHwDecode changes. The flag is recorded only when
        // the native side actually receives it.
        if (playerControl != null) {
            if (!TextUtils.isEmpty(sessionId)) {
                String hwStr = (b_hwdecode != 0) ? "1" : "0";
                Stats.notifyCommonStat(sessionId, "decodemd", 402, 0, "b_hwdecode=" + hwStr);
            }

            // mHwDecode blocks resolution switching in switchResolutionImpl and in the auto-switch
            // checks, and it is reported as "hw" in the session stats.
            mHwDecode = (b_hwdecode != 0);
            playerControl.setUseHwDecoderPriority(b_hwdecode, mHwDecodeType, packageName);
        }
    }


    /**
     * Opens the relay live player. On success it sends info 2000/20001 through message 105,
     * configures the player, registers this object as the callback and starts the stream. A 0 id
     * sets ERROR and posts error 1002/10005 through message 106.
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
                // With app-fed data (writeStream option 1) the open call gets
                // relay_param_src_outside=1. Otherwise the params map stays null.
                if (mSrcOutSide == 1) {
                    param = new HashMap<String, Object>();
                    param.put("relay_param_src_outside", 1);
                }
                // Start time, end time and the HEVC flag are passed as 0, 0 and mIsHevc.
                playerId = mPlayerControl.openLivePlayer(start_time, end_time, mIsHevc, param);
                // Only a non-zero id is configured. Every later call takes this id or relies on
                // the control having a player open.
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
                    // The callback is registered before startLive, so messages produced while the
                    // stream starts already reach onPlayerMsg.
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

                    // When an OnPacketListener is set, startLive asks the engine for packet
                    // callbacks, which then arrive at onPacketCallBack.
                    Map<String, Object> params = null;
                    if (mListenerInfo.onPacketListener != null) {
                        params = new HashMap<String, Object>();
                        params.put("start_live_param_set_packet_callback", 1);
                    }

                    mPlayerControl.startLive(params);
                } else {
                    // The state is set before the error is queued, so the listener already sees
                    // ERROR when message 106 is handled.
                    setCurState(-1);
                    /* 通知应用 */
                    sendMsg(106, 1002, 10005);
                }
            }
        } finally {
            mPlayerLock.unlock();
        }
    }


    /**
     * Before opening VOD play, looks up the p2p vendor for mSn through NetHelper and, when one is
     * found, adds it as p2p_key to the session's stats. It then opens at the given position.
     */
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

        // The seamless-switch timer starts before the open so its first check can run while the
        // HLS player is still buffering.
        initTimer();

        mPlayerLock.lock();
        try {
            if (mPlayerControl != null) {
                // Opens mPlayUrl at the given position. The accurate-seek option becomes the final
                // 1/0 argument.
                long playerId = mPlayerControl.openHls(mPlayUrl, 1, seekTo, true, mSeekToAccurate ? 1 : 0);
                // setPlayerId runs even for a 0 id. The codec setters skip it, but the play mode
                // and the display binding are still attempted.
                setPlayerId(playerId);
                if (mPlayerSettings != null) {
                    mPlayerControl.playerSetting(mPlayerSettings);
                }
                // The callback is registered whether or not the open succeeded. Only the per-id
                // settings and startLive below need a valid id.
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
            // Any exception from the native calls is logged and dropped. The state stays PREPARING
            // and no error listener is called from here.
            PlayerLogger.e(TAG, e.getMessage());
        } finally {
            mPlayerLock.unlock();
        }
    }


    /**
     * Creates the timer and, once, a task that runs every 1000 ms from time 0. Under mPlayerLock
     * each run asks scrollPrevTsData for a fill percentage. At or below 10 it only logs, so a
     * reading of 8 waits for the next second. Above 10, for example 11, it replays any held ready
     * message, sends message 113, cancels itself and starts rendering.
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
                            // The check interval comes from the engine parameter block, and the
                            // final argument 1 is part of this call's fixed contract.
                            int fillPer = mPlayerControl.scrollPrevTsData(null,
                                    IPlayerParam.ValueBlock.hls_seamless_switch_check_interval, 1);
                            // Ten percent is the threshold. Readings at or below it keep the timer
                            // running.
                            if (fillPer > 10) {
                                // In audio-only mode the held video-ready message is replayed
                                // after the flag is cleared. Otherwise a held audio-ready message
                                // is replayed.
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
                                // The event handler has no case for 113, so the message is dropped
                                // there.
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

            // scheduleAtFixedRate throws when the timer was already cancelled. The exception is
            // logged and the task is left unscheduled.
            try {
                mTimer.scheduleAtFixedRate(mTimerTask, 0L, 1000L);
            } catch (Exception e){
                /* IllegalStateException */
                Logger.w(TAG, mObjTag, "initTimer scheduleAtFixedRate exception = " + e.getMessage());
            }
        }
    }


    /**
     * Can be called when no timer exists. Both fields end up null, so the next initTimer builds a
     * fresh timer and task.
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
     * Opens live play from mPlayUrl. Unlike relayPlay it sends the start info and calls
     * setPlayerId before checking the result. When the id is 0, no further setup happens and no
     * error is sent from here.
     */
    private void rtmpLive() {
        PlayerLogger.i(TAG, mObjTag, "rtmpLive");
        mPlayerLock.lock();
        try {
            if (mPlayerControl != null) {
                /* ret 为playerID*/
                long ret = mPlayerControl.openVideoUrl(mPlayUrl);
                // The value returned by openVideoUrl is the player id, as noted above.
                PlayerLogger.i(TAG, mObjTag, "openVideoUrl playerId : " + ret);
                /* 发送开启事件 */
                sendMsg(105, 2000, 20001);
                setPlayerId(ret);
                if (mPlayerSettings != null) {
                    mPlayerControl.playerSetting(mPlayerSettings);
                }

                mPlayerControl.setCallback(QHVCPlayer.this);

                // Decryption, preview limit, transport, SEI, surface and startLive need a non-zero
                // id.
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


    /**
     * Creates the PlayerControl on first use and reuses it across stop/start cycles, pushing the
     * user, channel, sn and session ids each time. If screen-on was requested it acquires a
     * SCREEN_BRIGHT wake lock once. Exceptions, for example from the power service, are logged and
     * do not fail start().
     */
    @SuppressLint("Wakelock")
    private void initPlayerControl(int playType) {
        PlayerLogger.i(TAG, mObjTag, "initPlayerControl playType=" + playTypeStr(playType));
        mPlayerLock.lock();
        try {
            // release sets mPlayerControl to null, so a start after release would build a new
            // control.
            if (mPlayerControl == null) {
                mPlayerControl = new PlayerControl();
            }
            mPlayerControl.setUid(mConfig.getUserId());
            mPlayerControl.setCid(mChannelId);
            mPlayerControl.setSN(mSn);
            mPlayerControl.setSid(mSessionId);

            // The wake lock is created once per player and acquired only when it is not already
            // held, so repeated starts do not stack acquisitions.
            if (mScreenOnWhilePlaying) {
                if (mWakeLock == null) {
                    mWakeLock = ((PowerManager) mContext.getSystemService(Context.POWER_SERVICE))
                            .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getClass().getName());
                }
                if (!mWakeLock.isHeld()) {
                    mWakeLock.acquire();
                }
            }
        } catch (Exception e) {
            PlayerLogger.e(TAG, e.getMessage());
        } finally {
            mPlayerLock.unlock();
        }
    }


    /**
     * Repeats release's handler teardown so a player that is collected without release still
     * clears its queued messages and quits its own looper.
     */
    @Override
    protected void finalize() {
        mHandlerLock.lock();
        try {
            if (mEventHandler != null) {
                mEventHandler.removeCallbacksAndMessages(null);
                if (mHandlerThread != null) {
                    Looper looper = mEventHandler.getLooper();
                    // The main looper is never quit; only a looper owned by mHandlerThread is.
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


    /**
     * Stops playback but keeps the PlayerControl, so start() can reopen it. It closes the native
     * player with the given motive, resets the ready flags and the display binding, releases both
     * surfaces and aborts any resolution switch with code -5. It returns 0 in every case.
     */
    @Override
    public int stop(int motive) {
        PlayerLogger.i(TAG, mObjTag, "QHVCPlayer stop. playerId = " + mPlayerId);
        // STOP is set first, so setSurface ignores textures and writeStream rejects data while the
        // teardown runs.
        setCurState(5);
        mFailedHevcplayback = false;

        // The seamless-switch timer takes mPlayerLock too, so it is cancelled before the native
        // close.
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

        // The ready flags are cleared so that the next open does not replay audio-ready or
        // video-ready messages from this play.
        onlyAudioPlay = false;
        audioReadyMsgReceive = false;
        videoReadyMsgReceive = false;

        // With firstSetDisplay true, the next setPlayerId binds the current display to the new
        // player id.
        firstSetDisplay = true;

        mFirstFrame = false;

        mPlayerId = 0;
        // Locks the player's monitor, the same lock that setSurface, useSwapSurface and
        // setSurfaceViewport hold, so the surfaces are not released while one of them is using
        // them.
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
        // Code -5 marks the stop as the reason. The call does nothing when no switch is running.
        switchResolutionStopInternal(-5);
        PlayerLogger.i(TAG, mObjTag, "QHVCPlayer stop end");
        return 0;
    }


    /**
     * Applies the group only when the settings' open_addgroup flag is 1. Without a control the
     * request is stored and replayed by setPlayerId. It returns 0 in every case.
     */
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
                // With no player settings, isOpen stays 0 and the group request is dropped, not
                // deferred.
                if (isOpen == 1) {
                    PlayerLogger.i(TAG, mObjTag, "do addToGroup=" + group);
                    mPlayerControl.addToGroup(group);
                }
            } else {
                // The stored request keeps only the most recent group number.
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


    /**
     * Makes a display current. The first display is bound now when a player id exists, and
     * otherwise later through firstSetDisplay. On a switch the old display stops rendering and the
     * new one starts only if a first frame was already shown. The current display passed again
     * does nothing, and a null display is ignored.
     */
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
        // The first display is added to the history list as well, so later switches back to it
        // count as known.
        if (mCurrentDisplay == null) {
            if (!find(display)) {
                mDisplayList.add(display);
            }
            mCurrentDisplay = display;
            // With no open player the handle binding waits for setPlayerId.
            if (mPlayerId != 0) {
                mCurrentDisplay.setHandle(mPlayerId);
            } else {
                firstSetDisplay = true;
            }
        } else {
            if (mCurrentDisplay != null) {
                // A known display already received a handle earlier, so only rendering is
                // switched.
                if (find(display)) {
                    if (mCurrentDisplay == display) {
                        return;
                    }
                    mCurrentDisplay.stopRender();
                    mCurrentDisplay = display;
                    // mFirstFrame is set when video became ready. Before that, rendering starts
                    // from message -999 instead.
                    if (mFirstFrame) {
                        mCurrentDisplay.startRender();
                    }
                } else {
                    // A new display is added to the list and bound to the current player id when
                    // one exists.
                    mCurrentDisplay.stopRender();
                    mDisplayList.add(display);
                    mCurrentDisplay = display;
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


    /**
     * Checks by reference whether a display was ever set. Iteration locks the list, the same
     * monitor releaseDisplayList locks, so the list is not cleared mid-scan.
     */
    private boolean find(ILiveCloudDisplay display) {
        boolean exist = false;
        if (mDisplayList != null && mDisplayList.size() > 0) {
            // The list can be cleared by release on another thread, which is why the scan is
            // synchronized.
            synchronized (mDisplayList) {
                for (ILiveCloudDisplay cloudDisplay : mDisplayList) {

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


    /**
     * 统计开始时间
     */
    long mStatBeginTick;


    /**
     * Set at the end of release. setSurface then ignores every later call.
     */
    boolean mReleasePlayer = false;


    /**
     * Delay in seconds passed as the third argument to the scheduling request.
     */
    private int mDelaySecond = 0;


    //缓存的aac缓冲区
    private ByteBuffer mAACByteBuffer = null;


    /**
     * Called on message -500, which reports a finished native recording.
     */
    IQHVCPlayerAdvanced.OnRecordListener mOnRecordListener;

    /**
     * A non-null listener forces the swap-surface path in setSurface and is handed to the EGL
     * surface when it is created.
     */
    private IQHVCPlayerAdvanced.SurfaceRenderListener mSurfaceRenderListener;
   //录制标志

    private int videoWidth;
 //视频宽度
    private int videoHeight;

    /**
     * Sample aspect numerator and denominator from message -991. onPlayerMsg scales the width by
     * them; for example, 720 with 4:3 becomes 720*4/3 = 960.
     */
    private int mSarNum;

    private int mSarDen;

    /** 播放速率 基准1 */
    float mPlayBackRate = 1.0F;

    /**
     * Set by seekTo. When buffering stops, replayStatusUpdate fires onSeekComplete and clears it.
     * While set, the auto-switch checks are skipped.
     */
    private boolean mIsSeek = false;


    // 统计用的变量--开始
    long mAverageBitrate;
   //平均码率,用于stats
    long mAverageFps;
       //平均帧率,用于stats

    Map<String, Object> mMediaInfoMap;
 // 播放源媒体信息，用于stats
    Map<String, Object> mStatsMap;


    /**
     * Starts a play session. It stamps the start time for first-frame timing, makes sure a session
     * id exists and opens stats for it. For live play that needs scheduling it sends the request
     * asynchronously. Otherwise it treats mSn as the play address, enters PREPARING and lets
     * checkIfStartNativeEngine send onPrepared. It returns 0 in every case.
     */
    @Override
    public int prepareAsync() {
        PlayerLogger.i("QHVCPlayer", mObjTag, "prepareAsync");

        mStatBeginTick = System.currentTimeMillis();
        // The generated id is the MD5 of the current time plus a random int, so two prepares in
        // the same millisecond still differ.
        if (TextUtils.isEmpty(mSessionId)) {
            mSessionId = MD5.encryptMD5(String.valueOf(System.currentTimeMillis()) + String.valueOf(new Random().nextInt()));
        }
        // The first id is kept as mSessionIdInitValue, so resumePlay derives its id from it and
        // the resolution manager receives it.
        statsSessionStart(mSessionIdInitValue = mSessionId);

        // In the schedule path the state remains IDLE here, and onPrepared is sent only after the
        // schedule callback moves things on.
        if (isNeedSchedule()) {
            mPreStartStatus.isCallPrepareAsync = true;
            doPrepare(0);
        } else {
            PlayerLogger.d("QHVCPlayer", mObjTag,"isNeedSchedule not mCallback");
            // VOD and live that needs no scheduling both play the sn string directly.
            mPlayUrl = mSn;
            // App-fed data needs the relay path (proto 2). Every other case uses proto 8, which
            // start() opens through HLS for VOD or openVideoUrl for live.
            if(mSrcOutSide == 1) {
                mReturnProto = 2;
            } else {
                mReturnProto = 8;
            }
            setCurState(2);

            // Both preconditions for onPrepared are now true, so checkIfStartNativeEngine can
            // notify right away.
            mPreStartStatus.isScheduleSuc = true;
            mPreStartStatus.isCallPrepareAsync = true;
            checkIfStartNativeEngine("prepareAsync");
        }
        return 0;
    }


    /**
     * 设置了应用服务器地址（系统属性 media.server.url，同 http/ApiUrls）时，调度请求发往该服务器的同一路径；
     * 否则用 mScheduleUrl
     */
    private String getScheduleUrl() {
        // An empty or missing property keeps the configured URL unchanged.
        String server = System.getProperty(ApiUrls.PROPERTY_SERVER_URL);
        if (server == null || server.length() == 0) {
            return mScheduleUrl;
        }
        // The trailing slash is removed so that the path appended below starts with exactly one
        // slash.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        // Only the raw path of mScheduleUrl is kept. For example, a path of "/a/b" yields server +
        // "/a/b", and an empty path yields server + "/".
        String path = java.net.URI.create(mScheduleUrl).getRawPath();
        return path == null || path.length() == 0 ? server + "/" : server + path;
    }

    /**
     * Sends the asynchronous schedule request for this session, with quality fixed to "sd". The
     * QHVCPlayerScheduleCallback it gets holds this player.
     */
    private void doPrepare(int i) {
        Schedule.scheduleDoscheduling(mSessionId, getScheduleUrl(), mDelaySecond, "0", null, 0, 1, null, null, mSign,
                mScheduleEncodeType, "sd", mStreamType, new QHVCPlayerScheduleCallback(this));
    }


    /**
     * VOD never schedules. Live schedules only when an sn exists and Schedule.scheduleIsNecessary
     * says so for it.
     */
    private boolean isNeedSchedule() {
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


    /**
     * Tells only whether the state is PLAYING (3). Buffering inside PLAYING still counts as
     * playing.
     */
    @Override
    public boolean isPlaying() {
        PlayerLogger.d("QHVCPlayer", mObjTag,"isPlaying");
        return mCurrentState == 3;
    }


    /**
     * Pauses VOD play and returns 1007 for live. ERROR, PREPARING, UNINIT, IDLE and STOP are
     * rejected, so PLAYING, PAUSED and COMPLETED are accepted. A paused player is resumed by
     * start(). It returns 0 even when no control exists.
     */
    @Override
    public int pause() {
        PlayerLogger.i("QHVCPlayer", mObjTag,"pause");

        if (isLive()) {
            PlayerLogger.e("QHVCPlayer", mObjTag,"live not support 'pause()'");
            return 1007;
        }
        // COMPLETED is not in this list, so a finished video can still be moved to PAUSED.
        if (mCurrentState == -1 || mCurrentState == 2 || mCurrentState == 0
                || mCurrentState == 1 || mCurrentState == 5) {
            PlayerLogger.e("QHVCPlayer", mObjTag,"[pause] invalid status = " + mCurrentState);
            return 1007;
        }

        boolean res = false;
        mPlayerLock.lock();
        try{
            if (mPlayerControl != null) {
                // The argument -1 pauses; start() passes 0 to resume.
                mPlayerControl.pause(-1);
                setCurState(4);
                res = true;
            }
        } finally {
            mPlayerLock.unlock();
        }
        // A running resolution switch is aborted with code -3 only when the pause actually reached
        // the native player.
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


    /**
     * Seeks VOD play and returns 1007 for live or when the state is ERROR, UNINIT, IDLE or STOP.
     * The target is stored in mSeekTo so a later restart begins there. Success is reported as 0
     * and the result of the native seek is only logged. Seek completion reaches the listener when
     * buffering stops.
     */
    @Override
    public int seekTo(int millis, boolean bKeyFrame) {
        PlayerLogger.i("QHVCPlayer", mObjTag,"seekTo="+millis+" accurate: "+bKeyFrame);
        if (isLive()) {
            PlayerLogger.i("QHVCPlayer", mObjTag,"live not support 'seekTo(int millis)'");
            return 1007;

        }
        // PREPARING is allowed, so a seek can be issued before the first frame.
        if (mCurrentState == -1 || mCurrentState == 0 || mCurrentState == 1 || mCurrentState == 5) {
            PlayerLogger.e("QHVCPlayer", mObjTag,"[seekTo] invalid status = " + mCurrentState);
            return 1007;
        }

        boolean res = false;
        mPlayerLock.lock();
        try {
            if (mPlayerControl != null) {
                // mIsSeek makes the next buffering stop fire onSeekComplete, and it suspends
                // automatic resolution switching in the meantime.
                this.mSeekTo = millis;
                this.mIsSeek = true;
                // seeking after completion resumes playback
                if (mCurrentState == 6) {
                    setCurState(3);
                }
                // Clearing the completion flag lets the next end of the stream notify onCompletion
                // again.
                this.isPlayComplete = false;


                // The second argument is the caller's accurate-seek flag.
                int ret = mPlayerControl.seekTo(millis, bKeyFrame);
                PlayerLogger.i("QHVCPlayer", mObjTag,"seekReturn="+ret);

                res = true;
            }
        } finally {
            mPlayerLock.unlock();
        }

        if (res) {
            if (mPlayMonitor != null) {
                mPlayMonitor.stat(QHVCPlayMonitor.STAT_SEEK, 0, 0, null);
            }

            // A running resolution switch is aborted with code -4, because the position it was
            // prepared for no longer holds.
            switchResolutionStopInternal(-4);
        }
        return res ? 0 : 1007;
    }


    /**
     * Sets the playback rate on an open player and returns 1007 otherwise. The stored rate is also
     * applied again when audio becomes ready, and it scales the skip distance of manual resolution
     * switches.
     */
    @Override
    public int setPlayBackRate(float rate) {
        PlayerLogger.i("QHVCPlayer", mObjTag,"setPlayBackRate"+" rate="+rate);
        boolean res = false;
        mPlayerLock.lock();
        try {
            if (mPlayerControl != null && mPlayerId != 0) {
                this.mPlayBackRate = rate;
                mPlayerControl.setPlayBackRate(rate);
                res = true;
            }
        } finally {
            mPlayerLock.unlock();
        }

        if (res) {

            // A running switch is aborted with code -6 before the rate change is recorded by the
            // monitor.
            switchResolutionStopInternal(-6);

            if (mPlayMonitor != null) {
                mPlayMonitor.stat(QHVCPlayMonitor.STAT_PLAYABCK_RATE, 0, 0, rate);
            }
        }
        return res ? 0 : 1007;
    }



    /**
     * VOD only; live returns 0. getPosition packs two values into one long: for example, (30000L
     * << 32) | 120000 gives a position of 30000 here and a duration of 120000 in getDuration.
     */
    @Override
    public int getCurrentPosition() {
        PlayerLogger.d("QHVCPlayer", mObjTag,"getCurrentPosition");
        // A raw 0 is returned as 0 without shifting.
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


    /**
     * Live returns the raw getPosition value as a timestamp, and VOD returns 0.
     */
    @Override
    public long getLiveCurrentTimestamp() {
        PlayerLogger.d("QHVCPlayer", "getLiveCurrentPosition");
        long ret = 0;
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


    /**
     * VOD only; live returns 0. The low 32 bits of the packed getPosition value are the duration,
     * as getCurrentPosition's example shows.
     */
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


    /**
     * Reads the stream time under the lock in any play type. It returns 0 without a control.
     */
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


    /**
     * Final teardown. It cancels p2p tasks, clears and stops the event handler so no further
     * callbacks are delivered, releases the wake lock and stops playback if needed. It then drops
     * the control, closes the schedule and stats session as the last report, clears the displays
     * and listeners, and blocks later setSurface calls. The message helpers do nothing afterwards.
     */
    @Override
    public void release() {
        PlayerLogger.i("QHVCPlayer", mObjTag,"release");
        // Every multi-source URL as well as the current sn gets its p2p task cancelled. The sn may
        // repeat one of the sources.
        if(mSource != null && mSource.length > 0 && mNetHelper != null) {
            for (int i = 0; i < mSource.length; i ++) {
                mNetHelper.cancelP2pTask(mSource[i]);
            }
        }
        if(!TextUtils.isEmpty(mSn) && mNetHelper != null){
            mNetHelper.cancelP2pTask(mSn);
        }

        // The handler goes first, so native messages that arrive during teardown are logged and
        // dropped in onPlayerMsg.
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

        mPlayerLock.lock();
        // The wake lock is released only when it was requested, and the request flag is cleared so
        // the next start does not take it again.
        if (mScreenOnWhilePlaying) {
            if (mWakeLock != null) {
                mWakeLock.release();
            }
            mScreenOnWhilePlaying = false;
        }

        try {
            if (mPlayerControl != null) {
                // stop() runs under the already-held lock, which mPlayerLock allows because it is
                // reentrant.
                if (mCurrentState != 5) {
                    PlayerLogger.w("QHVCPlayer", mObjTag,"before release not call stop?");
                    stop();
                }
                mPlayerControl = null;
            }
        } finally {
            mPlayerLock.unlock();
        }

        // The stats stop passes isLast true, so its seq is reported as "last".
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

        // Set last, after every resource is gone. setSurface checks it and returns early.
        mReleasePlayer = true;
    }



    /**
     * Takes a local reference so the list it synchronizes on stays the same even if the field
     * changes. It then clears the list and drops it, and find treats a null list as empty.
     */
    private void releaseDisplayList() {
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


    /**
     * Stores the mute flag even when no player is open, since setPlayerId applies mMute at the
     * next open and a buffering stop reapplies it. In that case it still returns 1007. Setting the
     * current value again returns 0 at once.
     */
    @Override
    public int setMute(boolean mute) {
        PlayerLogger.i("QHVCPlayer", mObjTag,"setMute"+" mMute="+mMute+" mute="+mute);
        // The early return also skips the native call, so the native side is assumed to already
        // match mMute.
        if (mMute == mute) {
            return 0;
        }

        // The field changes before the lock is taken, so a concurrent setPlayerId sees the new
        // value either way.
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


    /**
     * A non-null listener starts PCM capture on each call. Passing null stops capture, but only
     * when a listener was set.
     */
    @Override
    public void setOnAudioPCMListener(OnAudioPCMListener listener) {
        PlayerLogger.i("QHVCPlayer", mObjTag,"call setOnAudioPCMListener = " + listener);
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


    /**
     * Allocates a direct 640 * 64 = 40960-byte buffer once and reuses it, then asks the open
     * player to write AAC data into it. onMessage reads from the same buffer. With no open player
     * only the buffer is allocated and nothing starts.
     */
    private void startRecordAAC() {
        PlayerLogger.i("QHVCPlayer", mObjTag,"startRecordAAC");

        // The buffer lives for the whole player, so switching listeners or recordings does not
        // reallocate it.
        if(mAACByteBuffer == null){
            mAACByteBuffer = ByteBuffer.allocateDirect(640 * 64);
        }
        mPlayerLock.lock();
        try {
            // The start time passed is the current wall-clock time in milliseconds.
            if (mPlayerControl != null && mPlayerId != 0) {
                mPlayerControl.startRecordAAC(mAACByteBuffer, 640 * 64, System.currentTimeMillis());
            }
        } catch (Exception e) {
            PlayerLogger.e("QHVCPlayer", e.getMessage());
        } finally {
            mPlayerLock.unlock();
        }
    }


    /**
     * Stops AAC capture on an open player. The buffer is kept for a later startRecordAAC.
     */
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


    /**
     * Takes effect at the next start(), where initPlayerControl acquires the wake lock. Turning it
     * off does not release a lock that is already held; release does that.
     */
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



    /**
     * Entry point for native messages, possibly on an engine thread. It filters a few messages,
     * stores the sample aspect ratio directly, and queues the rest as message 100 for
     * onPlayerMsgHandle on the event looper. isAudioReady and isVideoReady also come through here
     * to replay held messages.
     */
    @Override
    public void onPlayerMsg(long playerId, int command, long para1, long para2, int user) {
        // Video-ready (-999) outside PREPARING is dropped, so it cannot restart rendering later.
        // Status updates (-996) after COMPLETED are dropped, so no buffering events follow the
        // end.
        boolean bNotifyPlayerMsg = true;
        if (command == -999 && mCurrentState != 2) {
            bNotifyPlayerMsg = false;
        }
        if (command == -996 && mCurrentState == 6) {
            bNotifyPlayerMsg = false;
        }

        // Runs under mHandlerLock so release cannot null the handler between the check and the
        // send.
        if (bNotifyPlayerMsg) {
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
                        if (mSarNum > 0 && mSarDen > 0) {
                            // The width is scaled by the stored aspect ratio before anything sees
                            // it, so listeners and snapshot sizes use display width. For example,
                            // 720 with 4:3 gives 960.
                            videoWidth = videoWidth * mSarNum / mSarDen;
                        }
                        Message msg = mEventHandler.obtainMessage(100, new PlayerMsg(playerId, command, videoWidth, videoHeight, user));
                        // Size changes jump ahead of queued messages so listeners learn the new
                        // size before later events of the same frame.
                        mEventHandler.sendMessageAtFrontOfQueue(msg);
                    } else {
                        // The PlayerMsg carries the raw parameters. The looper thread unpacks it
                        // in message 100.
                        mEventHandler.obtainMessage(100, new PlayerMsg(playerId, command, para1, para2, user)).sendToTarget();
                    }
                } else {
                    // After release the handler is null, and messages are only logged here.
                    PlayerLogger.d("QHVCPlayer", mObjTag,"event handler is null. filter msg. playerId=" + playerId + " command=" + command + " para1=" + para1 + " para2=" + para2 + " user=" + user);
                }
            } finally {
                mHandlerLock.unlock();
            }
        }
    }


    /**
     * Value holder that carries one native message from the callback thread to the event looper.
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

    /**
     * Session id assigned in prepareAsync. resumePlay builds its id from this value and the
     * resolution manager receives it, so both keep to the original session.
     */
    String mSessionIdInitValue;


    /**
     * Runs on the event looper for each queued native message. It moves mCurrentState, starts
     * rendering and sound when the stream becomes ready, and converts native codes into listener
     * info and error codes. It also drives the HEVC and hardware-decoder fallback paths.
     */
    public void onPlayerMsgHandle(long playerId, int command, long param1, long param2, int user) {
        switch (command) {
            // Audio ready. param1 0 means the stream has no video, so an audio-only stream reaches
            // PLAYING here without waiting for video.
            case -992: {
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_AUDIO_IS_READY para1: " + param1);
                // A non-default rate set before the audio was ready is applied now. Rates within
                // 0.95 to 1.05 are left alone.
                if (!isDefaultPlayBackRate(mPlayBackRate)) {
                    PlayerLogger.i("QHVCPlayer", mObjTag, "receive audio is ready, set playback rate: " + mPlayBackRate);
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
                // Audio-only mode also makes a later video-ready message start rendering without a
                // state change.
                if (0 == param1) {
                    /** 该流不存在视频，设置为only audio play **/
                    onlyAudioPlay = true;

                    // Only a PREPARING player starts here. A repeated audio-ready message during
                    // play changes nothing but the flags.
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


            // Video ready. onPlayerMsg passes it only while PREPARING, apart from the audio-only
            // case handled below.
            case -999: {
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_VIDEO_IS_READY. para1: " + param1);
                // In the normal case the player goes to PLAYING, starts rendering and sound, and
                // reports the start.
                if (!onlyAudioPlay) {
                    if (mCurrentState == 2) {
                        setCurState(3);
                        /** 绘制线程开启绘制 **/
                        if (mCurrentDisplay != null) {
                            PlayerLogger.i("QHVCPlayer", mObjTag, "startRender playerId : " + mPlayerId);
                            // mFirstFrame keeps startRender to a single call per play; stop and
                            // resumePlay reset it.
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
                    // Video arriving after audio-only play began starts rendering without another
                    // state change or start report.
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

            // Connected is only logged.
            case -978: {
                PlayerLogger.e("QHVCPlayer", mObjTag, "JPLAYER_MSG_SESSION_CONNECTED");
                break;
            }

            // Session closed becomes info 2004/20001.
            case -979: {
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_SESSION_CLOSED");
                mListenerInfo.onInfoSafeCall(2004, 20001);
                break;
            }

            // Buffering stop is reported only while PLAYING, so it is not reported during prepare.
            case -949: {
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_STOPBUFFERING");

                // Other states end the case without touching the listener or the mute state.
                if (mCurrentState != 3) {
                    break;
                }

                mListenerInfo.onBufferingEventStopSafeCall();
                break;
            }

            // Init failure. When format-not-supported (-930) has already reported the error, this
            // message only clears that flag.
            case -1001: {
                PlayerLogger.e("QHVCPlayer", mObjTag, "JPLAYER_MSG_NO_INIT_FAIL");
                /** 格式不支持错误已回调，不再重复回调**/
                if (mFormatNotSupport) {
                    // The flag is cleared so a later init failure is reported normally.
                    mFormatNotSupport = false;
                    break;
                }
                /** 播放流程初始化失败**/
                setCurState(-1);
                mListenerInfo.onErrorSafeCall(1002, 10004);
                break;
            }

            // Subscribe failure sets ERROR and reports error 1002/10007.
            case -1000: {
                PlayerLogger.e("QHVCPlayer", mObjTag, "JPLAYER_MSG_SUBSCRIBE_FAILED");
                setCurState(-1);
                mListenerInfo.onErrorSafeCall(1002, 10007);
                break;
            }

            // Size change, already adjusted for aspect ratio by onPlayerMsg.
            case -995: {
                int width = (int) param1;
                int height = (int) param2;
                try {
                    // Only a QHVCTextureView on the main looper gets its ratio set. For example,
                    // 1280x720 gives 1.777. An exception, for example from a zero height, is
                    // ignored and the size is still reported.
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

            // Connect failure sets ERROR. param1 selects the error extra.
            case -975: {
                setCurState(-1);
                PlayerLogger.e("QHVCPlayer", mObjTag, "JPLAYER_MSG_CONNECT_FAILED. para1: " + param1 + " param2: " + param2);
                // param1 0 maps to 10006, 1 to 10009 and anything else to 10000, all as error type
                // 1002.
                if (param1 == 0) {
                    mListenerInfo.onErrorSafeCall(1002, 10006);
                } else if (param1 == 1) {
                    mListenerInfo.onErrorSafeCall(1002, 10009);
                } else {
                    mListenerInfo.onErrorSafeCall(1002, 10000);
                }
                break;
            }

            // Buffering start is reported only while PLAYING.
            case -950: {
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_STARTBUFFERING");

                if (mCurrentState != 3) {
                    break;
                }
                mListenerInfo.onBufferingEventStartSafeCall();
                break;
            }

            // End of the stream, both for live and VOD.
            case -974: {
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_CONNECT_COMPLETE");

                // For VOD still playing, the listener gets a final progress event with the
                // duration as both values, which shows as 100 percent.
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

                    // The packed position is only logged, with the duration in the low 32 bits and
                    // the position in the high 32 bits.
                    if (progress != 0) {
                        int total = (int) progress;
                        int pro = (int) (progress >> 32);
                        PlayerLogger.i("QHVCPlayer", mObjTag, "msg complete. onProgressChange total : " + total + " pro : " + pro);
                    }

                    PlayerLogger.i("QHVCPlayer", mObjTag, "msg complete. vod. handle progress 100%");
                    // getDuration takes mPlayerLock again. The lock is free here, so this runs
                    // after the block above has released it.
                    int currentDuration = getDuration();
                    mListenerInfo.setOnProgressChangeSafeCall(currentDuration, currentDuration);
                }

                // COMPLETED also makes onPlayerMsg drop later status updates.
                setCurState(6);
                /** 播放结束回调只触发一次，使用标识位处理**/
                if (!isPlayComplete) {
                    isPlayComplete = true;
                    mListenerInfo.onCompletionSafeCall();
                }
                break;
            }

            // Background connect becomes info 2005/20001.
            case -973: {
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_CONNECT_INBACKGOURND");
                mListenerInfo.onInfoSafeCall(2005, 20001);
                break;
            }

            // Seek status. Only param1 -1 is reported, as info 2009/20001.
            case -972: {
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_STATUS_SEEK. " + param1);
                if (param1 == -1) {
                    mListenerInfo.onInfoSafeCall(2009, 20001);
                }
                break;
            }


            // Status update. The user field picks start, progress or stop of a buffering event in
            // replayStatusUpdate.
            case -996: {
                PlayerLogger.v("QHVCPlayer", mObjTag, "JPLAYER_MSG_STATUS_UPDATE=" + playerId + " command=" + command + " para1=" + param1 + " para2=" + param2 + " user=" + user);
                replayStatusUpdate(param1, param2, user);
                break;
            }


            // File opened becomes info 2019/20001.
            case -948: {
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_FILE_OPEN. para1=" + param1 + " para2=" + param2);
                mListenerInfo.onInfoSafeCall(2019, 20001);
                break;
            }
            // Rotation from the file's properties. snapshot, getTransformMatrix and HD recording
            // read it.
            case -601: {
                mPropertyRotate = (int) param1;
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_FILE_PROPERTY_ROTATE mPropertyRotate=" + mPropertyRotate);
                break;
            }

            // Native recording finished. It reaches the listener only when one is set.
            case -500: {
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_RECORD_SUCCUSS playerId=" + playerId);
                if (mOnRecordListener != null) {
                    mOnRecordListener.onRecordSuccess();
                }
                break;
            }

            // Render events: param1 1 to 4 map to info 2010 to 2013. Info 2010 reaches the
            // listener even before a player id exists.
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
                    // First-frame time is measured from the mStatBeginTick stamp set in
                    // prepareAsync.
                    PlayerLogger.i("QHVCPlayer", mObjTag, "first frame render time=" + (System.currentTimeMillis() - mStatBeginTick) + ", url=" + mPlayUrl);
                    mListenerInfo.onInfoSafeCall(2012, 20001);
                }
                else if (param1 == 4) {
                    mListenerInfo.onInfoSafeCall(2013, 20001);
                }
                break;
            }

            // Surface reset becomes info 2014/20001.
            case -700: {
                PlayerLogger.d("QHVCPlayer", mObjTag, "JPLAYER_MSG_DVRENDER_RESETSURFACE playerId=" + playerId + " para1=" + param1 + " para2=" + param2);
                mListenerInfo.onInfoSafeCall(2014, 20001);
                break;
            }

            // Video cache result: param1 1 gives info 2006/20002, and anything else gives
            // 2006/20003.
            case -929: {
                PlayerLogger.d("QHVCPlayer", mObjTag, "JPLAYER_MSG_VIDEOCACHE playerId=" + playerId + " para1=" + param1);
                if (param1 == 1) {
                    mListenerInfo.onInfoSafeCall(2006, 20002);
                } else {
                    PlayerLogger.e("QHVCPlayer", mObjTag, "JPLAYER_MSG_VIDEOCACHE FAILED");
                    mListenerInfo.onInfoSafeCall(2006, 20003);
                }
                break;
            }

            // Format not supported sets ERROR and reports error 1003 with param1 as the extra.
            case -930: {
                setCurState(-1);
                PlayerLogger.e("QHVCPlayer", mObjTag, "JPLAYER_MSG_ERROR_FORMATNOTSUPPORT");
                // The flag stops the init failure (-1001) that follows from sending a second
                // error.
                mFormatNotSupport = true;
                mListenerInfo.onErrorSafeCall(1003, (int) param1);
                break;
            }

            // Start success becomes info 2017/20001.
            case 10: {
                PlayerLogger.i("QHVCPlayer", mObjTag, "JPLAYER_MSG_START_SUCCESS");
                mListenerInfo.onInfoSafeCall(2017, 20001);
                break;
            }

            // File not opened reports error 1004 with param1 and does not change the state.
            case -931: {
                PlayerLogger.e("QHVCPlayer", mObjTag, "JPLAYER_MSG_ERROR_FILENOTOPEN playerId=" + playerId + " command=" + command + " para1=" + param1 + " para2=" + param2 + " user=" + user);
                mListenerInfo.onErrorSafeCall(1004, (int) param1);
                break;
            }

            // Video resolution, silent audio and busy messages are only logged.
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

            // HEVC playback failed. An HEVC stream first tells the listener (info 2007/20005).
            // Then, when an event handler exists, a stop runs at once and a retry 2500 ms later.
            case -920: {
                PlayerLogger.e("QHVCPlayer", mObjTag, "JPLAYER_MSG_FAILED_HEVCPLAYBACK");

                // Info 2007 with extra 20004 means HEVC play started, and 20005 means it failed.
                if (1 == mIsHevc) {
                    mListenerInfo.onInfoSafeCall(2007, 20005);
                }
                if (mEventHandler != null) {
                    // The immediate step closes the current session's stats as not last, stops
                    // rendering and stops the player.
                    postMsg(new Runnable() {
                        @Override
                        public void run() {
                            PlayerLogger.i("QHVCPlayer", mObjTag, "stop play h265");
                            statsSessionStop(mSessionId, false, mHwDecode, mMediaInfoMap, mStatsMap, mAverageBitrate, mAverageFps);
                            if (mCurrentDisplay != null) {
                                mCurrentDisplay.stopRender();
                            }
                            stop(0);
                        }
                    });

                    long delayTime = 2500L;
                    // The HEVC failure is handled in two steps: the HEVC play stops right away, and
                    // after 2500 ms the retry count is checked and resumePlay restarts the play,
                    // asking for a surface again. If mEventHandler is null, neither run is posted.
                    postDelayedMsg(new Runnable() {
                        @Override
                        public void run() {
                            /** 硬解解码失败，保存状态**/
                            QHVCConfig hevcConfig = QHVCPlayerManager.getHevcConfig();
                            if (null != hevcConfig) {
                                // A maximum of 0 disables the global mark. Otherwise reaching the
                                // retry count marks HEVC as failed for QHVCPlayerManager.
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
                            // Synchronized like setSurface, so the two flags change together. The
                            // retry then asks the app for a surface again.
                            synchronized (QHVCPlayer.this) {
                                mPreStartStatus.isNeedStartNativeEngine = true;
                                mPreStartStatus.isAlreadySetSurface = false;
                            }
                            // resumePlay starts a new stats session and, for HEVC streams, a new
                            // schedule request.
                            resumePlay();
                        }
                    }, delayTime);

                }
                break;
            }

            // Hardware decoder not supported. It reports the failure with details, marks the codec
            // as failed for the whole process and posts a resumePlay.
            case -800: {
                PlayerLogger.e("QHVCPlayer", mObjTag, "JPLAYER_MSG_HW_DECODER_IS_NOT_SUPPORT" + " playerId=" + playerId + " para1=" + param1 + " para2=" + param2);

                // The play address is URL-encoded so it can sit inside the stat's key=value
                // string. If the encoding fails, url stays empty and the report is skipped.
                String url = "";
                try {
                    url = URLEncoder.encode(mPlayUrl, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    PlayerLogger.e("QHVCPlayer", e.getMessage());
                }
                // The report and the failure flag both need a url and a channel id. Without them
                // only resumePlay is posted.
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

                    // Only "h264" and "hevc" set a flag. Any other codec name is reported but is
                    // not excluded later.
                    if (TextUtils.equals(codec, "h264")) {
                        m264HwDecodeFailed = true;
                    } else if (TextUtils.equals(codec, "hevc")) {
                        m265HwDecodeFailed = true;
                    }
                }

                // The retry is posted, not run inline, so it follows the messages already queued.
                postMsg(new Runnable() {
                    @Override
                    public void run() {
                        resumePlay();
                    }
                });
                break;
            }

            // Unknown commands are logged at debug level with all parameters.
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

        // Appending a fixed suffix to the initial id means repeated resumes reuse one stats
        // session name.
        mSessionId = mSessionIdInitValue + "__hevc_failed";

        /** 还原状态，重新播放**/
        statsSessionStart(mSessionId);
        /** 硬解失败后，记录状态，重新播放h264码率 **/
        firstSetDisplay = true;
        // With the display flags reset, the next setPlayerId rebinds the handle and video-ready
        // starts rendering again.
        mFirstFrame = false;
        mFailedHevcplayback = true;
        /** 重新申请播放设备，重新播放播放流程，h264形式播放**/
        if (1 == mIsHevc) {
            // Only an HEVC stream requests a new schedule. For other streams only the stats and
            // flags change here.
            doPrepare(1);
        }

    }


    /**
     * Turns status updates into buffering events. operate 1 first starts an event and after that
     * reports progress. operate 0 ends a running event and, after a seek, reports completion.
     * operate 0 without a running event is ignored.
     */
    private void replayStatusUpdate(long curValue, long totalValue, int operate) {
        // Progress is the percentage of curValue over totalValue. For example, 30 of 120 gives 25.
        // A zero or negative value gives 0.
        if (operate == 1 && mBufferingUpdate) {
            //正在buffing
            //update progress
            int percent = 0;
            if (totalValue > 0 && curValue > 0) {
                percent = (int) (curValue * 100 / totalValue);
            }
            // Values above 100, for example 130 of 120 giving 108, are capped at 100.
            percent = percent <= 100 ? percent : 100;
            PlayerLogger.v("QHVCPlayer", mObjTag, "buffering event. progress: " + percent);
            mListenerInfo.onBufferingEventProgressSafeCall(percent);
            return;
        }
        // The first operate 1 only starts the event. Progress starts with the next one.
        if (operate == 1) {
            // Start buffering event
            mBufferingUpdate = true;
            PlayerLogger.i("QHVCPlayer", mObjTag, "buffering event. START");
            if (mPlayMonitor != null) {
                mPlayMonitor.stat(QHVCPlayMonitor.STAT_PLAYER_BUFFERING, 0, 0, null);
            }
            mListenerInfo.onBufferingEventStartSafeCall();
        }
        // Stopping also tells the monitor, so buffering time feeds the resolution adaptation data.
        if (operate == 0 && mBufferingUpdate) {
            // Stop buffering event
            mBufferingUpdate = false;
            PlayerLogger.i("QHVCPlayer", mObjTag, "buffering event. STOP");
            if (mPlayMonitor != null) {
                mPlayMonitor.stat(QHVCPlayMonitor.STAT_PLAYER_BUFFERING, 1, 0, null);
            }
            mListenerInfo.onBufferingEventStopSafeCall();

            // The seek completes when the buffering it caused ends. The flag is cleared so it
            // fires once.
            if (mIsSeek) {
                mIsSeek = false;
                mListenerInfo.onSeekCompleteSafeCall();
            }
        }
    }


    /**
     * Engine statistics are stored and forwarded only while PLAYING.
     */
    @Override
    public void onUpdateStatus(long alreadydownbytes, int width, int height, int rotation, int aspectRatio, int averagefps, int averagebitrate, int bufferCount, int videoBufferLength, int audioBufferLength) {
        /** 播放态下，才进行数据上报**/
        if (mCurrentState == 3) {
            PlayerLogger.d("QHVCPlayer", mObjTag, "onLiveUpdateStatus");
            // The averages feed the stats reports. When media info has no bitrate, vbr is reported
            // as mAverageBitrate / 1000.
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


    /**
     * For live with gp_play_state_upload enabled in the settings, the values are only logged. VOD
     * ignores them.
     */
    @Override
    public void onUpdateGPPlayState(long nt, long bvt, long bat, long vfc) {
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


    /** property rotate**/
    private int mPropertyRotate;

    /** 是否已回调格式不支持错误 **/
    private boolean mFormatNotSupport = false;


    /** 缓冲回调状态**/
    private boolean mBufferingUpdate = false;


    /**
     * Snapshot of a p2p download task. NetHelper.getP2pTaskInfo fills it field by field, matching
     * field names by reflection, and getMediaInformation copies it into p2ptask_* keys.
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


    /**
     * Created on the first audio frame while HD recording and refilled for each frame before the
     * encoder gets the data.
     */
    AudioInfo mAudioInfo;

    /**
     * Non-null only while an HD (swap-surface) recording runs. onMessage feeds it AAC audio, and
     * stopRecorder clears it.
     */
    QHVCRecorderSDK mRecorderSDK;
 //播放统计

    private volatile boolean isResolutionAdapt;

    /**
     * Work queued by useSwapSurface until the first swap-surface frame. reportPlayStart runs and
     * clears it.
     */
    private List<Runnable> mUseSwapSurfaceRunnables;
   //播放监控类,用于stat

    /*Filter,表面特效相关变量*/
    private float mBrightnessValue;
 //亮度
    private float mContrastValue;
   //对比度
    private float mSaturationValue;
 //视频显示区域高度
    private int mSurfaceX;

    /**
     * The viewport set by setSurfaceViewport. setSurface passes it to the EGL surface, and
     * getTransformMatrix uses it as the target rectangle.
     */
    private int mSurfaceY = 0;
//视频高度
    private int mSurfaceWidth;
  //视频显示区域宽度
    private int mSurfaceHeight;


    /**
     * Maps the "streamType" option to the engine's code: "audio" gives 0, "video" gives 1, and
     * anything else, including the default "all", gives 2.
     */
    private int cStreamType() {
        // 0: 仅音频, 1: 仅视频, 2: 全部
        return mStreamType.equals("audio") ? 0 : (mStreamType.equals("video") ? 1 : 2);
    }


    /**
     * Static context setter for the native layer. The constructor calls
     * PlayerControl.setAppContext directly.
     */
    private void setAppContext(Context context){
        PlayerControl.setAppContext(context);
    }


    //设置是否使用qy265解码
    private void setUseQy265dec(PlayerControl playerControl, long playerId, boolean enable){
        // Nothing happens without an open player. Both callers in this class pass enable=false, so
        // the flag sent is 0 and the settings value is not read.
        if(0 == playerId || playerControl == null){
            return;
        }
        // The flag comes from the settings, and it is turned into 1 only when the codec is
        // installed.
        int useQy265 = 0;
        if(enable && mPlayerSettings != null){
            useQy265 = mPlayerSettings.getUse_qy265dec();
        }
        // If the codec is wanted but missing, a download and install starts and this open goes on
        // with the flag at 0.
        if(useQy265 != 0){
            useQy265 = QHVCQyCodec.supportQy265dec(mContext) ? 1 : 0;
            if(useQy265 == 0){
                QHVCQyCodec.downloadAndInstall(mContext);
            }
        }
        PlayerLogger.i("QHVCPlayer", mObjTag, "setUseQy265dec playerId: " + playerId + " flags: " + useQy265);
        mPlayerLock.lock();
        try {
            // The value is sent even when it is 0, so a disabled codec is explicitly switched off
            // on the player.
            if(0 != playerId && playerControl != null) {
                mPlayerControl.setUseQy265dec(playerId, useQy265);
            }
        } finally {
            mPlayerLock.unlock();
        }
    }


    /**
     * Returns -1 without an open player, otherwise the engine's value for the current id.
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
     * Static, so the plugin path reaches the engine only once per process, through the first
     * player that enables the codec.
     */
    private static volatile boolean mIsSetLent265SoPath = false;

    /**
     * Enables the codec on an open player when the settings ask for it and it is installed. If it
     * is missing, a download starts and nothing is sent. Its library path goes to the engine once
     * per process before the first enable.
     */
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
            // Unlike setUseQy265dec, the codec is sent only when enabled. A 0 flag makes no native
            // call at all.
            if(0 != playerId && playerControl != null && flags == 1) {
                // A bundled library uses its install path when that path is non-empty. Otherwise
                // the plugin directory plus "lenthevcdec" and a separator is used.
                if(!mIsSetLent265SoPath) {
                    if(QHVCLentCodec.isLentSoInApk(mContext)){
                        String lent265So = QHVCLentCodec.getLentSoInstallPath(mContext);
                        if(!TextUtils.isEmpty(lent265So)){
                            mPlayerControl.setUseLent265SoPath(playerId, lent265So);
                            mIsSetLent265SoPath = true;
                        }
                    }else {
                        // The plugin path is marked as sent even though its existence is not
                        // checked here.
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


    /**
     * Returns a new map that always contains real_play_url. Decoder details are included only when
     * a player is open. p2p task statistics are added for VOD when NetHelper reports them with 0.
     */
    @Override
    public Map<String, Object> getMediaInformation() {
        Map<String, Object> map = new HashMap<>();

        boolean isGetInfoSucc = false;

        final MediaInformation mediaInformation = new MediaInformation();
        mPlayerLock.lock();
        try {
            // MediaInformation is filled under the lock and read after it, because getDuration
            // below takes the lock itself.
            if (mPlayerControl != null && mPlayerId != 0) {
                mPlayerControl.getMediaInformation(mPlayerId, mediaInformation);
                isGetInfoSucc = true;
            }
        } finally {
            mPlayerLock.unlock();
        }

        // Bitrate and fps are boxed Integers. statsSessionStop and startRecorder cast them, so
        // their types must stay the same.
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
        // Added even when it is null or no player is open, so callers can read the address without
        // checks.
        map.put("real_play_url", mPlayUrl);
        // p2p点播时附加p2p任务的下载统计
        if (mNetHelper != null && mPlayType == 1) {
            P2pTaskInfo p2pTaskInfo = new P2pTaskInfo();
            int ret = mNetHelper.getP2pTaskInfo(mSn, p2pTaskInfo);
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
     * Hands the surface to the engine under mPlayerLock. A non-null surface may complete the
     * prepare preconditions, so checkIfStartNativeEngine runs again.
     */
    final void setSurfaceSync(String from, long playerId, Surface surface) {
        mPlayerLock.lock();
        try {
            // The static JPlayer call takes the id explicitly. Callers pass mPlayerId, which is 0
            // before the first open.
            JPlayer.setSurface(from, playerId, surface);
        } finally {
            mPlayerLock.unlock();
        }

        // A null surface means detaching, which never sends onPrepared or a surface query.
        if (surface != null) {
            checkIfStartNativeEngine("setSurfaceSync");
        }
    }


    /**
     * Attaches or detaches the app's SurfaceTexture. It is synchronized on this player, as are
     * stop and useSwapSurface. In swap mode the texture becomes the output of an EGL surface.
     * Otherwise a Surface wrapping the texture is given to the engine.
     */
    @Override
    public synchronized void setSurface(String from, SurfaceTexture texture) {
        PlayerLogger.d("QHVCPlayer", mObjTag, "QHVCPlayer synchronized void setSurface from = " + from + " texture = " + texture);
        // 5: STATE_STOP
        if (mCurrentState == 5 && !mPreStartStatus.isInternalReStart) {
            // In STOP every surface change is ignored, unless an internal restart is under way.
            PlayerLogger.i("QHVCPlayer", mObjTag, "QHVCPlayer setSurface return mCurrentState == STATE_STOP");
            return;
        }
        PlayerLogger.i("QHVCPlayer", mObjTag, "QHVCPlayer check swap surface this=" + this + " getDecoderMode()=" + getDecoderMode() + " mUseSwapSurface=" + mUseSwapSurface + " isUseFilter()=" + isUseFilter() + " mSurfaceRenderListener=" + mSurfaceRenderListener);
        // After release nothing is attached again.
        if (mReleasePlayer) {
            PlayerLogger.i("QHVCPlayer", mObjTag, "QHVCPlayer setSurface return mReleasePlayer == true");
            return;
        }
        // A second null in a row is ignored, so repeated detaches make no extra native calls.
        if (mSurfaceTextureCheck == texture && texture == null) {
            PlayerLogger.i("QHVCPlayer", mObjTag, "mSurfaceTextureCheck == texture && texture == null. return???");
            return;
        }
        // Once a texture arrives, the surface query loop (message 112) is cancelled.
        if (texture != null) {
            mPreStartStatus.isAlreadySetSurface = true;
            removeHandlerMsg(112);
        }
        // Recorded before branching, so a following null call can be compared with this one.
        mSurfaceTextureCheck = texture;
        // Hardware decoding, an active swap surface, filters or a render listener each force the
        // EGL path. Once chosen, mUseSwapSurface keeps it.
        if (getDecoderMode() == 11 || mUseSwapSurface || isUseFilter() || mSurfaceRenderListener != null) {
            mUseSwapSurface = true;
            if (texture != null) {
                mSurfaceTextCache = texture;
                // If a read surface already exists, it is handed to the engine again. The EGL
                // surface is created only when neither exists.
                if (mSurfaceRead != null) {
                    setSurfaceSync(from, mPlayerId, mSurfaceRead);
                } else if (mSurfaceTextureEGLSurface == null) {
                    // The EGL surface is created once per play. stop releases it and sets the
                    // field back to null.
                    mSurfaceTextureEGLSurface = new SurfaceTextureEGLSurface();
                    mSurfaceTextureEGLSurface.init(new EglSurfaceListener(this, from), mSurfaceRenderListener);
                }
                // Viewport and filter values are reapplied each time, so a new texture keeps the
                // earlier settings.
                if (mSurfaceTextureEGLSurface != null) {
                    mSurfaceTextureEGLSurface.setSurface(texture);
                    mSurfaceTextureEGLSurface.setSurfaceViewport(mSurfaceX, mSurfaceY, mSurfaceWidth, mSurfaceHeight);
                    mSurfaceTextureEGLSurface.setFilterValues(mBrightnessValue, mContrastValue, mSaturationValue);
                }
            } else {
                // Detaching in swap mode: the engine's surface is cleared only under software
                // decoding, and the EGL output always loses its texture.
                int hwDecode = 0;
                mPlayerLock.lock();
                try {
                    if(mPlayerControl != null && mPlayerControl.getUseHwDecoder() == 1){
                        hwDecode = 1;
                    }
                } finally {
                    mPlayerLock.unlock();
                }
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
            // A different texture makes the old wrapping Surface invalid: the engine is detached,
            // and the Surface is released before a new one is made.
            if (texture != null) {
                if (texture != mSurfaceTextCache) {
                    mSurfaceTextCache = texture;
                    if (mSurfaceRead != null) {
                        setSurfaceSync("reset", mPlayerId, null);
                        mSurfaceRead.release();
                        mSurfaceRead = null;
                    }
                }
                // The Surface is kept across calls with the same texture, so reattaching reuses
                // it.
                if (mSurfaceRead == null) {
                    mSurfaceRead = new Surface(texture);
                }
                setSurfaceSync(from, mPlayerId, mSurfaceRead);
            } else {
                // Detaching in direct mode keeps mSurfaceRead for a later reattach with the same
                // texture.
                setSurfaceSync(from, mPlayerId, null);
            }
        }
    }


    /**
     * Switches to the swap-surface path. It detaches the direct Surface through setSurface while
     * still in direct mode, then drops the direct resources, so the next setSurface builds the EGL
     * surface. A runnable is queued for reportPlayStart unless the EGL surface already shows its
     * first frame, and in that case the method returns before queuing.
     */
    private void useSwapSurface(String from, Runnable runnable) {
        // The switch happens once. Later calls only queue runnables.
        if (!mUseSwapSurface) {
            setSurface(from, null);
            synchronized (this) {
                mUseSwapSurface = true;
                mSurfaceTextureCheck = null;
                mSurfaceTextCache = null;
                if (mSurfaceRead != null) {
                    mSurfaceRead.release();
                    mSurfaceRead = null;
                }
            }
        }
        // A frame already on screen means reportPlayStart has run, so the method returns here.
        if (mSurfaceTextureEGLSurface != null && mSurfaceTextureEGLSurface.isFirstFrameAvailable()) {
            return;
        }
        // The queue is created on first use and holds runnables until reportPlayStart clears it.
        if (runnable != null) {
            if (mUseSwapSurfaceRunnables == null) {
                mUseSwapSurfaceRunnables = new ArrayList<>();
            }
            mUseSwapSurfaceRunnables.add(runnable);
        }
    }


    /**
     * Stores the viewport under this player's monitor and applies it to an existing EGL surface.
     * Later setSurface calls and getTransformMatrix use the stored values. It returns 0 in every
     * case.
     */
    @Override
    public int setSurfaceViewport(int x, int y, int width, int height) {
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
        // Frames with rotate other than 1 are ignored. For audio frames, speed is the data length
        // in bytes within mAACByteBuffer.
        if (1 == rotate) {
            if (null != mAACByteBuffer) {
                mListenerInfo.onAudioFrameDataSafeCall(what, codec, speed, mAACByteBuffer, idx);
                //编码AAC音频数据,必须加锁
                if (null != mRecorderSDK) {
                    // Audio parameters are read for the same loc id on every frame, so changes in
                    // the stream reach the encoder.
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
                    // speed and idx go to the encoder as the length and the timestamp.
                    mRecorderSDK.writeAudioData(mAACByteBuffer, speed, idx, mAudioInfo.getChannel(),
                            mAudioInfo.getBitsPerSample(), mAudioInfo.getSampleRate());
                }
            }
        }
    }


    /**
     * Forwards user-defined data to its listener, which is skipped when no player id exists.
     */
    @Override
    public void onUserDefineData(long loc, byte[] data, int length) {
        PlayerLogger.d("QHVCPlayer",mObjTag,"onUserDefineData playerId="+loc+" length="+length);
        mListenerInfo.onUserDefinedDataSafeCall(data);
    }


    /**
     * Returns the listener's result, or rotate unchanged when no packet listener is set.
     */
    @Override
    public long onPacketCallBack(long playerId, long count, long rotate) {
        if (mListenerInfo != null && mListenerInfo.onPacketListener != null) {
            return mListenerInfo.onPacketListener.onPacket(getHandle(), count, rotate);
        }
        return rotate;
    }


    /**
     * Forwards SEI metadata with the current handle. The length argument is only logged.
     */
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


    /**
     * Returns -1 without an open player. Otherwise it fills audioInfo and returns the engine's
     * result.
     */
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
        // Returns 1007 before a player opens, and the volume is not stored for later.
        PlayerLogger.i("QHVCPlayer", mObjTag, "[setVolume] volume = " + volume);
        mPlayerLock.lock();
        try {
            if (0 != mPlayerId && null != mPlayerControl) {
                mPlayerControl.setVolume(volume);
                return 0;
            } else {
                PlayerLogger.w("QHVCPlayer", mObjTag, "[setVolume] play not init.");
                return 1007;
            }
        } finally {
            mPlayerLock.unlock();
        }
    }


    /**
     * Returns -1.0f when no player is open, so callers can tell that from a real volume.
     */
    @Override
    public float getVolume() {
        mPlayerLock.lock();
        try {
            if (0 != mPlayerId && null != mPlayerControl) {
                return mPlayerControl.getVolume();
            } else {
                return -1.0f;
            }
        } finally {
            mPlayerLock.unlock();
        }
    }


    /**
     * Reports that playback started. It reads the decode mode, sends info 2001/20001, caches media
     * info for stats, reports the pixel format, schedules live stats or adaptive-switch checks and
     * starts AV-sync sampling. When the EGL surface has not shown its first frame yet, all of that
     * is skipped. The queued swap-surface runnables run in both cases.
     */
    final void reportPlayStart() {
        // Without an EGL surface, the report is made at once.
        if (mSurfaceTextureEGLSurface != null && !mSurfaceTextureEGLSurface.isFirstFrameAvailable()) {
            //首帧尚未渲染，等待后再上报
            PlayerLogger.i("QHVCPlayer", mObjTag,"QHVCPlayer reportPlayStart wait");
        } else {
            //解码模式
            mPlayerLock.lock();
            // mHwDecode follows the engine's final choice, which may differ from what setUseHw
            // requested.
            try {
                if (mPlayerControl != null) {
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
            // Cached for statsSessionStop and the hardware-decoder failure report.
            mMediaInfoMap = getMediaInformation();
            //上报视频解码像素格式
            if (!TextUtils.isEmpty(mSessionId)) {
                Object videoDecodePixFormatObj = mMediaInfoMap.get("video_decode_pix_format");
                if (videoDecodePixFormatObj != null && videoDecodePixFormatObj instanceof String) {
                    String videoFormat = (String) videoDecodePixFormatObj;
                    if (!TextUtils.isEmpty(videoFormat)) {
                        Stats.notifyCommonStat(mSessionId, "video_format", 412, 0, "vdec_pix_fmt="+videoFormat);
                    }
                }
            }
            //直播时定时上报
            if (isLive()) {
                // Live stats run every 60 s. The old message is removed first so the cycle does
                // not double.
                removeHandlerMsg(200);
                sendMsgDelayed(200, 60000L);
            } else if (isVod() && isResolutionAdapt) {
                //发起点播启动分辨率自适应检查
                int checkSwitchDelay = 0;
                if (null != mPlayerSettings) {
                    checkSwitchDelay = mPlayerSettings.getSwitch_buffering_first();
                }
                // Surface settling delay in milliseconds. For example, switch_buffering_first 2000
                // sends message 108 at 2000 ms and 109 at 5500 ms, while 0 sends only 109 at 3500
                // ms.
                int checkSurfaceDelay = 3500;
                PlayerLogger.i("QHVCPlayer", mObjTag,"QHVCPlayer send msg for first screen switch resolution check. switch_buffering_first = " + checkSwitchDelay);
                if (checkSwitchDelay != 0) {
                    sendMsgDelayed(108, checkSwitchDelay);
                    sendMsgDelayed(109, checkSwitchDelay + checkSurfaceDelay);
                } else {
                    sendMsgDelayed(109, checkSurfaceDelay);
                }
            }
            // Starts the AV-sync sampling loop of message 111, which reschedules itself.
            sendMsg(111);
        }
        // Runnables run on every call and the queue is then cleared, so each one runs once.
        if (mUseSwapSurfaceRunnables != null) {
            for (Runnable r : mUseSwapSurfaceRunnables) {
                r.run();
            }
            mUseSwapSurfaceRunnables.clear();
        }
    }


    /**
     * Target index of the switch in progress. switchResolutionDoImpl copies it into mSourceIndex
     * when the new player takes over.
     */
    private volatile int mSourceIndexCache;
 // 自动切清晰度Flag
    private volatile boolean mIsSwitchFastCheck;

    /**
     * While recording, automatic and pending switches are refused. Buffering pauses and resumes an
     * HD recording.
     */
    private volatile boolean isRecording;
                       //清晰度切换失败标志
    private volatile IQHVCPlayerAdvanced.QHVCSwitchResolutionListener switchResolutionListener;

    /**
     * Prepares the second player for a switch. Statuses used here: 0 idle (required by auto
     * checks), 5 ready (required by switchResolutionDo), 6 swapping, 7 done, 8 stopped.
     */
    QHVCResolutionMgr mResolutionMgr;

    /**
     * Chosen by startRecorder for mp4. stopRecorder uses it to pick the matching path.
     */
    boolean mUseHdRedord;


    /**
     * Applies to any control and player id the same decode, codec, stream-type and play-mode
     * settings that setPlayerId applies. A null control or a 0 id does nothing.
     */
    public void setPlayerControlConfig(PlayerControl control, long playerId, String ua) {
        PlayerLogger.i("QHVCPlayer", mObjTag, "set player control config.");

        if (control == null) {
            return;
        }
        if (playerId == 0) {
            return;
        }

        // The ua value is passed where setUseHw expects a session id, so it keys the decode-mode
        // stat.
        setUseHw(control, ua);
        setUseQy265dec(control, playerId, false);
        setUseLent265dec(control, playerId, true);
        control.setStreamType(cStreamType());
        control.setPlayMode(mPlayMode);
    }


    /**
     * Manual switch. It aborts any running switch (-1), turns automatic adaptation off and cancels
     * its pending checks, then switches with isAdapt false and reports sw_auto 0, sw_fg "2".
     */
    @Override
    public void switchResolution(int newIdx, QHVCSwitchResolutionListener listener) {
        PlayerLogger.i("QHVCPlayer", mObjTag, "switch resolution. index = " + newIdx);

        // Any earlier switch is aborted so the new one starts from the idle manager status.
        switchResolutionStopInternal(-1);
        isResolutionAdapt = false;

        // The auto-check (109) and the swap (110) messages are removed, so a queued automatic
        // switch cannot follow this one.
        removeHandlerMsg(109);
        removeHandlerMsg(110);

        switchResolutionImpl(newIdx, listener, false, false);

        // The stat is reported even when switchResolutionImpl rejected the switch.
        statsSwitch(false, "2");//手动切换
    }


    /**
     * Reports a "switch" stat for the session with sw_auto as 1 or 0 and sw_fg as the given type
     * string.
     */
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


    /**
     * Validates a switch and starts preparing it. The checks run in order: hardware decoding,
     * index range or same index, not playing, the monitor saying no switch is needed, and a switch
     * already running. Each failure calls onError(-1, ...). On success the listener gets
     * onPrepare, caching stops and the switch position is chosen.
     */
    private void switchResolutionImpl(int newIdx, QHVCSwitchResolutionListener listener, boolean isAdapt,
                                      boolean fastCheck) {
        PlayerLogger.i("QHVCPlayer", mObjTag, "switch resolution impl. index: " + newIdx + " isAdapt: " + isAdapt);
        mIsSwitchFastCheck = false;

        // Switching is refused under hardware decoding.
        if (mHwDecode) {
            PlayerLogger.i("QHVCPlayer", mObjTag, "failed. not support hw decode");
            if (listener != null) {
                listener.onError(-1, "not support hw decode");
            }
            return;
        }

        String[] source = mSource;
        // The index must lie within the sources and differ from the current one. For example, with
        // 3 sources and current index 1, only 0 or 2 is accepted.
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

        // The monitor decides from its playback data whether switching is worth doing.
        if (mPlayMonitor != null && mPlayMonitor.needSwitchResolution(mContext, isAdapt, fastCheck) == false) {
            PlayerLogger.i("QHVCPlayer", mObjTag, "failed. not need switch");
            if (listener != null) {
                listener.onError(-1, "");
            }
            return;
        }

        // Only one switch may run at a time. The manager must still be in its idle state.
        if (mResolutionMgr != null && mResolutionMgr.isUnStart() == false) {
            PlayerLogger.i("QHVCPlayer", mObjTag, "failed. switch resolution doing...");
            if (listener != null) {
                listener.onError(-1, "switch resolution doing...");
            }
            return;
        }

        // onPrepare fires only after every check has passed.
        if (listener != null) {
            listener.onPrepare();
        }

        // Position is read before caching stops, since stopCache changes what the engine buffers.
        int currentPosition = getCurrentPosition();
        long[] timestamp = new long[1];
        long cacheDuration;
        int stopCacheRet;
        mPlayerLock.lock();
        try {
            // Cache duration and stopCache are read together under one lock hold, so they describe
            // the same instant.
            cacheDuration = mPlayerControl != null ? mPlayerControl.getCacheDuration() : 0;
            stopCacheRet = mPlayerControl.stopCache(timestamp, 1);
        } finally {
            mPlayerLock.unlock();
        }

        PlayerLogger.i("QHVCPlayer", mObjTag, "stop cache. ret: " + stopCacheRet + " timestamp: " + timestamp[0]);

        // An automatic switch starts at the timestamp stopCache returns, or at the current
        // position when that timestamp is negative.
        if (isAdapt) {
            if (stopCacheRet == 0) {
                // If stopCache fails, the listener gets onError(-2) with the code, the monitor is
                // reset, and no switch starts.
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
            // For example, at rate 1.5 the skip is 7500 ms. With 9000 ms cached the switch starts
            // at position + 7500, and with 5000 ms cached it starts at the current position.
            if (cacheDuration > skipMillis) {
                switchResolutionImplP2pConvertUrl(newIdx, listener, currentPosition + skipMillis, 0);
            } else {
                switchResolutionImplP2pConvertUrl(newIdx, listener, currentPosition, 0);
            }
        }
    }


    /**
     * Looks up the URL for the target source and starts the switch. Every caller in this class
     * passes 0 for switchTimeMillis.
     */
    private void switchResolutionImplP2pConvertUrl(int newIdx, QHVCSwitchResolutionListener listener,
                                                   int switchPos, long switchTimeMillis) {
        String[] source = mSource;
        // Only the upper bound is checked here. switchResolutionImpl has already rejected negative
        // indexes.
        if (newIdx > source.length - 1) {
            PlayerLogger.i("QHVCPlayer", mObjTag, "switchResolutionBeginProxy index error!!!");
            return;
        }

        // The URL is the source string itself. No p2p conversion is done in this method.
        switchResolutionStart(newIdx, listener, switchPos, switchTimeMillis, source[newIdx]);
    }


    /**
     * Counts the attempt as "sra" (automatic) or "srm" (manual), stores the target index and
     * listener, and hands everything to the resolution manager with a ResolutionSwitchCallback on
     * this player.
     */
    private void switchResolutionStart(int mSourceIndexCache, QHVCSwitchResolutionListener switchResolutionListener,
                                       int switchPos, long switchTimeMillis, String url) {
        // Counters are kept in mStatsMap and sent by statsSessionStop.
        statsCount(isResolutionAdapt ? "sra" : "srm");
        PlayerLogger.i("QHVCPlayer", mObjTag, "switch begin. index: " + mSourceIndexCache
                + " curPos: " + getCurrentPosition() + " switchPos: " + switchPos
                + " switchTimeMillis: " + switchTimeMillis);

        // switchResolutionDoImpl reads the stored index when the swap happens, and the error paths
        // read the stored listener.
        this.mSourceIndexCache = mSourceIndexCache;
        this.switchResolutionListener = switchResolutionListener;

        // The manager receives the original session id and the current rate, so the second player
        // keeps both.
        mResolutionMgr.switchResolution(mContext, this, mConfig, mChannelId, mSessionIdInitValue, mPlayerSettings,
                mSourceIndexCache, url, switchPos, new ResolutionSwitchCallback(this), isResolutionAdapt,
                switchTimeMillis, mPlayBackRate);
    }


    /**
     * Finishes a switch after switchResolutionDoImpl has already moved mSourceIndex. The manager
     * is marked done (7) and reset, and the listener gets onStart followed by onSuccess with the
     * new index and URL.
     */
    private void switchResolutionSuccess(int index, String url) {
        PlayerLogger.i("QHVCPlayer", mObjTag, "switch resolution suc. idx:" + mSourceIndex
                + " url: " + mSource[mSourceIndex]);
        // A URL that differs from the new source is only logged. The switch still counts as a
        // success.
        if (url == null || url.equals(mSource[mSourceIndex]) == false) {
            PlayerLogger.i("QHVCPlayer", mObjTag, "switch resolution success. url not match!!!");
        }

        // Status 7 is set before the reset, so the manager ends in its idle state.
        if (mResolutionMgr != null) {
            mResolutionMgr.updateStatus(7);
        }
        if (mResolutionMgr != null) {
            mResolutionMgr.resetValue();
        }

        // For a default-range rate, the rate is reapplied on the new player and cached media info
        // is refreshed under the same lock.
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

        // Both callbacks fire only on success. Failures go through switchResolutionStopInternal,
        // which calls onError.
        if (switchResolutionListener != null) {
            switchResolutionListener.onStart();
            switchResolutionListener.onSuccess(mSourceIndex, mSource[mSourceIndex]);
        }

        if (mPlayMonitor != null) {
            mPlayMonitor.stat(QHVCPlayMonitor.STAT_PLAYER_SWITCH_RESULT, 0, 0, null);
        }
    }


    /**
     * Decides whether mp4 recording uses the hardware encoder. The settings must enable
     * use_hw_record, the device must allow h264 hardware encoding, and the API level must be at
     * least 19. Software decoding also needs a size of at least 360x640 in either orientation:
     * 640x360 qualifies, while 480x270 does not.
     */
    public boolean isUseHdRedord(int videoWidth, int videoHeight) {
        if (mPlayerSettings == null) {
            return false;
        }

        // The device flag comes from the same settings object that gates hardware decoding.
        int enableHw = GPWebrtcSettings.getInstance().
                getEnableLiveHwEncodeH264();
        int mUseHwRecord = mPlayerSettings.getUse_hw_record();
        // Either orientation passes, so portrait and landscape 360p both count.
        boolean sizeIsFit = (videoWidth >= 360 && videoHeight >= 640)
                || (videoHeight >= 360 && videoWidth >= 640);

        PlayerLogger.i("QHVCPlayer", mObjTag, "use_hw_record=" + mUseHwRecord + " --blackListSupport: "
                + enableHw + "-- Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT
                + "--sizeFit:" + sizeIsFit + "--width:" + videoWidth + "--heigth:" + videoHeight);

        // The size check applies only when the engine is not hardware decoding.
        if (getDecoderMode() == 11) {
            return mUseHwRecord != 0 && enableHw != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        } else {
            return mUseHwRecord != 0 && enableHw != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && sizeIsFit;
        }

    }


    /**
     * Starts recording in mp4 or gif ("mov" is mapped to mp4 first). mp4 can use the HD recorder
     * SDK through the swap surface, and everything else uses the native recorder. It needs an open
     * player and a non-empty path. It returns 0 on success, -1 when preconditions fail, or the
     * native code; negative results are counted as rec_er.
     */
    @Override
    public int startRecorder(String filePath, String fmt, RecordConfig recordConfig,
                             IQHVCPlayerAdvanced.OnRecordListener listener) {
        statsCount("rec");
        PlayerLogger.i("QHVCPlayer", mObjTag, "startRecorder " +
                "filePath=" + filePath + " fmt: " + fmt +
                " config: " + ((recordConfig != null) ? recordConfig.toString() : ""));
        // The mapping happens before the format checks, so the "mov" test below cannot match
        // anymore.
        if (TextUtils.equals(fmt, "mov")) {
            fmt = "mp4";
        }

        mOnRecordListener = null;
        mUseHdRedord = false;
        // Only mp4 can use the HD recorder. gif always uses the native one.
        if ("mp4".equals(fmt)) {
            mUseHdRedord = isUseHdRedord(videoWidth, videoHeight);
            PlayerLogger.i("QHVCPlayer", mObjTag, "startRecorder（）---isUseHdRedord ：" + mUseHdRedord
                    + "--getVideoWidth():" + videoWidth + "--getVideoHeight:"
                    + videoHeight);
            PlayerLogger.i("QHVCPlayer", mObjTag, "ILiveCloudPlayer.RECORDER_FORMAT_MP4.equals(fmt):" +
                    "mUseHdRedord" + mUseHdRedord);
        }

        // The HD recorder takes frames from the EGL surface, so the display is moved to the swap
        // surface first, even when the checks below fail.
        if (mUseSwapSurface == false && mUseHdRedord) {
            useSwapSurface("recored", null);
        }

        int ret = -1;
        // The listener is kept only when the preconditions pass. It was cleared above, so a failed
        // start leaves no listener behind.
        if (mPlayerControl != null && mPlayerId != 0 && TextUtils.isEmpty(filePath) == false &&
                (TextUtils.equals(fmt, "mov")
                        || TextUtils.equals(fmt, "gif")
                        || TextUtils.equals(fmt, "mp4"))) {
            mOnRecordListener = listener;

            // Native path: initRecorder must return 0 before startRecorder is called. Either
            // result becomes ret.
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
                // The path is split into its parent directory (with a trailing slash) and its file
                // name for the recorder SDK.
                File recordPath = new File(filePath);

                // The recorder SDK is a shared instance. This player sets its surface and result
                // callbacks before starting.
                mRecorderSDK = QHVCRecorderSDK.getInstance();
                mRecorderSDK.setSurfaceTextureListener(new RecordSurfaceListener(this));
                mRecorderSDK.setRecordResultCallback(new RecordResultCallback(this, recordPath));

                Map<String, Object> mediaInfoMap = getMediaInformation();

                // A VideoRecordConfig is used as given. A plain RecordConfig only supplies width
                // and height to a new VideoRecordConfig.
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

                // Zero fields are filled from media info. The bitrate is the stream's value * 1024
                // * 8, so 1500 gives 12,288,000, and HEVC doubles that.
                if (config.getVideoBitrate() == 0) {
                    // Without a media bitrate the default is 100 * 1024 * 8 = 819,200.
                    int bitrate = 100 * 1024 * 8;
                    if (mediaInfoMap.containsKey("bitrate")) {
                        bitrate = ((Integer) (getMediaInformation().get("bitrate"))) * 1024 * 8;
                    }
                    // HEVC streams get twice the bitrate for the hardware h264 encoder.
                    if (mediaInfoMap.containsKey("video_format")
                            && "hevc".compareToIgnoreCase(
                                    (String) getMediaInformation().get("video_format")) == 0) {
                        bitrate *= 2;
                    }
                    config.setVideoBitrate(bitrate);
                }

                // fps defaults to 15 when media info has none. The I-frame interval defaults to 2,
                // and the size to the video size.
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

                // The file's rotation is written as the recording's orientation.
                config.setOrientation(getPropertyRotate());

                mRecorderSDK.startRecord(mContext, recordPath.getParent() + "/",
                        recordPath.getName(), config);

                // AAC capture feeds audio to the recorder through onMessage.
                startRecordAAC();

                ret = 0;
            }

            // isRecording blocks resolution switches and tells buffering events to pause or resume
            // the HD recording.
            if (ret == 0) {
                isRecording = true;
            }
        }

        // Negative results, including the -1 precondition failure, are counted as rec_er for the
        // session stats.
        if (ret < 0) {
            statsCount("rec_er");
        }

        return ret;
    }


    /**
     * Stops whichever recorder the last startRecorder chose. The native path returns its result,
     * or -1 without an open player. The HD path always returns 0, stops the SDK and AAC capture,
     * and detaches the record surface.
     */
    @Override
    public int stopRecorder() {
        PlayerLogger.i("QHVCPlayer", mObjTag, "stopRecorder");
        // mUseHdRedord stays as the last start left it, so this picks the matching stop path.
        if (mUseHdRedord == false) {
            int ret = -1;
            mPlayerLock.lock();
            try {
                if (mPlayerControl != null && mPlayerId != 0) {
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
            // The SDK reference is dropped, so onMessage stops feeding it audio.
            if (mRecorderSDK != null) {
                mRecorderSDK.stopRecording();
                mRecorderSDK = null;
                stopRecordAAC();
            }
            // Detaching the record surface stops the EGL surface from drawing into the encoder.
            if (mSurfaceTextureEGLSurface != null) {
                mSurfaceTextureEGLSurface.setRecordSurface(null);
            }
            isRecording = false;
            return 0;
        }
    }


    /**
     * Live only. A null listener or a non-positive interval cancels volume polling. Otherwise the
     * first poll (message 107) is sent at once and reschedules itself every interval ms. It
     * returns 0, or 1007 for VOD.
     */
    @Override
    public int setOnAudioVolumeListener(IQHVCPlayerAdvanced.OnAudioVolumeListener listener, long interval) {
        PlayerLogger.i("QHVCPlayer", mObjTag, "setOnAudioVolumeListener listener=" + listener + " period=" + interval);

        // VOD returns 1007 and keeps any earlier listener.
        if (isLive() == false) {
            PlayerLogger.w("QHVCPlayer", mObjTag, "only support live!");
            return 1007;
        }

        mHandlerLock.lock();
        try {
            // Changes are made under mHandlerLock, the lock the poll's reschedule check holds, so
            // a poll cannot reschedule with a half-cleared state.
            if (listener == null || interval <= 0) {
                mListenerInfo.onAudioVolumeListener = null;
                mListenerInfo.onAudioVolumePeriod = 0;

                removeHandlerMsg(107);
            } else {
                mListenerInfo.onAudioVolumeListener = listener;
                mListenerInfo.onAudioVolumePeriod = interval;

                // Removing first keeps a single poll chain running when the listener is replaced.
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


    /**
     * Passes app-fed stream data to the open player. It returns -1 in UNINIT or STOP, or without
     * an open player, and the engine's result otherwise.
     */
    @Override
    public int writeStream(long pts, int media_type, long data, int size,
                           long dts, long duration, int flag, long reserved) {
        // The state check runs without the lock, so data sent while stop() is running is refused
        // early.
        if (mCurrentState == 0 || mCurrentState == 5) {
            return -1;
        }

        mPlayerLock.lock();
        try {
            // The control and id are checked under the same lock the write uses.
            return mPlayerControl != null && mPlayerId != 0 ? mPlayerControl.writeStream(pts, media_type, data, size, dts, duration, flag, reserved) : -1;
        } finally {
            mPlayerLock.unlock();
        }
    }


    /**
     * The message helpers below all take mHandlerLock and do nothing once release has cleared
     * mEventHandler.
     */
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
     * Sends at the back of the queue. obj carries a payload when one is given.
     */
    private void sendMsg(int what, int arg1, int arg2, Object obj) {
        mHandlerLock.lock();
        try {
            // Null after release, so late sends from native threads are dropped without error.
            if (mEventHandler != null) {
                mEventHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
            }
        } finally {
            mHandlerLock.unlock();
        }
    }


    /**
     * Sends an empty message after the delay. The periodic loops (107, 109, 111, 112, 200)
     * reschedule with it.
     */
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


    /**
     * Posts with zero delay, so the runnable runs on the event looper after messages already
     * queued.
     */
    final void postMsg(Runnable r) {
        postDelayedMsg(r, 0);
    }


    /**
     * Runnables posted here run on the event handler's looper. They are not posted at all when the
     * handler is null.
     */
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
     * Queue-jumping post used to destroy the resolution manager before any queued switch work
     * runs.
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
     * True when the caller runs on the event handler's looper. switchResolutionStopInternal uses
     * it to destroy the manager inline instead of posting.
     */
    private boolean isEventHandlerThread() {
        mHandlerLock.lock();
        try {
            return mEventHandler != null && mEventHandler.getLooper() == Looper.myLooper();
        } finally {
            mHandlerLock.unlock();
        }
    }


    /**
     * Removes pending posts of this exact runnable from the handler's queue.
     */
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


    /**
     * Removes every pending message with this code. The loops call it before rescheduling so a
     * chain does not double.
     */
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
                         //清晰度自适应标志
    private volatile boolean mIsPrevSwitchFailed;
 //饱和度
    private boolean mUseFilter;
     //特效使能开关

    /**
     * 统计功能
     */
    final void statsSessionStart(@NonNull String source) {
        // Opens a Stats session for the given id with module "player" and both SDK and native
        // versions, plus user, channel, network type and sn.
        Map<String, String> extend = new HashMap<>();
        extend.put("module", "player");
        extend.put("sdk_ver", getVersion());
        extend.put("so_ver", getNativeVersion());
        // The network type is read once when the session starts.
        Stats.sessionStart(source, mConfig.getUserId(), mChannelId, mConfig.getNetworkType(), mSn, extend);
    }


    /**
     * Closes a Stats session with a summary. Media-info values fall back to the engine averages
     * when missing or 0; for example, vbr uses averageBitrate / 1000, so 850000 becomes "850".
     * Counter values default to "0". seq is "last" for the final report. A reported swi_er is
     * removed afterwards.
     */
    public static void statsSessionStop(@NonNull String sessionId, boolean isLast, boolean hwDecode, Map<String, Object> mediaInfo, Map<String, Object> statsMap, long averageBitrate, long averageFps) {
        Map<String, String> extend = new HashMap<>();

        // Without media info the du, vbr, abr, fps, wh and codec keys are left out entirely.
        if (mediaInfo != null) {
            Object du = mediaInfo.get("video_duration");
            if (du != null && du instanceof Integer) {
                extend.put("du", du.toString());
            } else
                extend.put("du", "0");

            // Bitrate and fps must be positive Integers. Other types or 0 use the fallback.
            Object vbr = mediaInfo.get("bitrate");
            if (vbr != null && vbr instanceof Integer && ((Integer) vbr) > 0) {
                extend.put("vbr", vbr.toString());
            } else
                extend.put("vbr", Long.toString(averageBitrate / 1000));

            Object abr = mediaInfo.get("audio_bitrate");
            if (abr != null && abr instanceof Integer && ((Integer) abr) > 0) {
                extend.put("abr", abr.toString());
            } else
                extend.put("abr", "0");

            // fps falls back to averageFps unchanged, with no division.
            Object fps = mediaInfo.get("video_fps");
            if (fps != null && fps instanceof Integer && ((Integer) fps) > 0) {
                extend.put("fps", fps.toString());
            } else
                extend.put("fps", Long.toString(averageFps));

            Object videoWidth = mediaInfo.get("video_width");
            Object videoHeight = mediaInfo.get("video_height");
            // Size is reported as width x height. A missing or non-Integer value gives "0x0".
            if (videoWidth != null && videoHeight != null && videoWidth instanceof Integer && videoHeight instanceof Integer) {
                extend.put("wh", videoWidth.toString() + "x" + videoHeight.toString());
            } else
                extend.put("wh", "0x0");

            Object video_format = mediaInfo.get("video_format");
            if (video_format != null && video_format instanceof String) {
                extend.put("codec", video_format.toString());
            } else
                extend.put("codec", "");
        }

        // Without a stats map, none of the counters or seq are reported.
        if (statsMap != null) {
            Object seek = statsMap.get("seek");
            if (seek != null && seek instanceof Integer)
                extend.put("seek", seek.toString());
            else
                extend.put("seek", "0");

            Object rec = statsMap.get("rec");
            if (rec != null && rec instanceof Integer)
                extend.put("rec", rec.toString());
            else
                extend.put("rec", "0");

            Object rec_er = statsMap.get("rec_er");
            if (rec_er != null && rec_er instanceof Integer) {
                extend.put("rec_er", rec_er.toString());
            } else
                extend.put("rec_er", "0");

            // Intermediate reports (resolution switches, HEVC fallback) send the seq counter, and
            // the final report sends "last".
            if (!isLast) {
                Object seq = statsMap.get("seq");
                if (seq != null && seq instanceof Integer)
                    extend.put("seq", seq.toString());
                else
                    extend.put("seq", "0");
            } else
                extend.put("seq", "last");

            Object sra = statsMap.get("sra");
            if (sra != null && sra instanceof Integer) {
                extend.put("sra", sra.toString());
            } else
                extend.put("sra", "0");

            Object sra_er = statsMap.get("sra_er");
            if (sra_er != null && sra_er instanceof Integer) {
                extend.put("sra_er", sra_er.toString());
            } else
                extend.put("sra_er", "0");

            Object srm = statsMap.get("srm");
            if (srm != null && srm instanceof Integer) {
                extend.put("srm", srm.toString());
            } else
                extend.put("srm", "0");

            Object srm_er = statsMap.get("srm_er");
            if (srm_er != null && srm_er instanceof Integer) {
                extend.put("srm_er", srm_er.toString());
            } else
                extend.put("srm_er", "0");

            // swi_er is reported once and then removed, so the next session does not repeat it.
            Object swi_er = statsMap.get("swi_er");
            if (swi_er != null && swi_er instanceof Integer) {
                extend.put("swi_er", swi_er.toString());

                // remove is allowed to fail for maps that do not support it, and that exception is
                // ignored.
                try {
                    statsMap.remove("swi_er");
                } catch (UnsupportedOperationException e) {
                    // ignore this exception
                }

            }
        }
        // hw is "1" or "0" from the caller's decode flag.
        if (hwDecode)
            extend.put("hw", "1");
        else
            extend.put("hw", "0");
        Stats.sessionStop(sessionId, extend);
    }


    /**
     * Adds one to a named counter in mStatsMap, starting at 1 on first use. It does nothing when
     * the map is null.
     */
    final void statsCount(final String method) {
        if (mStatsMap != null) {
            Integer value = (Integer) mStatsMap.get(method);
            if (value != null && value instanceof Integer) {
                Integer ret = value + 1;
                mStatsMap.put(method, ret);
            } else
                mStatsMap.put(method, 1);
        }
    }


    /**
     * Handles a failed switch. A running switch is stopped with code -100, and the monitor records
     * the failure in both cases.
     */
    final void switchResolutionError(int arg1, String info) {
        PlayerLogger.i("QHVCPlayer", mObjTag, "switch resolution failed. " + arg1 + " " + info);
        if (mResolutionMgr != null && !mResolutionMgr.isUnStart()) {
            switchResolutionStopInternal(-100);
        }
        if (mPlayMonitor != null)
            mPlayMonitor.stat(QHVCPlayMonitor.STAT_PLAYER_SWITCH_RESULT, -1, 0, null);
    }


    /**
     * Swaps the prepared second player in, holding mPlayerLock for the whole swap. It mutes and
     * pauses the old player, closes its stats session, adopts the new control, id, session and
     * URL, restores mute, commits the source index and resumes through start(). When positions
     * differ it seeks, and it then releases the old control on a new thread. It returns 0 on
     * success and -1 otherwise.
     */
    private int switchResolutionDoImpl() {
        mPlayerLock.lock();
        try {
            Logger.i("QHVCPlayer", mObjTag, "switch resolution begin");
            int ret = -1;
            // The manager's snapshot holds the second player's id, control, prepared position, URL
            // and session.
            QHVCResolutionMgr.SecondPlayerInfo secondPlayerInfo = mResolutionMgr.getSecondPlayer();
            long id = secondPlayerInfo.playerId;
            PlayerControl pc = secondPlayerInfo.control;
            int position = secondPlayerInfo.position;
            String url = secondPlayerInfo.url;
            String sessionId = secondPlayerInfo.sessionId;
            // Every part must be present, or -1 is returned and nothing changes.
            if (mPlayerControl != null && id != 0 && pc != null && url != null) {
                // The player must still be playing at swap time. Otherwise -1 is returned and
                // switchResolutionDo reports an error.
                if (!isPlaying()) {
                    return ret;
                }

                // The old player's position is read before pausing, for the drift check below.
                int time = getCurrentPosition();
                boolean mute = mMute;
                // 静音原播放器
                mPlayerControl.setMute(true);
                // 暂停原播放器
                mPlayerControl.pause(-1);
                if (mCurrentDisplay instanceof QHVCTextureView) {
                    ((QHVCTextureView) mCurrentDisplay).pauseSurface();
                }

                // The old session's stats are closed as not last, and the averages reset so the
                // new session starts from zero.
                if (!TextUtils.isEmpty(mSessionId)) {
                    statsSessionStop(mSessionId, false, mHwDecode,
                            mMediaInfoMap, mStatsMap, mAverageBitrate, mAverageFps);
                    mAverageBitrate = 0;
                    mAverageFps = 0;
                }
                // 记录原播放器对象
                PlayerControl temp_pc = mPlayerControl;
                // 二播放器对象赋值于当前播放器
                mPlayerControl = pc;
                // 取消回调
                mPlayerControl.setCallback(null);
                // The callback is cleared and set again around the id change, so events from the
                // new control reach this object only after the id matches.
                mPlayerId = id;
                // 设置回调通知
                mPlayerControl.setCallback(this);
                // The second player brought its own session id, and later stats use it.
                mSessionId = sessionId;
                // 设置控件handle为二播放器id
                mCurrentDisplay.setHandle(id);
                // setPlayMode is called with the lock held, and mPlayerLock is reentrant.
                setPlayMode(mPlayMode);
                mPlayUrl = url;

                // 打开原播放器中保存的静音状态
                mPlayerControl.setMute(mute);
                mMute = mute;

                // The pending index is committed here, and mSn follows it so the p2p and stats
                // code see the new source.
                mSourceIndex = mSourceIndexCache;
                // The bound is taken from mSourceRids, which has the same length as mSource.
                if (mSourceIndex >= 0 && mSourceIndex < mSourceRids.length) {
                    mSn = mSource[mSourceIndex];
                }
                // 网络帮助类设置二播放器信息
                if (mNetHelper != null && mSourceRids != null && mSourceIndex >= 0 && mSourceIndex < mSourceRids.length) {
                    // NetHelper gets the new rid and url pair for cache queries.
                    mNetHelper.setDataSource(mSourceRids[mSourceIndex], mSource[mSourceIndex]);
                }

                // Setting PAUSED makes start() take its resume branch, pause(0), and move to
                // PLAYING on the new control.
                mCurrentState = 4; // prepared
                // start() also checks authorization again, and with a failed auth the new player
                // stays paused.
                start();

                // Drift of more than 200 ms is corrected by an accurate seek. For example, old
                // 60000 and second 59500 gives -500, so it seeks to 60000. Old 60000 and second
                // 59900 is left alone.
                if (time >= 0) {
                    int diff = position - time;
                    // The drift check is symmetric, so running ahead or behind by more than 200 ms
                    // both seek.
                    if (Math.abs(diff) > 200) {
                        Logger.e("QHVCPlayer", mObjTag, "do seekTo. position: " + time + " second player position: " + position
                                + " diff: " + diff);
                        mPlayerControl.seekTo(time, true);
                    }
                }

                if (mCurrentDisplay instanceof QHVCTextureView) {
                    ((QHVCTextureView) mCurrentDisplay).resumeSurface();
                }

                ret = 0;
                // A background state is copied to the new control, since it was applied only to
                // the old one.
                if (mInBackground) {
                    mPlayerControl.setInBackground(mInBackground);
                }
                PlayerLogger.d("QHVCPlayer", mObjTag, "second player playing... index = " + mSourceIndex);

                // 新建释放线程,释放原播放器
                new Thread(new Runnable() {
                    // The old control is handed to the thread through init, so the thread holds it
                    // even after this method returns. The swap does not wait for the release.
                    PlayerControl player;

                    // init stores the control and returns the runnable itself, so it can be passed
                    // straight to new Thread.
                    public Runnable init(PlayerControl pc1) {
                        player = pc1;
                        return this;
                    }

                    @Override
                    public void run() {
                        PlayerLogger.i("QHVCPlayer", mObjTag, "switch resolution do release... ");
                        if (player != null) {
                            long idd = player.getNativeInstance();
                            player.setCallback(null);
                            player.release();
                            player = null;
                            PlayerLogger.i("QHVCPlayer", mObjTag, "release player ok. " + idd);
                        }
                    }
                }.init(temp_pc)).start();

                // Reached only after a complete swap. Early returns log nothing here.
                Logger.i("QHVCPlayer", mObjTag, "switch resolution end");
            }
            return ret;
        } finally {
            mPlayerLock.unlock();
        }
    }


    /**
     * Handles message 110. The swap runs only when the manager reports ready (status 5) and is
     * marked swapping (6). It then needs the player to be playing, in the foreground and not
     * recording. Otherwise it reports an error.
     */
    private void switchResolutionDo() {
        PlayerLogger.d("QHVCPlayer", mObjTag, "switch resolution do");
        // Any other status or a missing control or manager returns without changes, so a stale
        // message 110 is ignored.
        if (mPlayerControl == null || mResolutionMgr == null || mResolutionMgr.getSwitchStatus() != 5)
            return;

        // Pending 110 copies are removed so the swap runs once.
        removeHandlerMsg(110);
        // Status 6 marks the swap as under way, so other checks see the manager as busy.
        mResolutionMgr.updateStatus(6);
        int ret = -1;
        // A switch in the background or during recording is reported as an invalid state.
        if (isPlaying() && !mInBackground && !isRecording) {
            if ((ret = switchResolutionDoImpl()) == 0)
                switchResolutionSuccess(ret, mPlayUrl);
            else
                switchResolutionError(-1, "real switch error");
        } else {
            switchResolutionError(-1, "real switch error. invalid state");
        }
    }


    @Override
    public int switchResolutionStop(String reason) {
        return switchResolutionStopInternal(-1);
    }


    /**
     * Aborts a running switch, with the type recording the reason: -1 manual or new adaptation, -3
     * pause, -4 seek, -5 stop, -6 rate change, -100 error or completion. It returns 0 in every
     * case and does nothing when the manager is idle or missing.
     */
    final int switchResolutionStopInternal(int type) {
        // The early return means counters and the listener are untouched when nothing is running.
        if (mResolutionMgr == null || mResolutionMgr.isUnStart())
            return 0;

        PlayerLogger.i("QHVCPlayer", mObjTag, "stop switch rsolution. reason: " + type);
        // Marks the last switch as failed, so the next automatic check may skip one more level.
        mIsPrevSwitchFailed = true;
        // The failure is counted under the mode of the current switch: sra_er for automatic and
        // srm_er for manual.
        statsCount(isResolutionAdapt ? "sra_er" : "srm_er");
        // A queued swap (110) is removed so it cannot run after the abort.
        removeHandlerMsg(110);
        if (mResolutionMgr != null && !mResolutionMgr.isUnStart()) {
            // Status 8 marks the stop before the manager is destroyed.
            mResolutionMgr.updateStatus(8);
            // The manager is destroyed on the event looper: inline when already there, otherwise
            // at the front of the queue.
            if (isEventHandlerThread())
                mResolutionMgr.destory(type);
            else
                postAtFrontOfQueueMsg(new Runnable() {
                    int type;

                    public Runnable init(int tp) {
                        this.type = tp;
                        return this;
                    }

                    @Override
                    public void run() {
                        mResolutionMgr.destory(type);
                    }
                }.init(type));
        }

        // The monitor's data is reset so the next automatic decision starts fresh.
        if (mPlayMonitor != null)
            mPlayMonitor.resetStat();

        // The listener stays set, so a later stop reports onError again.
        if (switchResolutionListener != null)
            switchResolutionListener.onError(-2, "stop reason: " + type);

        // 取消缓冲 ret == 0 表示原本就是非缓冲状态
        mPlayerLock.lock();
        // Caching paused by stopCache in switchResolutionImpl resumes. The return value is only
        // logged.
        try {
            if (mPlayerControl != null) {
                int ret = mPlayerControl.resumeCache();
                PlayerLogger.i("QHVCPlayer", mObjTag, "id: " + mPlayerId + " resumme cache ret: " + ret);
            }
        } finally {
            mPlayerLock.unlock();
        }
        return 0;
    }


    /*
     * 设置是否多码率自适应，默认为否
     */
    @Override
    public int setResolutionAdapt(boolean adapt, IQHVCPlayerAdvanced.QHVCSwitchResolutionListener listener) {
        // Without a manager, adaptation cannot run and 0 is returned with nothing changed.
        PlayerLogger.i("QHVCPlayer", mObjTag, "resolution adapt. isAdapt: " + adapt);
        if (mResolutionMgr == null)
            return 0;
        // A running switch is stopped before the mode changes, with the same abort code as a
        // manual stop.
        if (!mResolutionMgr.isUnStart())
            switchResolutionStop("resolution adapt. stop last switch!");
        isResolutionAdapt = adapt;
        switchResolutionListener = listener;
        // While playing, the first automatic check (109) is scheduled 3500 ms plus
        // switch_buffering_first ms later. When not playing, reportPlayStart schedules it once
        // play starts.
        if (isResolutionAdapt) {
            if (isPlaying()) {
                removeHandlerMsg(109);
                // For example, switch_buffering_first 2000 gives a first check after 5500 ms.
                int interval = 3500;
                if (mPlayerSettings != null) {
                    interval += mPlayerSettings.getSwitch_buffering_first();
                }
                sendMsgDelayed(109, interval);
            }
        } else {
            // Disabling removes the pending check. Message 109 also stops rescheduling itself once
            // isResolutionAdapt is false.
            removeHandlerMsg(109);
        }
        if (mPlayMonitor != null)
            mPlayMonitor.stat(QHVCPlayMonitor.STAT_SET_RESOLUTION_ADAPT, 0, 0, null);
        return 0;
    }


    /**
     * Rotation from message -601, 0 until the file reports one.
     */
    @Override
    public int getPropertyRotate() {
        return mPropertyRotate;
    }


    /**
     * 动态渲染控制
     *
     * @param view 用于测量尺寸的 View
     * @return transform matrix.
     */
    protected Matrix getTransformMatrix(View view) {
        // Without a known video size there is no matrix.
        if (videoWidth == 0 && videoHeight == 0)
            return null;
        // A zero height with a non-zero width gives an infinite ratio, and the exception handler
        // below then returns null.
        float videoASpectRatio = ((float) videoWidth) / videoHeight;
        float targetAspectRatio = videoASpectRatio;
        int rotation = mPropertyRotate;
        int x = mSurfaceX;
        int y = mSurfaceY;
        int targetWidth = mSurfaceWidth;
        int targetHeight = mSurfaceHeight;
        // Without a viewport, the view's own size is the target.
        if ((mSurfaceWidth <= 0 || mSurfaceHeight <= 0) && view != null) {
            targetWidth = view.getWidth();
            targetHeight = view.getHeight();
        }

        // For 90 or 270 degrees the target is swapped and the aspect ratio inverted, so fitting
        // happens in the rotated frame.
        if (rotation == 90 || rotation == 270) {
            targetAspectRatio = 1 / targetAspectRatio;
            int tmp = targetWidth;
            targetWidth = targetHeight;
            targetHeight = tmp;
        }

        int fitViewWidth = 0;
        int fitViewHeight = 0;
        // Mode 0 fits the whole picture, mode 1 fills and crops, and other values stretch.
        switch (mRenderMode) {
            case 0: // 居中适配,画面完整显示
                // Fit example: a 1.778 video in a 1080x1920 target gives 1080 <= 3413, so it is
                // 1080 wide and 1080/1.778+0.5, about 608, high.
                if (targetWidth <= (targetHeight * targetAspectRatio)) {
                    fitViewWidth = targetWidth;
                    fitViewHeight = (int) (targetWidth / targetAspectRatio + 0.5f);
                } else {
                    fitViewWidth = (int) (targetHeight * targetAspectRatio + 0.5f);
                    fitViewHeight = targetHeight;
                }
                break;

            case 1: // 居中裁剪,画面充满
                // Crop example: with the same sizes, 1080 < 3413, so it is 3413 wide and 1920 high
                // and the sides are cut.
                if (targetWidth >= (targetHeight * targetAspectRatio)) {
                    fitViewWidth = targetWidth;
                    fitViewHeight = (int) (targetWidth / targetAspectRatio + 0.5f);
                } else {
                    fitViewWidth = (int) (targetHeight * targetAspectRatio + 0.5f);
                    fitViewHeight = targetHeight;
                }
                break;

            // Any other mode takes the target size, ignoring the aspect ratio.
            default: // 铺满显示区域
                fitViewWidth = targetWidth;
                fitViewHeight = targetHeight;
                break;
        }

        // The preview rectangle has right = targetWidth and bottom = targetHeight, so a non-zero x
        // or y makes it smaller than the target.
        RectF previewRect = new RectF(x, y,
                targetWidth, targetHeight); // Surface的预览框
        // The fitted rectangle is centered in the preview. For example, a 608-high fit in a
        // 1920-high preview starts 656 from the top.
        RectF surfaceDimensions = new RectF(
                previewRect.left + (previewRect.width() - fitViewWidth) / 2, // left
                previewRect.top + (previewRect.height() - fitViewHeight) / 2, // top
                previewRect.left + (previewRect.width() - fitViewWidth) / 2 + fitViewWidth, // right
                previewRect.top + (previewRect.height() - fitViewHeight) / 2 + fitViewHeight); // bottom

        PlayerLogger.d("QHVCPlayer", mObjTag, "QHVCPlayer getTransformMatrix previewRect [%f, %f, %f, %f]",
                previewRect.left, previewRect.top, previewRect.right, previewRect.bottom);

        PlayerLogger.d("QHVCPlayer", mObjTag, "QHVCPlayer getTransformMatrix surfaceDimensions [%f, %f, %f, %f]",
                surfaceDimensions.left, surfaceDimensions.top, surfaceDimensions.right, surfaceDimensions.bottom);

        // Transform preview area to match surface frame. Crop and scale if needed
        float thresholdScale = Math.max(videoWidth / previewRect.width(),
                videoHeight / previewRect.height());

        // A failure while building the matrix is printed and gives null, which callers must
        // handle.
        try {
            Matrix matrix = new Matrix();

            // The view's matrix is copied first, and setRectToRect then replaces its contents.
            if (view != null) {
                Matrix oldMatrix = view.getMatrix();
                if (oldMatrix != null) {
                    PlayerLogger.d("QHVCPlayer", mObjTag, "QHVCPlayer getTransformMatrix rawMatrix=" + oldMatrix);
                    matrix.set(oldMatrix);
                }
            }
            // FILL maps the preview onto the fitted rectangle exactly, so the fit mode is what
            // keeps the aspect ratio.
            matrix.setRectToRect(previewRect, surfaceDimensions, Matrix.ScaleToFit.FILL);
            // Scaled by the larger of the video-to-preview ratios: for example, 1920x1080 into
            // 1080x1920 gives max(1.778, 0.5625) = 1.778.
            matrix.postScale(thresholdScale, thresholdScale);
            // Rotation pivots around the preview center, so the picture stays in place.
            matrix.postRotate(rotation, previewRect.centerX(), previewRect.centerY());
            PlayerLogger.d("QHVCPlayer", mObjTag, "QHVCPlayer getTransformMatrix " + matrix);
            return matrix;

        } catch (Throwable thr) {
            thr.printStackTrace();
            return null;
        }
    }


    /**
     * Sets brightness, contrast and saturation for the EGL filter. The settings must enable
     * filtering in mode 0, and brightness must be within -0.2 to 0.35, contrast 0.9 to 1.6 and
     * saturation 0.15 to 2.0. Calls outside these limits are ignored without notice.
     */
    @Override
    public void setFilterValues(float brightness, float contrast, float saturation) {
        // Without settings, filters stay off and values are ignored.
        if (mPlayerSettings == null) return;
        if (mPlayerSettings.getFilter_enable() == 0) return;
        if (mPlayerSettings.getFilter_mode() != 0) return;
        // Each range is inclusive at both ends. For example, brightness 0.35 is accepted and 0.36
        // is dropped.
        if (brightness < -0.2f || brightness > 0.35f) return;
        if (contrast < 0.9f || contrast > 1.6f) return;
        if (saturation < 0.15f || saturation > 2.0f) return;
        // Once a value set is accepted, mUseFilter stays true, and the next setSurface takes the
        // swap-surface path.
        mUseFilter = true;
        mBrightnessValue = brightness;
        mContrastValue = contrast;
        mSaturationValue = saturation;
        // The values apply right away when an EGL surface exists. Otherwise setSurface passes them
        // on when it creates one.
        if (mSurfaceTextureEGLSurface != null)
            mSurfaceTextureEGLSurface.setFilterValues(mBrightnessValue, mContrastValue, mSaturationValue);
    }


    private boolean isUseFilter() {
        return mUseFilter;
    }


    /**
     * Runs the -800 handling directly on the calling thread, outside the event looper.
     */
    public void test_hard_decoder_error() { // only for debug purpose
        PlayerLogger.d("QHVCPlayer", mObjTag, "QHVCPlayer test_hard_decoder_error");
        onPlayerMsgHandle(getPlayerId(), -800, 0, 0, 0);
    }


    /**
     * 获取录制状态标识
     *
     * @return boolean true 录制中
     */
    public boolean getRecordingState() {
        return isRecording;
    }


    /**
     * Sends a "live_info" stat with bitrate, fps, size and codec, using the same fallbacks as
     * statsSessionStop. With empty media info, only an empty parameter map is sent. Message 200
     * runs it every 60 s for live.
     */
    private void statsLiveFixedTime() {
        Map<String, String> param = new HashMap<>();
        // A fresh media snapshot is read under the lock each time, so each report reflects the
        // current decoder.
        Map<String, Object> mediaInfo = getMediaInformation();
        if (null != mediaInfo && !mediaInfo.isEmpty()) {
            Integer bitrate = (Integer)mediaInfo.get("bitrate");
            // A missing or zero bitrate falls back to mAverageBitrate / 1000. For example, 640000
            // becomes "640".
            if (null != bitrate && bitrate instanceof Integer && bitrate > 0) {
                param.put("vbr", bitrate.toString());
            } else {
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
        // Sent even when media info is empty, so the 60 s cadence is kept.
        Stats.notifyCommonStat(mSessionId, "live_info", 411, 0, param);
    }


    /**
     * Pauses only an HD recording that is running. Buffering start calls it.
     */
    public void pauseRecord() {
        QHVCRecorderSDK recorder = mRecorderSDK;
        if (recorder != null && recorder.isRecording()) {
            mRecorderSDK.pauseRecording();
        }
    }


    /**
     * Resumes only an HD recording that is running. Buffering stop calls it.
     */
    public void resumerRecord() {
        QHVCRecorderSDK recorder = mRecorderSDK;
        if (recorder != null && recorder.isRecording()) {
            mRecorderSDK.resumeRecording();
        }
    }


    /**
     * Reads the control once without the lock. It returns "" when no control exists.
     */
    public String getHwDecoderName() {
        PlayerControl control = mPlayerControl;
        if (control == null) {
            return "";
        }
        return control.getHwDecoderName();
    }


    public boolean isEnableAnalyzeSei() {
        return mEnableAnalyzeSei == 1;
    }


    /* 通过反射调用可选的 QHVCNet 接口 */
    class NetHelper {
        /**
         * rid and url are set together by setDataSource and by resolution switches.
         * getCacheDuration needs both.
         */
        private String mRid;
        private String mUrl;
        private Method mGetFileAvailedSizeMethod;
        private Method mCancelP2pTaskMethod;
        private Method mGetP2pVendorByUrlMethod;
        private Method mGetP2pTaskInfo;

        /**
         * Resolves the optional QHVCNet methods by reflection. A Throwable is logged, and methods
         * resolved before it stay set while the rest stay null. Each method below checks its
         * Method for null and falls back: native cache duration, no cancel, "" vendor, -1 task
         * info.
         */
        public NetHelper() {
            try {
                // The class may be missing at runtime, which is the case the catch below covers.
                Class cls = Class.forName("com.qihoo.videocloud.api.QHVCNet");
                mGetFileAvailedSizeMethod = cls.getMethod("getFileAvailedSize", String.class, String.class, int.class, int.class);
                mCancelP2pTaskMethod = cls.getMethod("cancelP2pTask", String.class);
                mGetP2pVendorByUrlMethod = cls.getMethod("getP2pVendorByUrl", String.class);
                // getP2pTaskInfo takes the TaskInfo type of P2PServerHelper as its second
                // parameter, so that class is loaded first.
                Class taskinfo = Class.forName("com.qihoo.videocloud.p2p.P2PServerHelper$TaskInfo");
                mGetP2pTaskInfo = cls.getMethod("getP2pTaskInfo", String.class, taskinfo);
            } catch (Throwable e) {
                // Throwable is caught, so link errors from a missing class are handled as well.
                PlayerLogger.w("QHVCPlayer", mObjTag, "3ex: " + e.getMessage());
            }
        }

        /**
         * Plain assignment, without validation. An empty rid disables the local-server cache
         * query.
         */
        public void setDataSource(String rid, String url) {
            this.mRid = rid;
            this.mUrl = url;
        }

        /**
         * Asks the local server first for how much of the file is available around the current
         * position. If that is unavailable or 0 or less, it falls back to the engine's cache
         * duration. It returns -1 when neither answers.
         */
        public long getCacheDuration() {
            long dur = -1;
            // The query needs the method, a rid and a url. getCurrentPosition and getDuration each
            // take the player lock themselves.
            if (mGetFileAvailedSizeMethod != null && !TextUtils.isEmpty(mRid) && !TextUtils.isEmpty(mUrl)) {
                try {
                    int value = (Integer) mGetFileAvailedSizeMethod.invoke(null, mRid, mUrl, getCurrentPosition(), getDuration());
                    dur = value;

                    PlayerLogger.v("QHVCPlayer", mObjTag, "cache duration localserver: " + dur);
                } catch (Exception e) {
                }
            }

            // The fallback reads the engine under mPlayerLock, held only for this call.
            mPlayerLock.lock();
            try {
                // A local-server answer greater than 0 wins. Zero or negative values fall through
                // to the engine.
                if (dur <= 0 && mPlayerControl != null) {
                    dur = mPlayerControl.getCacheDuration();
                    PlayerLogger.v("QHVCPlayer", mObjTag, "cache duration: " + dur);
                }
            } finally {
                mPlayerLock.unlock();
            }
            return dur;
        }

        /**
         * Cancels a p2p task by url. Failures and a missing method are ignored.
         */
        public void cancelP2pTask(String url) {
            if (mCancelP2pTaskMethod != null && !TextUtils.isEmpty(url)) {
                try {
                    mCancelP2pTaskMethod.invoke(null, url);
                    PlayerLogger.d("QHVCPlayer", mObjTag, "cancel p2p task: " + url);
                } catch (Exception e) {
                }
            }
        }

        /**
         * Returns the vendor for a url, or "" when the method is missing, the url is empty or the
         * call fails. replayProxy adds a non-empty vendor to the stats.
         */
        public String getP2pVendorByUrl(String url) {
            if (mGetP2pVendorByUrlMethod != null && !TextUtils.isEmpty(url)) {
                try {
                    String vendor = (String) mGetP2pVendorByUrlMethod.invoke(null, url);
                    PlayerLogger.v("QHVCPlayer", mObjTag, "get p2p vendor=" + vendor + " from url=" + url);
                    return vendor;
                } catch (Exception e) {
                }
            }

            return "";
        }

        /**
         * Fills result from a TaskInfo made by reflection. It returns the call's result, 0 meaning
         * filled, or -1 when the method is missing or the call throws.
         */
        public int getP2pTaskInfo(String url, P2pTaskInfo result) {
            int ret = -1;
            if (mGetP2pTaskInfo != null) {
                try {
                    // The TaskInfo class is loaded again through NetHelper's class loader to make
                    // a fresh instance for each call.
                    Class taskinfo = NetHelper.class.getClassLoader().loadClass("com.qihoo.videocloud.p2p.P2PServerHelper$TaskInfo");

                    // newInstance needs a public no-argument constructor on TaskInfo.
                    Object obj = taskinfo.newInstance();

                    ret = (Integer)mGetP2pTaskInfo.invoke(null, url, obj);
                    // Fields are copied only on 0, so a failed query leaves result at its
                    // defaults.
                    if (ret == 0) {
                        Field[] fields = taskinfo.getFields();

                        // Public fields are matched by exact name. Unknown fields are skipped, and
                        // missing ones leave their result field unchanged.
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
     * Holds every listener and wraps the calls. Most wrappers skip the call when the listener is
     * null or the handle is 0, meaning no native player. onPreparedSafeCall and onErrorSafeCall do
     * not check the handle, and onInfoSafeCall lets info 2010 through with handle 0 so surface
     * queries reach the app before the player opens.
     */
    static class ListenerInfo {
        /**
         * Back-reference for handles, stats counters, the player lock and the recording state.
         */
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

        /**
         * Polling interval for message 107 in milliseconds. The value 0 stops the loop.
         */
        private long onAudioVolumePeriod = 0;
        public ListenerInfo(QHVCPlayer player) {
            qhvcPlayer = player;
        }
        /**
         * Handle is 0 without a player, which makes most wrappers skip the call.
         */
        private int getHandle() {
            return qhvcPlayer != null ? qhvcPlayer.getHandle() : 0;
        }

        /**
         * Copies the listener into a local first, so a concurrent setter cannot null it between
         * the check and the call.
         */
        private void onPreparedSafeCall() {
            IQHVCPlayer.OnPreparedListener l = onPreparedListener;
            if (l != null) {
                l.onPrepared();
            }
        }

        /**
         * The seek counter goes up even without a listener or an open player.
         */
        private void onSeekCompleteSafeCall() {
            // "seek" is one of the counters statsSessionStop reports.
            qhvcPlayer.statsCount("seek");
            if (onSeekCompleteListener != null) {
                int handle = getHandle();
                // A completed seek is not reported once the player id is 0.
                if (handle != 0) {
                    onSeekCompleteListener.onSeekComplete(handle);
                }
            }
        }

        /**
         * Returns the listener's result, or false when no listener is set.
         */
        private boolean onErrorSafeCall(int errorType, int error) {
            IQHVCPlayer.OnErrorListener l = onErrorListener;
            return l != null && l.onError(getHandle(), errorType, error);
        }

        /**
         * For VOD a finished stream aborts any resolution switch (-100) before the listener is
         * told.
         */
        private void onCompletionSafeCall() {
            if(qhvcPlayer!=null) {
                if(qhvcPlayer.isVod())
                    qhvcPlayer.switchResolutionStopInternal(-100);//播放完成时重置分辨率
            }

            // The completion reaches the listener only while a player id exists.
            if (onCompletionListener != null) {
                int handle = getHandle();
                if (handle != 0) {
                    onCompletionListener.onCompletion(handle);
                }
            }
        }

        /**
         * Info is forwarded with the current handle.
         */
        private void onInfoSafeCall(int info, int extra) {
            IQHVCPlayer.OnInfoListener l = onInfoListener;
            if (l != null) {
                int handle = getHandle();
                // 2010 is the surface query. It must reach the app before the open, when the
                // handle is still 0.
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

        /**
         * Buffering start is also where a running HD recording is paused.
         */
        private void onBufferingEventStartSafeCall() {
            if (onBufferingEventListener != null) {
                int handle = getHandle();
                if (handle != 0) {
                    onBufferingEventListener.onBufferingStart(handle);
                }
            }

            // isRecording is read from the player here, without a lock.
            if (qhvcPlayer.isRecording) {
                qhvcPlayer.pauseRecord();
            }
        }

        /**
         * Reapplies the stored mute flag on the open player, notifies the listener and resumes a
         * paused HD recording.
         */
        private void onBufferingEventStopSafeCall() {
            // Errors while reapplying mute are logged, so the listener and the recording resume
            // still run.
            try {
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

            // Resume is paired with the pause done at buffering start.
            if (qhvcPlayer.isRecording) {
                qhvcPlayer.resumerRecord();
            }
        }

        private void setOnProgressChangeSafeCall(int duration, int position) {
            if (onProgressChangeListener != null) {
                int handle = getHandle();
                if (handle != 0) {
                    onProgressChangeListener.onProgressChange(handle, duration, position);
                }
            }
        }

        /**
         * Calls the PCM listener with the buffer's first len bytes. Audio parameters are fetched
         * on the first frame and then reused for later frames.
         */
        private void onAudioFrameDataSafeCall(int fmt, int inner_fmt, int len, ByteBuffer bb, long pts) {
            if (onAudioPCMListener != null) {
                int handle = getHandle();
                if (handle != 0) {
                    // When getAudioInfo fails, the empty object is kept and its default values are
                    // passed on.
                    if (audioInfo == null) {
                        audioInfo = new AudioInfo();
                        int ret = qhvcPlayer.getAudioInfo(audioInfo);
                        if (ret != 0) {
                            PlayerLogger.d("QHVCPlayer", "get audio info failed. ret = " + ret);
                        }
                    }
                    // The shared buffer is rewound and limited to len, so the listener sees just
                    // this frame.
                    if (audioInfo != null) {
                        ((Buffer) bb).position(0);
                        ((Buffer) bb).limit(len);
                        // Checked again because the field is volatile and setOnAudioPCMListener
                        // may null it meanwhile.
                        if (onAudioPCMListener != null) {
                            onAudioPCMListener.onAudioPCM(handle, fmt, bb, pts, audioInfo.getChannel(), audioInfo.getSampleRate(), audioInfo.getBitsPerSample());
                        }
                    }

                }
            }
        }

        /**
         * Called by message 107 with a volume of 0 or more. The listener runs under mHandlerLock,
         * the same lock setOnAudioVolumeListener takes.
         */
        private void onAudioVolumeSafeCall(int average) {
            int handle = getHandle();
            if (handle != 0 && qhvcPlayer != null) {
                // Holding the lock means a listener that is being replaced is not called halfway
                // through the change.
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

        /**
         * Passes the raw byte array as received, without copying.
         */
        private void onUserDefinedDataSafeCall(byte[] bytes) {
            if (onUserDefinedDataListener != null) {
                int handle = getHandle();
                if (handle != 0) {
                    onUserDefinedDataListener.onUserDefinedData(handle, bytes);
                }
            }
        }

        /**
         * The nine values are, in order, width, height, rotation, aspect ratio, fps, bitrate,
         * buffer count, and video and audio buffer lengths, as onUpdateStatus passes them.
         */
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
     * A player for the app: it takes the video cloud SDK's config (setting the SDK up if needed)
     * and delivers its events on the creating thread's looper, or the main looper when that
     * thread has none. Audio/video sync is sampled every second and reported when the streams are
     * more than 100 ms apart for over 3 s.
     */
    public QHVCPlayer(Context context) {
        // The application context is kept when one exists, so the player does not hold on to the
        // caller's context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The tag uses the identity hash in hex, so each player's log lines can be told apart.
        mObjTag = "QHVCPlayer@" + Integer.toHexString(System.identityHashCode(this));
        // The SDK is initialized before its config is read. mConfig supplies the user id and
        // network type.
        QHVCSdk.getInstance().init(mContext);
        mConfig = QHVCSdk.getInstance().getConfig();
        PlayerControl.setAppContext(mContext);
        // ListenerInfo needs this player for handles and locks, so it is created after the fields
        // it reads.
        mListenerInfo = new ListenerInfo(this);
        // The prestart flags start with the native engine not yet started and no schedule or
        // surface.
        mPreStartStatus = new PreStartStatus();
        mSnapPausing = new AtomicBoolean(false);
        mSnapSwithSurface = new AtomicBoolean(false);
        mPlayMonitor = new QHVCPlayMonitor();
        mMediaInfoMap = new HashMap<String, Object>();
        mStatsMap = new HashMap<String, Object>();
        avSyncStatisticsInterval = 1000;
        avSyncStatisticsDuration = 3000;
        avDiffWarningThreshold = 100;
        // Events run on the creating thread's looper when it has one, otherwise on the main
        // looper. Message -995 sets the view ratio only in the main-looper case.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        mEventHandler = new EventHandler(looper);
    }

    /** Message sent when a seamless live switch has taken over playback. */
    public static final int MEDIA_COMPLETION_LIVE_SEAMLESS_PLAY = 113;

    /**
     * Source given by stream name and channel, with an explicit session id (empty keeps the
     * generated one).
     */
    @Override
    public int setDataSource(int playType, @NonNull String sn, @NonNull String channelId,
                             @NonNull String sessionId, @Nullable Map<String, Object> options) {
        // An empty sessionId keeps any id set earlier, and prepareAsync generates one if none
        // exists.
        if (!TextUtils.isEmpty(sessionId)) {
            mSessionId = sessionId;
        }
        // rid is null here, so NetHelper gets no rid and the cache query falls back to the engine.
        return setDataSource(playType, null, sn, channelId, "", options);
    }

    /** Replays the audio-ready message that a seamless switch held back. */
    final void isAudioReady() {
        // param1 is 0 in audio-only mode, so the replayed message follows the audio-only branch of
        // -992.
        onPlayerMsg(mPlayerId, -992, onlyAudioPlay ? 0 : 1, 0, 0);
    }

    /** Replays the video-ready message that a seamless switch held back. */
    final void isVideoReady() {
        // Going through onPlayerMsg means it is dropped unless the state is PREPARING.
        onPlayerMsg(mPlayerId, -999, 0, 0, 0);
    }

    /** The current display starts showing frames (once per play). */
    final void startRender() {
        // mFirstFrame guards the call, so rendering starts once per play.
        if (mCurrentDisplay != null && !mFirstFrame) {
            mCurrentDisplay.startRender();
            mFirstFrame = true;
        }
    }

    /** Version of the playing engine, for the statistics. */
    public static String getNativeVersion() {
        // Reported as so_ver when a stats session starts.
        return com.qihoo.livecloud.LiveCloudPlayer.getNativeVersion();
    }

    /** Whether onPrepared (message 101) went out for the current prepare. */
    private volatile boolean mPreparedNotified;

    /**
     * The player is prepared once its play address is known (schedule done, or no schedule
     * needed) and prepareAsync was called: the listener hears onPrepared (message 101) once per
     * prepare, and while the engine still waits for a surface the upper layer is asked for one
     * (message 112). The native engine itself starts in start().
     */
    final void checkIfStartNativeEngine(String from) {
        // Called from prepareAsync, scheduling and setSurfaceSync. A call from prepareAsync or the
        // schedule callback resets the notified flag, so a new prepare can send onPrepared again.
        PlayerLogger.i(TAG, mObjTag, "checkIfStartNativeEngine from=" + from + " " + mPreStartStatus);
        // setSurfaceSync calls do not reset it, so surface changes alone never repeat onPrepared.
        if (from != null && (from.startsWith("prepareAsync") || from.startsWith("scheduleSucCallback"))) {
            mPreparedNotified = false;
        }
        // Nothing happens until the schedule is done and prepareAsync has been called.
        if (!mPreStartStatus.isScheduleSuc || !mPreStartStatus.isCallPrepareAsync) {
            return;
        }
        // While the engine still waits and no surface is known, message 112 starts the 50 ms query
        // loop.
        if (mPreStartStatus.isNeedStartNativeEngine && mSurfaceRead == null && !mPreStartStatus.isAlreadySetSurface) {
            removeHandlerMsg(112);
            sendMsg(112);
        }
        // onPrepared (101) goes out only in PREPARING, once per prepare.
        if (!mPreparedNotified && mCurrentState == 2) {
            mPreparedNotified = true;
            sendMsg(101);
        }
    }

    /** The handle the listeners get: the native player's id, 0 before it is opened. */
    int getHandle() {
        // The 64-bit id is cast to int, so listeners receive its low 32 bits.
        return (int) mPlayerId;
    }

    /**
     * Flags that control when onPrepared and surface queries happen. Their fields are volatile
     * because the schedule callback, native callbacks and the app thread set them.
     */
    class PreStartStatus {
        /**
         * When true, setSurface accepts surfaces even in STOP.
         */
        volatile boolean isInternalReStart = false;
        /**
         * True until start() clears it. The HEVC retry sets it again, which brings back the
         * surface query.
         */
        volatile boolean isNeedStartNativeEngine = true;
        /**
         * Set by setDataSource for VOD, by prepareAsync when no schedule is needed, or by the
         * schedule path otherwise.
         */
        volatile boolean isScheduleSuc = false;
        /**
         * prepareAsync sets it in both branches.
         */
        volatile boolean isCallPrepareAsync = false;
        /**
         * setSurface sets it on any non-null texture. The HEVC retry clears it so the app is asked
         * again.
         */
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
     * Loads the three native libraries through LocalSoLoadManager.
     */
    public static void preLoad() {
        LocalSoLoadManager.getInstance().loadSo("transcore", "viewer", "jplayer");
    }


    /**
     * Reported as sdk_ver when a stats session starts.
     */
    public static String getVersion() {
        return "2.2.0.19110102";
    }


    /**
     * True for rates strictly between 0.95 and 1.05. For example, 1.0 and 1.04 count as default,
     * while 1.05 and 0.95 do not.
     */
    public static boolean isDefaultPlayBackRate(float value) {
        if (value > 0.95f && value < 1.05f) {
            return true;
        } else
            return false;
    }


    /**
     * Any value other than 1 is logged as LIVE.
     */
    private String playTypeStr(int playType) {
        return (playType == 1) ? "VOD" : "LIVE";
    }


    /**
     * Lets callers tell this engine apart from a system MediaPlayer implementation.
     */
    @Override
    public boolean isSystemMediaPlayer() {
        return false;
    }

    /**
     * Sampling period for message 111 in milliseconds, set to 1000 by the constructor.
     */
    private int avSyncStatisticsInterval;

    /**
     * How long, in milliseconds, the difference must stay above the threshold before info 2018 is
     * reported. The constructor sets 3000.
     */
    private int avSyncStatisticsDuration;

    /**
     * Audio/video difference in milliseconds that counts as out of sync. The constructor sets 100.
     */
    private int avDiffWarningThreshold;

    /**
     * Start of the current out-of-sync window. It is set on the first sample and restarted
     * whenever the difference drops or a report is made.
     */
    private long avSyncStatisticsStartTime;

    /**
     * Difference from the previous sample. Two high samples in a row are needed before the window
     * can report.
     */
    private int avSyncLastAvDiff;

    /**
     * Automatic switches to the last source index stop after 2 tries. The counter resets when a
     * lower target is chosen.
     */
    private int mLastIndexSwitchTryCount;


    // Dispatches player messages, listener callbacks and periodic checks
    class EventHandler extends Handler {

        /**
         * Bound to the looper chosen in the constructor. Every message below runs on it.
         */
        public EventHandler(Looper looper) {
            super(looper);
        }

        /**
         * Dispatches by message code. 100 carries native messages, 101 to 106 call the listeners,
         * 107 polls volume, 108 and 109 check adaptive switching, 110 swaps players, 111 samples
         * AV sync, 112 asks for a surface and 200 sends live stats.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Messages without a PlayerMsg payload are ignored.
                case 100:
                    if (msg.obj != null && msg.obj instanceof PlayerMsg) {
                        PlayerMsg playerMsg = (PlayerMsg) msg.obj;
                        onPlayerMsgHandle(playerMsg.playerId, playerMsg.command, playerMsg.para1, playerMsg.para2, playerMsg.user);
                    }
                    break;
                // Codes 101 to 106 call the matching listener wrapper with arg1 and arg2 as their
                // arguments.
                case 101:
                    mListenerInfo.onPreparedSafeCall();
                    break;
                // Progress events: arg1 is the duration and arg2 the position.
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
                // Reads the volume only while PLAYING. A -1 reading skips the listener, but the
                // poll is still rescheduled while a listener and period are set.
                case 107: {
                    int v = -1;
                    mPlayerLock.lock();
                    try {
                        // Outside PLAYING the volume stays -1 and the listener is skipped.
                        if (mPlayerControl != null && mCurrentState == 3) {
                            v = mPlayerControl.getAudioVolumeHeight();
                        }
                    } finally {
                        mPlayerLock.unlock();
                    }
                    PlayerLogger.d("QHVCPlayer", mObjTag, "onAudioVolume v = " + v);
                    // A failing listener is ignored, so it cannot break the poll chain.
                    if (v >= 0) {
                        try {
                            mListenerInfo.onAudioVolumeSafeCall(v);
                        } catch (Exception ignored) {
                        }
                    }
                    // The reschedule check runs under mHandlerLock, in step with
                    // setOnAudioVolumeListener.
                    mHandlerLock.lock();
                    try {
                        if (mListenerInfo.onAudioVolumeListener != null && mListenerInfo.onAudioVolumePeriod > 0L) {
                            removeHandlerMsg(107);
                            sendMsgDelayed(107, mListenerInfo.onAudioVolumePeriod);
                        }
                    } finally {
                        mHandlerLock.unlock();
                    }
                    break;
                }
                // First-screen switch check. It runs only when mIsSwitchFastCheck is set, and
                // clears it, so one arm gives one check.
                case 108: {
                    PlayerLogger.i("QHVCPlayer", mObjTag, "QHVCPlayer do first screen switch resolution check.");
                    // The method returns early, which skips the remaining cases.
                    if (!mIsSwitchFastCheck) {
                        return;
                    }
                    mIsSwitchFastCheck = false;
                    // Every condition must hold: playing, software decoding, foreground, not
                    // completed or seeking, adaptation on, a higher source existing, an idle
                    // manager, a monitor present and no recording.
                    if (isPlaying() && !mHwDecode && !mInBackground && !isPlayComplete && !mIsSeek
                            && isResolutionAdapt && mSource != null && mSourceIndex + 1 < mSource.length
                            && mResolutionMgr != null && mResolutionMgr.getSwitchStatus() == 0
                            && mPlayMonitor != null && !isRecording) {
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
                        // Cache under 200 ms jumps to the last source. For example, at index 0 of
                        // 3 sources with 150 ms cached, the target is 2.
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
                        // Automatic switches report sw_auto 1 with sw_fg "1" for the first-screen
                        // check.
                        if (switched) {
                            statsSwitch(true, "1");
                        }
                    }
                    break;
                }
                // Periodic adaptive check. When all conditions hold, including the monitor
                // agreeing, it moves up one level, or two after a failed switch unless that
                // overshoots the last index. While adaptation is on, it checks again every 1000
                // ms.
                case 109: {
                    if (isPlaying() && !mHwDecode && !mIsSeek && !mInBackground && !isPlayComplete
                            && isResolutionAdapt && mSource != null && mSourceIndex + 1 < mSource.length
                            && mResolutionMgr != null && mResolutionMgr.getSwitchStatus() == 0
                            && mPlayMonitor != null && mPlayMonitor.needSwitchResolution(mContext, true, false)
                            && !isRecording) {
                        PlayerLogger.i("QHVCPlayer", mObjTag, "handler msg player auto switch resolution check.");
                        boolean switched = false;
                        // For example, with 4 sources at index 0 and a failed previous switch, the
                        // target becomes 2 instead of 1.
                        int targetIndex = mSourceIndex + 1;
                        // The extra step is taken only when the first step is below the last
                        // index, so the target never goes past it.
                        if (mIsPrevSwitchFailed && targetIndex < mSource.length - 1) {
                            targetIndex++;
                        }
                        // The last index allows 2 tries. A third attempt only logs and leaves the
                        // player where it is.
                        if (targetIndex == mSource.length - 1) {
                            // The try counter is compared before it is incremented, so tries 1 and
                            // 2 run and the third is refused.
                            if (mLastIndexSwitchTryCount >= 2) {
                                PlayerLogger.i("QHVCPlayer", mObjTag, "last index switch retry " + mLastIndexSwitchTryCount + " do nothing.");
                            } else {
                                mLastIndexSwitchTryCount++;
                                switchResolutionImpl(targetIndex, switchResolutionListener, true, false);
                                switched = true;
                            }
                        } else {
                            // A lower target resets the counter, so the last index gets 2 fresh
                            // tries later.
                            mLastIndexSwitchTryCount = 0;
                            switchResolutionImpl(targetIndex, switchResolutionListener, true, false);
                            switched = true;
                        }
                        if (switched) {
                            statsSwitch(true, "2");
                        }
                    }
                    // The chain continues while adaptation is on, whether or not this run
                    // switched.
                    if (isResolutionAdapt) {
                        removeHandlerMsg(109);
                        sendMsgDelayed(109, 1000L);
                    }
                    break;
                }
                // The manager posts this when the second player is ready. switchResolutionDo
                // checks the status again.
                case 110:
                    switchResolutionDo();
                    break;
                // Samples the absolute AV difference while PLAYING. It reports info 2018 when the
                // difference stays above the threshold on consecutive samples for more than the
                // duration. For example, samples of 150, 160, 170, 140 and 130 one second apart
                // report at the fifth, 4000 ms after the first.
                case 111: {
                    int avDiff = 0;
                    mPlayerLock.lock();
                    try {
                        // The difference is read under the lock. The state check below is repeated
                        // outside it.
                        if (mPlayerControl != null && mCurrentState == 3) {
                            avDiff = Math.abs(mPlayerControl.getAVSync(mPlayerId));
                        }
                    } finally {
                        mPlayerLock.unlock();
                    }
                    if (mPlayerControl != null && mCurrentState == 3) {
                        // The first sample of a play starts the window.
                        if (avSyncStatisticsStartTime == 0L) {
                            avSyncStatisticsStartTime = System.currentTimeMillis();
                        }
                        // A low sample resets the window, so only an unbroken run of high samples
                        // is reported.
                        if (avDiff > avDiffWarningThreshold) {
                            // Two high samples in a row: report once the window passes 3000 ms,
                            // then restart it.
                            if (avSyncLastAvDiff > avDiffWarningThreshold) {
                                // The comparison is strict, so 3000 ms exactly does not report. It
                                // needs a later sample.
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
                            // A sample at or below the threshold restarts the window from now.
                            avSyncLastAvDiff = avDiff;
                            avSyncStatisticsStartTime = System.currentTimeMillis();
                        }
                    }
                    // Always rescheduled, in any state. Only the queue clearing in release or
                    // finalize stops the loop.
                    sendMsgDelayed(111, avSyncStatisticsInterval);
                    break;
                }
                // While the engine still waits for a surface, each run sends info 2010 and repeats
                // after 50 ms, until setSurface or start clears the conditions.
                case 112:
                    PlayerLogger.i("QHVCPlayer", mObjTag, "[STATE_PREPARING] QHVCPlayer check if trigger query surface");
                    // The same three conditions as checkIfStartNativeEngine, checked again because
                    // setSurface may have run in between.
                    if (mPreStartStatus.isNeedStartNativeEngine && mSurfaceRead == null && !mPreStartStatus.isAlreadySetSurface) {
                        // 通过查询surface消息告知上层设置surface
                        PlayerLogger.i("QHVCPlayer", mObjTag, "QHVCPlayer trigger query surface");
                        // Info 2010 reaches the listener even with handle 0, so the app can attach
                        // a surface before the player opens.
                        mListenerInfo.onInfoSafeCall(2010, 20001);
                        removeHandlerMsg(112);
                        // The old copy is removed first so only one query loop runs.
                        sendMsgDelayed(112, 50L);
                    }
                    break;
                // Live stats every 60 s, started by reportPlayStart.
                case 200:
                    statsLiveFixedTime();
                    sendMsgDelayed(200, 60000L);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Marker annotation with source retention and no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface StatsKey {
    }


    /**
     * Marker annotation with source retention and no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PlayerState {
    }

}

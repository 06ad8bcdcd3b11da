/*
 * Extends the basic player contract with advanced playback features: a setDataSource that adds a
 * session id or several encrypted streams, packets built outside and fed in through writeStream,
 * recording, snapshots, image filters, resolution switching, playback rate and a stop reason.
 * Further listeners deliver raw packets, SEI text, user data, network statistics, PCM audio and
 * audio volume. The KEY_OPTION strings name entries in the options map given to setDataSource. The
 * typedefs limit values for play mode, decode mode, render mode, stop reason, decryption type,
 * recorder format and packet type. Everything here is a declaration; the implementing class
 * supplies the behaviour.
 */
package com.qihoo.videocloud;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.qihoo.livecloud.play.RecordConfig;
import com.qihoo.livecloud.view.elgcore.SurfaceTextureEGLSurface;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.util.Map;

public interface IQHVCPlayerAdvanced extends IQHVCPlayer {

    int LIVECLOUD_SMART_DECODE_MODE = 11;
    int LIVECLOUD_SOFT_DECODE_MODE = 10;

    /**
     * Stop reasons 0 through 4 for stop(int reason); USER_CLOSE shares 0 with a
     * default-initialised int.
     */
    int USER_CLOSE = 0;

    int PLAY_OVER = 1; //视频播完
    int PLAY_ERROR = 2; //异常error
    int PLAY_INCOMING_CALL = 3; //来电
    int PLAY_OTHER = 4; //其他原因，正常播放过程中未播完stop掉，区分RN等场景，播完是由RN主动stop

    int PLAYMODE_FLUENCY = 1;   //流畅模式, 无缓冲后恢复播放追帧, 缓冲后需要四秒以上恢复播放
    int PLAYMODE_LOWLATENCY = 2;    //低延迟模式, 无缓冲后恢复播放追帧, 缓冲后需要2s以上恢复播放
    int PLAYMODE_LIVE_IOT = 4;  // IOT 直播和预览专用， 效果和PLAYMODE_LOWLATENCY一样

    //实时切换前后台sei间距
    String KEY_OPTION_ENABLE_ANALYZE_SEI = "enableAnalyzeSei";
    /**
     * Keys of the options map given to setDataSource; camelCase and snake_case strings are mixed,
     * so each entry must use the exact literal shown.
     */
    String KEY_OPTION_PLAY_MODE = "playMode";
    String KEY_OPTION_SCHEDULE_URL = "scheduleUrl";
    String KEY_OPTION_SESSION_ID = "sessionId";
    String KEY_OPTION_POSITION = "position";
    String KEY_OPTION_POSITION_ACCURATE = "positionAccurate";
    String KEY_OPTION_STREAM_TYPE = "streamType";
    String KEY_OPTION_TRANSPORT_PROTOCOL = "transport_protocol";
    String KEY_OPTION_SCHEDULE_ENCODE_TYPE = "schedule_encode_type";
    String KEY_OPTION_MAX_ANALYZE_DURATION = "max_analyze_duration";
    String KEY_OPTION_HLS_REFERER = "hls_referer";
    String KEY_OPTION_DECRYPT_KEY = "decrypt_key";
    String KEY_OPTION_DECRYPT_TYPE = "decrypt_type";

    String KEY_OPTION_PREVIEW_DURATION = "previewDuration";
    String KEY_OPTION_MUTE = "mute";
    String KEY_OPTION_RENDER_MODE = "renderMode";

    String KEY_OPTION_SRC_OUTSIDE = "writeStream"; // 由外部回调解码后数据， 组包送播放器, 需要配合setOnPacketListener
    String KEY_OPTION_FORCE_P2P = "force_p2p";

    /**
     * Render modes for the renderMode option; getRenderMode returns a plain int without this
     * typedef.
     */
    int RENDER_MODE_IN = 0;
    int RENDER_MODE_OUT = 1;
    int RENDER_MODE_FULL = 2;

    @Deprecated
    String RECORDER_FORMAT_MOV = "mov";
    String RECORDER_FORMAT_MP4 = "mp4";
    String RECORDER_FORMAT_GIF = "gif";


    /**
     * 解密模式定义
     */
    int QHVC_DECRYPT_TYPE_FFMPEG = 0;
    /**
     * Values for the decrypt_type option, which sits beside the decrypt_key option in the options
     * map.
     */
    int QHVC_DECRYPT_TYPE_SHUIDI = 1;
    int QHVC_DECRYPT_TYPE_DISHI = 2;

    String KEY_OPTION_DECODE_MODE = "decodeMode";

    /**
     * Stream types for writeStream: 0 is none, H264 and H265 are video codecs and the rest are
     * audio formats.
     */
    int QHVC_PACKET_TYPE_NONE = 0;
    int QHVC_PACKET_TYPE_H264 = 1;
    int QHVC_PACKET_TYPE_H265 = 2;
    int QHVC_PACKET_TYPE_AAC = 3;
    int QHVC_PACKET_TYPE_OPUS = 4;
    int QHVC_PACKET_TYPE_PCM_S16LE = 5; // default 48000/16/2
    int QHVC_PACKET_TYPE_PCM_MULAW = 6; // default 8000/8/1
    int QHVC_PACKET_TYPE_PCM_ALAW = 7; // default 8000/8/1
    int QHVC_PACKET_TYPE_PCM_G726LE = 8; // default 8000/16/1

    @IntDef({PLAYMODE_FLUENCY, PLAYMODE_LOWLATENCY, PLAYMODE_LIVE_IOT})
    @Retention(RetentionPolicy.SOURCE)
    @interface PlayMode {
    }

    @IntDef({LIVECLOUD_SMART_DECODE_MODE, LIVECLOUD_SOFT_DECODE_MODE})
    @Retention(RetentionPolicy.SOURCE)
    @interface DecodeMode {
    }

    @IntDef({RENDER_MODE_IN, RENDER_MODE_OUT, RENDER_MODE_FULL})
    @Retention(RetentionPolicy.SOURCE)
    @interface RenderMode {
    }

    @IntDef({USER_CLOSE, PLAY_OVER, PLAY_ERROR, PLAY_INCOMING_CALL, PLAY_OTHER})
    @Retention(RetentionPolicy.SOURCE)
    @interface StopReason {
    }

    @StringDef({KEY_OPTION_DECODE_MODE,
            KEY_OPTION_ENABLE_ANALYZE_SEI,
            KEY_OPTION_PLAY_MODE,
            KEY_OPTION_SCHEDULE_URL,
            KEY_OPTION_SESSION_ID,
            KEY_OPTION_POSITION,
            KEY_OPTION_DECRYPT_KEY,
            KEY_OPTION_DECRYPT_TYPE,
            KEY_OPTION_POSITION_ACCURATE,
            KEY_OPTION_STREAM_TYPE,
            KEY_OPTION_SCHEDULE_ENCODE_TYPE,
            KEY_OPTION_MAX_ANALYZE_DURATION,
            KEY_OPTION_HLS_REFERER,
            KEY_OPTION_TRANSPORT_PROTOCOL,
            KEY_OPTION_PREVIEW_DURATION,
            KEY_OPTION_RENDER_MODE,
            KEY_OPTION_SRC_OUTSIDE,
            KEY_OPTION_FORCE_P2P,
            KEY_OPTION_MUTE
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface OptionKey {
    }

    @IntDef({QHVC_DECRYPT_TYPE_DISHI, QHVC_DECRYPT_TYPE_SHUIDI, QHVC_DECRYPT_TYPE_FFMPEG})
    @Retention(RetentionPolicy.SOURCE)
    @interface QHVCDecryptType {
    }

    @StringDef({RECORDER_FORMAT_MOV, RECORDER_FORMAT_MP4, RECORDER_FORMAT_GIF})
    @Retention(RetentionPolicy.SOURCE)
    @interface RecorderFormat {
    }

    @IntDef({QHVC_PACKET_TYPE_NONE, QHVC_PACKET_TYPE_H264, QHVC_PACKET_TYPE_H265, QHVC_PACKET_TYPE_AAC, QHVC_PACKET_TYPE_OPUS,
            QHVC_PACKET_TYPE_PCM_S16LE, QHVC_PACKET_TYPE_PCM_MULAW, QHVC_PACKET_TYPE_PCM_ALAW, QHVC_PACKET_TYPE_PCM_G726LE})
    @Retention(RetentionPolicy.SOURCE)
    @interface QHVCPacketType {
    }

    /**
     * Differs from the base overloads by a non-null sessionId placed before the nullable options
     * map.
     */
    int setDataSource(@IQHVCPlayer.PlayType int playType, @NonNull String sn, @NonNull String scheduleUrl, @NonNull String sessionId, @Nullable Map<String, Object> options);

    /**
     * 写入包数据
     *
     * @param timestamp  时间戳, 单位毫秒
     * @param streamType @QHVCPacketType 流类型
     * @param address    数据buffer指针
     * @param size       包数据长度
     * @param pts        PTS
     * @param dts        DTS
     * @param flags      音视频帧标识 @see IOverlay-com.libwvc.overlay.mux.QHVCEnum
     * @param duration   包时长
     * @return 0是成功, 非0是失败
     */
    int writeStream(long timestamp, @QHVCPacketType int streamType,
                    long address, int size,
                    long pts, long dts,
                    int flags, long duration);

    /**
     * 流请求源自行loginitem选domain
     * @param streams_num 流数量
     * @param domain 该位置加密流以addressid索引
     */
    int setDataSource(@IQHVCPlayer.PlayType int playType,
                      @NonNull String[] liveItems,
                      @NonNull String[] secretKeys,
                      int streams_num,
                      @NonNull String domain,
                      @NonNull String deviceId, @Nullable Map<String, Object> options);

    /**
     * Codes -1 and -2 are negative, so they stay apart from the zero and positive ERROR_ and INFO
     * codes of IQHVCPlayer.
     */
    interface QHVCSwitchResolutionError {
        int NOT_SUPPORT_STATUS = -1;
        int FAILED = -2;
    }

    // 组合播放添加播放
    int addToGroup(int streamId);

    // 直播了解当前流流逝时
    long getLiveCurrentTimestamp();

    //上次连接到解码器上时间
    long getCurrentStreamTime();

    boolean isSystemMediaPlayer();

    int getPropertyRotate();

    /**
     * Its int result can be compared with LIVECLOUD_SMART_DECODE_MODE and
     * LIVECLOUD_SOFT_DECODE_MODE.
     */
    int getDecoderMode();

    /**
     * Overload of seekTo(int) that adds the usePointSeek flag; msec is still an int of
     * milliseconds.
     */
    int seekTo(int msec, boolean usePointSeek);

    void setOnPacketListener(OnPacketListener listener);

    void setOnUserDefinedDataListener(OnUserDefinedDataListener listener);

    void setOnPlayerNetStatsListener(OnPlayerNetStatsListener listener);

    void setOnSeiMetaListener(OnSeiMetaListener listener);

    /**
     * Adds no methods; an implementer supplies those of
     * SurfaceTextureEGLSurface.SurfaceTextureSnapshotListener, and the subtype only narrows what
     * snapshot accepts.
     */
    interface QHVCSnapshotListener extends SurfaceTextureEGLSurface.SurfaceTextureSnapshotListener {
    }

    /**
     * One form writes to a file path and the other hands the result to a listener; both return a
     * boolean.
     */
    boolean snapshot(String filePath);

    boolean snapshot(QHVCSnapshotListener listener);

    void setSurfaceRenderListener(SurfaceRenderListener listener);

    /**
     * Adds no methods beyond SurfaceTextureEGLSurface.SurfaceTextureRenderListener; it only types
     * the argument of setSurfaceRenderListener.
     */
    interface SurfaceRenderListener extends SurfaceTextureEGLSurface.SurfaceTextureRenderListener {
    }

    /**
     * Brightness, contrast and saturation are always set together, so changing one means passing
     * the current values of the other two again.
     */
    void setFilterValues(float brightnessValue, float contrastValue, float saturationValue);

    interface OnSeiMetaListener {
        /**
         * pts is a long and the SEI payload arrives as a String.
         */
        void onSeiMeta(int handle, long pts, String userData);
    }

    /**
     * Size, buffer and the return value are addresses and lengths held in long, so the listener
     * works on memory outside Java arrays.
     */
    interface OnPacketListener {
        /**
         *  回调还未解码的媒体包, 如果不传入则不会回调, 如需对数据进行编辑或解密, 可采用一块大小一样的 buffer 返回, 如果不编辑则返回 null(0).
         *  注意不要对 buffer 进行内存释放, 由播放器管理.
         *
         * @param handle    the player's handle
         * @param size      包内数据大小
         * @param buffer      数据 buffer 地址
         * @return 返回编辑后大小一样的 buffer 地址
         */
        long onPacket(int handle, long size, long buffer);
    }

    interface OnUserDefinedDataListener {

        /**
         * The payload comes as a Java byte array, unlike the raw address given to
         * OnPacketListener.
         */
        void onUserDefinedData(int handle, byte[] messageBytes);
    }

    /**
     * Reports per-file counters and speeds, each as a long, while the P2PTASK media-info keys in
     * IQHVCPlayer hold totals for a whole task.
     */
    interface OnPlayerNetStatsListener {

        /**
         * @param handle the player's handle
         * @param cacheSize 该文件已缓存大小
         * @param dataSizeFromCdn 数据CDN流量
         * @param dataSizeFromP2p 数据P2P流量
         * @param fileSize 该文件总文件大小
         * @param cdnSpeed CDN下载速度
         * @param p2pSpeed P2P下载速度
         * @param speed 任务下载速度（CDN+P2P）
         * @param videoCache 该文件是否已完整缓存（boolean）
         */
        void onPlayerNetStats(int handle, long cacheSize, long dataSizeFromCdn, long dataSizeFromP2p, long fileSize,
                long cdnSpeed, long p2pSpeed, long speed, long videoCache, long startBufferCache);
    }

    //监听录制回调
    interface OnRecordListener {
        void onRecordSuccess();

        void onRecordFailed(int reason);
    }

    int startRecorder(String filePath, @RecorderFormat String format, RecordConfig recordConfig, OnRecordListener listener);

    int stopRecorder();

    /**
     * @param volume     音量值
     */
    interface OnAudioVolumeListener {
        void onAudioVolume(int handle, int volume);
    }

    /**
     * Each buffer carries its own format, so a consumer can follow changes between calls; for
     * example 1024 bytes of 16-bit stereo at 48000 Hz is 1024 / 4 = 256 frames, and 256 / 48000 s
     * is about 5333 microseconds of progress.
     */
    interface OnAudioPCMListener {
        /**
         * @param handle the player's handle
         * @param progress Duration of PCM buffer size in microseconds;
         * @param pcmData Byte buffer to hold PCM audio AVFrame;
         * @param pcmSize Size of PCM buffer in byte;
         * @param pcmChannels Number of channels of PCM data;
         * @param pcmSampleRate Sample rate of PCM data;
         * @param pcmBitsPerSample Bit per sample of PCM data;
         */
        void onAudioPCM(int handle, int progress, ByteBuffer pcmData, long pcmSize, int pcmChannels, int pcmSampleRate, int pcmBitsPerSample);
    }

    void setOnAudioPCMListener(OnAudioPCMListener listener);

    /**
     * Unlike the other listener setters, this one returns an int and takes a checkInterval
     * alongside the receiver; the unit of the interval is not stated here.
     */
    int setOnAudioVolumeListener(OnAudioVolumeListener receiver, long checkInterval);

    /**
     * Shared by switchResolution and setResolutionAdapt; onSuccess gives the stream number and its
     * URL, and onError gives an int code and a message.
     */
    public interface QHVCSwitchResolutionListener {
        public void onSuccess(int stream, String url);
        public void onError(int error, String msg); //msg先预留，接口调用失败，无msg信息，可以防止后续出现需要传递error msg
        public void onPrepare();
        public void onStart();
    }

    // 切换分辨率预备状态
    void switchResolution(int stream, QHVCSwitchResolutionListener listener);

    // 切换分辨率停止
    int switchResolutionStop(String appId);

    /**
     * Uses the same listener type as switchResolution but returns an int, where switchResolution
     * returns nothing.
     */
    int setResolutionAdapt(boolean isAdapt, QHVCSwitchResolutionListener listener);

    int setPlayBackRate(float rate);

    int stop(@StopReason int reason);

    /**
     * One boolean both turns rendering off and turns it back on.
     */
    int disableRender(boolean disable);
}

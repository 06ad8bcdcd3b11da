/*
 * Declares the contract for one media player and every numeric and string constant that crosses
 * it. Callers give it a source through setDataSource, control playback through methods that mostly
 * return an int, and receive preparation, completion, buffering, seek, size, error, info and
 * progress events through the nested listener interfaces. Error and info events arrive as a what
 * code paired with an extra code, and getMediaInformation returns a map keyed by the
 * KEY_MEDIA_INFO strings. The @IntDef and @StringDef typedefs use source retention, so they only
 * let lint and the IDE check arguments and add nothing at run time.
 */
package com.qihoo.videocloud;

import android.graphics.SurfaceTexture;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public interface IQHVCPlayer {

    /**
     * Success is 0 and failures run from 1000 to 1011, while extra errors start at 10000, info
     * codes at 2000 and extra info at 20001, so the groups never overlap and one int can be
     * matched against a single group without ambiguity.
     */
    int ERROR_OK = 0;
    int ERROR_UNKNOW = 1000;
    int ERROR_PREPARE_FAILED = 1001;
    int ERROR_START_PLAY_FAILED = 1002;
    int ERROR_FORMATNOTSUPPORT = 1003;
    int ERROR_FILE_NOT_OPEN = 1004;
    int ERROR_PLAYER_PLUGIN_LOAD_FAILED = 1005;
    int ERROR_INVALID_PARAM = 1006;
    int ERROR_STATE_INVALID = 1007;
    int ERROR_IO_EXCEPTION = 1008;
    int ERROR_SECURITY_EXCEPTION = 1009;
    int ERROR_NOT_SUPPORT_OPERATION = 1010;
    int ERROR_STATE_AUTH_FAILED = 1011;

    int ERROR_EXTRA_UNKNOW = 10000;
    int ERROR_EXTRA_EMPTY = 10001;
    int ERROR_EXTRA_PREPARE_DISPATCH_FAILED = 10002;
    int ERROR_EXTRA_PLAY_SET_SESSION_FAILED = 10003;
    int ERROR_EXTRA_PLAY_OPEN_URL_FAILED = 10004;
    int ERROR_EXTRA_PLAY_JPLAYER_OPEN_FAILED = 10005;
    int ERROR_EXTRA_PLAY_SN_FAILED = 10006;
    int ERROR_EXTRA_PLAY_SUBSCRIBE_FAILED = 10007;
    int ERROR_EXTRA_PLAY_UNSUPPORT_HARDWARE_DECODE = 10008;
    int ERROR_EXTRA_PLAY_CONNECT_FAILED = 10009;
    int ERROR_EXTRA_RECORD_ERROR = 10010; //record error occour. maybe forbid to write in record path
    int ERROR_EXTRA_RECORD_FILE_ERROR = 10011;//init file failed
    int ERROR_EXTRA_FORMAT_NOT_SUPPORT = 10012;

    int INFO_PLAYER_OPEN_SUCCESS = 2000;
    int INFO_LIVE_PLAY_START = 2001;
    int INFO_LIVE_PLAY_SPEED = 2002;
    int INFO_LIVE_PLAY_FPS = 2003;
    int INFO_SESSION_CLOSED = 2004;
    int INFO_CONNECT_INBACKGOURND = 2005;
    int INFO_VIDEO_CACHE = 2006;
    int INFO_PLAY_H265 = 2007;
    int INFO_PLAYER_CLOSE = 2008;
    int INFO_SEEK_FAILED = 2009;
    int INFO_DEVICE_RENDER_QUERY_SURFACE = 2010;
    int INFO_DEVICE_RENDER_SURFACE_CHANGE = 2011;
    int INFO_DEVICE_RENDER_FIRST_FRAME = 2012;
    int INFO_DEVICE_RENDER_ERR = 2013;
    int INFO_RENDER_RESET_SURFACE = 2014;
    int INFO_PLAYER_PLUGIN_START_DOWNLOAD = 2015;
    int INFO_PLAYER_PLUGIN_DOWNLOAD_SUCCESS = 2016;
    int INFO_PLAYER_AV_MANAGER_INIT_SUCCESS = 2017;
    int INFO_PLAYER_AV_NOT_SYNC = 2018;
    int INFO_FILE_OPEN = 2019;

    int INFO_EXTRA_EMPTY = 20001;
    int INFO_EXTRA_VIDEO_CACHE_SUCCESS = 20002;
    int INFO_EXTRA_VIDEO_CACHE_FAILED = 20003;
    int INFO_EXTRA_H265_START_PLAY = 20004;
    int INFO_EXTRA_H265_PLAY_FAILED = 20005;

    int PLAYTYPE_LIVE = 0;
    int PLAYTYPE_VOD = 1;

    /**
     * Keys of the map from getMediaInformation; the values are Object, and the type tag at the end
     * of each constant name, such as INT or LONG, is the only hint in this interface of what to
     * cast a value to.
     */
    String KEY_MEDIA_INFO_VIDEO_WIDTH_INT = "video_width";
    String KEY_MEDIA_INFO_VIDEO_HEIGHT_INT = "video_height";
    String KEY_MEDIA_INFO_VIDEO_FPS_INT = "video_fps";
    String KEY_MEDIA_INFO_VIDEO_DECODE_PIX_FORMAT_STRING = "video_decode_pix_format";
    String KEY_MEDIA_INFO_VIDEO_FORMAT_STRING = "video_format";
    String KEY_MEDIA_INFO_VIDEO_DURATION_INT = "video_duration";
    String KEY_MEDIA_INFO_BITRATE_INT = "bitrate";
    String KEY_MEDIA_INFO_AUDIO_FORMAT_STRING = "audio_format";
    String KEY_MEDIA_INFO_AUDIO_BITRATE_INT = "audio_bitrate";
    String KEY_MEDIA_INFO_AUDIO_CHANNEL_INT = "audio_channel";
    String KEY_MEDIA_INFO_AUDIO_SAMPLE_RATE_INT = "audio_sample_rate";
    String KEY_MEDIA_INFO_REAL_URL_STRING = "real_play_url";
    String KEY_MEDIA_INFO_P2PTASK_TOTAL_SIZE_LONG = "p2ptask_total_size";//在该任务中所有文件总大小
    String KEY_MEDIA_INFO_P2PTASK_CACHE_SIZE_LONG = "p2ptask_cache_size";//在该任务中所有文件总缓存大小
    String KEY_MEDIA_INFO_P2PTASK_CDN_DOWNLOAD_SIZE_LONG = "p2ptask_cnd_download_size";//在该任务中所有文件总CDN流量大小
    String KEY_MEDIA_INFO_P2PTASK_P2P_DOWNLOAD_SIZE_LONG = "p2ptask_p2p_download_size";//在该任务中所有文件总P2P流量大小
    String KEY_MEDIA_INFO_P2PTASK_CACHE_FINISH_BOOLEAN = "p2ptask_cache_finish";//该任务中文件是否已完成全部缓存
    String KEY_MEDIA_INFO_P2PTASK_CDN_DOWNLOAD_SPEED_LONG = "p2ptask_cdn_download_speed";//该任务CDN流量下载速度
    String KEY_MEDIA_INFO_P2PTASK_P2P_DOWNLOAD_SPEED_LONG = "p2ptask_p2p_download_speed";//该任务P2P流量下载速度
    String KEY_MEDIA_INFO_P2PTASK_DOWNLOAD_SPEED_LONG = "p2ptask_download_speed";//该任务下载速度

    @IntDef({PLAYTYPE_LIVE, PLAYTYPE_VOD})
    @Retention(RetentionPolicy.SOURCE)
    @interface PlayType {
    }

    @IntDef({ERROR_OK,
            ERROR_UNKNOW,
            ERROR_PREPARE_FAILED,
            ERROR_START_PLAY_FAILED,
            ERROR_FORMATNOTSUPPORT,
            ERROR_FILE_NOT_OPEN,
            ERROR_PLAYER_PLUGIN_LOAD_FAILED,
            ERROR_INVALID_PARAM,
            ERROR_STATE_INVALID,
            ERROR_IO_EXCEPTION,
            ERROR_SECURITY_EXCEPTION,
            ERROR_NOT_SUPPORT_OPERATION,
            ERROR_STATE_AUTH_FAILED})
    @Retention(RetentionPolicy.SOURCE)
    @interface Error {

    }

    @IntDef({ERROR_EXTRA_UNKNOW,
            ERROR_EXTRA_EMPTY,
            ERROR_EXTRA_PREPARE_DISPATCH_FAILED,
            ERROR_EXTRA_PLAY_SET_SESSION_FAILED,
            ERROR_EXTRA_PLAY_OPEN_URL_FAILED,
            ERROR_EXTRA_PLAY_JPLAYER_OPEN_FAILED,
            ERROR_EXTRA_PLAY_SN_FAILED,
            ERROR_EXTRA_PLAY_SUBSCRIBE_FAILED,
            ERROR_EXTRA_PLAY_UNSUPPORT_HARDWARE_DECODE,
            ERROR_EXTRA_RECORD_ERROR,
            ERROR_EXTRA_RECORD_FILE_ERROR,
            ERROR_EXTRA_FORMAT_NOT_SUPPORT,
            ERROR_EXTRA_PLAY_CONNECT_FAILED})
    @Retention(RetentionPolicy.SOURCE)
    @interface ErrorExtra {

    }

    @IntDef({INFO_PLAYER_OPEN_SUCCESS,
            INFO_LIVE_PLAY_START,
            INFO_LIVE_PLAY_SPEED,
            INFO_LIVE_PLAY_FPS,
            INFO_SESSION_CLOSED,
            INFO_CONNECT_INBACKGOURND,
            INFO_VIDEO_CACHE,
            INFO_PLAY_H265,
            INFO_PLAYER_CLOSE,
            INFO_SEEK_FAILED,
            INFO_DEVICE_RENDER_QUERY_SURFACE,
            INFO_DEVICE_RENDER_SURFACE_CHANGE,
            INFO_DEVICE_RENDER_FIRST_FRAME,
            INFO_DEVICE_RENDER_ERR,
            INFO_RENDER_RESET_SURFACE,
            INFO_PLAYER_PLUGIN_START_DOWNLOAD,
            INFO_PLAYER_PLUGIN_DOWNLOAD_SUCCESS,
            INFO_PLAYER_AV_MANAGER_INIT_SUCCESS,
            INFO_PLAYER_AV_NOT_SYNC,
            INFO_FILE_OPEN})
    @Retention(RetentionPolicy.SOURCE)
    @interface Info {

    }

    /**
     * Only the five INFO_EXTRA values; the lowest is 20001, not 20000.
     */
    @IntDef({INFO_EXTRA_EMPTY,
            INFO_EXTRA_VIDEO_CACHE_SUCCESS,
            INFO_EXTRA_VIDEO_CACHE_FAILED,
            INFO_EXTRA_H265_START_PLAY,
            INFO_EXTRA_H265_PLAY_FAILED})
    @Retention(RetentionPolicy.SOURCE)
    @interface InfoExtra {

    }

    @StringDef({
            KEY_MEDIA_INFO_VIDEO_WIDTH_INT,
            KEY_MEDIA_INFO_VIDEO_HEIGHT_INT,
            KEY_MEDIA_INFO_VIDEO_FPS_INT,
            KEY_MEDIA_INFO_VIDEO_DECODE_PIX_FORMAT_STRING,
            KEY_MEDIA_INFO_VIDEO_FORMAT_STRING,
            KEY_MEDIA_INFO_VIDEO_DURATION_INT,
            KEY_MEDIA_INFO_BITRATE_INT,
            KEY_MEDIA_INFO_AUDIO_FORMAT_STRING,
            KEY_MEDIA_INFO_AUDIO_BITRATE_INT,
            KEY_MEDIA_INFO_AUDIO_CHANNEL_INT,
            KEY_MEDIA_INFO_AUDIO_SAMPLE_RATE_INT,

            KEY_MEDIA_INFO_P2PTASK_TOTAL_SIZE_LONG,
            KEY_MEDIA_INFO_P2PTASK_CACHE_SIZE_LONG,
            KEY_MEDIA_INFO_P2PTASK_CDN_DOWNLOAD_SIZE_LONG,
            KEY_MEDIA_INFO_P2PTASK_P2P_DOWNLOAD_SIZE_LONG,
            KEY_MEDIA_INFO_P2PTASK_CACHE_FINISH_BOOLEAN,
            KEY_MEDIA_INFO_P2PTASK_CDN_DOWNLOAD_SPEED_LONG,
            KEY_MEDIA_INFO_P2PTASK_P2P_DOWNLOAD_SPEED_LONG,
            KEY_MEDIA_INFO_P2PTASK_DOWNLOAD_SPEED_LONG,
            KEY_MEDIA_INFO_REAL_URL_STRING
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaInfoKey {

    }

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnBufferingEventListener(OnBufferingEventListener listener);

    /**
     * The volume level and the mute flag are separate settings with separate getters; both setters
     * return an int status while the getters return the plain value.
     */
    int setVolume(float volume);

    float getVolume();

    int setMute(boolean mute);

    boolean isMute();

    /**
     * The shorter overload takes no options map; the longer one accepts null options, while sn and
     * scheduleUrl are marked non-null, and the option keys for that map are the KEY_OPTION strings
     * in IQHVCPlayerAdvanced.
     */
    int setDataSource(@IQHVCPlayer.PlayType int playType, @NonNull String sn, @NonNull String scheduleUrl);

    int setDataSource(@IQHVCPlayer.PlayType int playType, @NonNull String sn, @NonNull String scheduleUrl, @Nullable Map<String, Object> options);

    /**
     * Control calls report their outcome as an int rather than by throwing, which is where the
     * ERROR_ constants above can be returned; release returns nothing.
     */
    int prepareAsync();

    int start();

    int pause();

    int stop();

    void release();

    boolean isPlaying();

    boolean isPaused();

    int getCurrentPosition();

    int getDuration();

    /**
     * The offset is an int of milliseconds, so the largest offset it can express is 2147483647 ms,
     * about 24.8 days.
     */
    int seekTo(int msec);

    /**
     * The player id is a long, unlike the int handle passed to every listener.
     */
    long getPlayerId();

    void setDisplay(ILiveCloudDisplay display);

    /**
     * Takes a socket path string together with a SurfaceTexture, a second way of giving the player
     * an output besides setDisplay.
     */
    void setSurface(String socketPath, SurfaceTexture surfaceTexture);

    /**
     * The viewport is an origin x, y plus a width and a height, not two corners.
     */
    int setSurfaceViewport(int x, int y, int width, int height);

    /**
     * Returns a plain int; IQHVCPlayerAdvanced declares RENDER_MODE_IN, OUT and FULL as 0, 1 and
     * 2.
     */
    int getRenderMode();

    void setScreenOnWhilePlaying(boolean screenOn);

    /**
     * Looking up a key that was not filled in yields null under the Map contract, so callers check
     * before casting.
     */
    Map<String, Object> getMediaInformation();

    void setOnProgressChangeListener(onProgressChangeListener listener);

    /**
     * The only callback without a handle, so a listener shared by grouped streams cannot tell
     * which stream became prepared.
     */
    interface OnPreparedListener {
        void onPrepared();
    }

    /**
     * Callbacks carry a handle so a listener shared by several grouped streams can tell them
     * apart.
     */
    interface OnCompletionListener {
        void onCompletion(int handle);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(int handle, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(int handle);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int handle, int width, int height);
    }

    interface OnErrorListener {
        boolean onError(int handle, int what, int extra);
    }

    interface OnInfoListener {
        void onInfo(int handle, int what, int extra);
    }

    /**
     * Splits buffering into separate start, stop and progress calls, unlike
     * OnBufferingUpdateListener, which only reports a percent.
     */
    interface OnBufferingEventListener {
        void onBufferingStart(int handle);

        void onBufferingStop(int handle);

        void onBufferingProgress(int handle, int percent);
    }

    interface onProgressChangeListener {
        /**
         * Duration comes before position in the argument list; for example onProgressChange(h,
         * 60000, 15000) means a quarter of the way through, whatever the unit.
         */
        void onProgressChange(int handle, int duration, int position);
    }
}

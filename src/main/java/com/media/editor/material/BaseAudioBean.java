package com.media.editor.material;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.media.editor.Course.CourseLogger;
import com.media.editor.video.data.BothAudioSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.xunfei.record.SubtitleClipParams;
import com.media.editor.xunfei.record.XFSubtitleTypeEnum;
import com.qihoo.qmeengine.core.element;
import com.qihoo.vue.configs.QhClip;

import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One item of the audio track: music (type 0), sound effect (type 1), recording (type 2) or the
 * audio separated from a video clip (type 3). All times are in milliseconds on the timeline;
 * playOffsetTime is where playback starts inside the source file. toJSONObject and parseJSON use
 * the same keys as the bean properties, so project files and template files (read with fastjson)
 * share one format.
 */
public class BaseAudioBean extends BothAudioSticker implements StickerObject, Serializable, Cloneable {

    private static final String TAG = "BaseAudioBean";
    private static final AtomicInteger IDENTITY = new AtomicInteger(1);

    public static final int TYPE_MUSIC = 0;
    public static final int TYPE_SOUND = 1;
    public static final int TYPE_RECORD = 2;
    public static final int TYPE_VIDEO_VOICE = 3;

    /** Engine clip id, set when the audio is added to the player. */
    private String id = "";
    private final int identity = IDENTITY.getAndIncrement();
    private int type = TYPE_MUSIC;

    private long startTime;
    private long endTime;
    private long duration;
    private long orgDuration;
    private long orgStartTime;
    private long orgEndTime;
    private long playOffsetTime;
    private long playOffSetEndTime;

    private String filePath;
    private String text;
    private String title;
    private String author;

    private int volume = 100;
    private boolean easeIn;
    private boolean easeOut;
    private int fadeInTime;
    private int fadeOutTime;
    private String fadeInTimeStr;
    private String fadeOutTimeStr;
    private long fadeStartTime;
    private long fadeEndTime;

    /** -1 means no pitch change. */
    private float pitchshift = -1f;
    private int inflexionType = -1;

    private int vip;
    private int isTTS;
    private String subtitleId;
    private String subtitleText;
    private SubtitleClipParams xfSubtitleVoiceTransfer;

    public double dbSpeed = 1.0;
    public String webId = "";
    /** 1 for a music item that plays from its own start only (no start-point choice). */
    public int mType = 0;
    public boolean bLoop = false;
    public String strJsonMarkTimes;
    public List<Long> audioMarkTimes = new ArrayList<>();
    /** Marks being placed on a wave, in px of that wave; not saved. */
    public transient List<Integer> audioMarkPoints;
    public boolean isLoading = false;

    public BaseAudioBean() {
    }

    // ------------------------------------------------------------------ StickerObject

    @Override
    public int count() {
        return 0;
    }

    @Override
    public StickerObject at(int index) {
        return null;
    }

    @Override
    public int index() {
        return -1;
    }

    @Override
    public StickerObject root() {
        return null;
    }

    @Override
    public StickerObject parent() {
        return null;
    }

    @Override
    public element toElement() {
        return null;
    }

    @Override
    public QhClip toClip() {
        return null;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** A number that stays the same for this bean while the app runs; used to tie subtitles to it. */
    public int getIdentity() {
        return identity;
    }

    /** The timeline's tracks key audio items by hashCode() and look them up by getIndex(). */
    @Override
    public int getIndex() {
        return hashCode();
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /** Length of the item on the track, from its start and end (they move with Speed and trims). */
    @Override
    public long getDuration() {
        return endTime - startTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public long getOrgDuration() {
        return orgDuration > 0 ? orgDuration : duration;
    }

    public void setOrgDuration(long orgDuration) {
        this.orgDuration = orgDuration;
    }

    /** Remembers the current timing as the original one, after all timing fields are set; the original length is the file's. */
    public void setOrgTime() {
        long fileDuration = getOriginDuration(filePath);
        orgDuration = fileDuration > 0 ? fileDuration : duration;
        orgStartTime = startTime;
        orgEndTime = endTime;
    }

    public long getOrgStartTime() {
        return orgStartTime;
    }

    public long getOrgEndTime() {
        return orgEndTime;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    // ------------------------------------------------------------------ properties

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public long getPlayOffsetTime() {
        return playOffsetTime;
    }

    public void setPlayOffsetTime(long playOffsetTime) {
        this.playOffsetTime = playOffsetTime;
    }

    /** Where playback stops inside the source: the offset plus the timeline length at this speed. */
    public long getPlayOffSetEndTime() {
        if (playOffSetEndTime > 0) {
            return playOffSetEndTime;
        }
        return playOffsetTime + (long) ((endTime - startTime) * dbSpeed);
    }

    public void setPlayOffSetEndTime(long playOffSetEndTime) {
        this.playOffSetEndTime = playOffSetEndTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPath() {
        return filePath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public boolean getEaseIn() {
        return easeIn;
    }

    public void setEaseIn(boolean easeIn) {
        this.easeIn = easeIn;
    }

    public boolean getEaseOut() {
        return easeOut;
    }

    public void setEaseOut(boolean easeOut) {
        this.easeOut = easeOut;
    }

    /** Fade-in length in frames at 25 fps. */
    public int getFadeInTime() {
        return fadeInTime;
    }

    public void setFadeInTime(int fadeInTime) {
        this.fadeInTime = fadeInTime;
    }

    public int getFadeOutTime() {
        return fadeOutTime;
    }

    public void setFadeOutTime(int fadeOutTime) {
        this.fadeOutTime = fadeOutTime;
    }

    public String getFadeInTimeStr() {
        return fadeInTimeStr;
    }

    public void setFadeInTimeStr(String fadeInTimeStr) {
        this.fadeInTimeStr = fadeInTimeStr;
    }

    public String getFadeOutTimeStr() {
        return fadeOutTimeStr;
    }

    public void setFadeOutTimeStr(String fadeOutTimeStr) {
        this.fadeOutTimeStr = fadeOutTimeStr;
    }

    public long getFadeStartTime() {
        return fadeStartTime;
    }

    public void setFadeStartTime(long fadeStartTime) {
        this.fadeStartTime = fadeStartTime;
    }

    public long getFadeEndTime() {
        return fadeEndTime;
    }

    public void setFadeEndTime(long fadeEndTime) {
        this.fadeEndTime = fadeEndTime;
    }

    public float getPitchshift() {
        return pitchshift;
    }

    public void setPitchshift(float pitchshift) {
        this.pitchshift = pitchshift;
    }

    /** The caller names itself so that pitch changes can be traced in the log. */
    public void setPitchshift(float pitchshift, String from) {
        CourseLogger.log("wjw02", TAG + "-setPitchshift-" + from + "->" + pitchshift);
        this.pitchshift = pitchshift;
    }

    public int getInflexionType() {
        return inflexionType;
    }

    public void setInflexionType(int inflexionType) {
        this.inflexionType = inflexionType;
    }

    public void setInflexionType(int inflexionType, String from) {
        CourseLogger.log("wjw02", TAG + "-setInflexionType-" + from + "->" + inflexionType);
        this.inflexionType = inflexionType;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int isTTS() {
        return isTTS;
    }

    public int getIsTTS() {
        return isTTS;
    }

    public void setIsTTS(int isTTS) {
        this.isTTS = isTTS;
    }

    public String getSubtitleId() {
        return subtitleId;
    }

    public void setSubtitleId(String subtitleId) {
        this.subtitleId = subtitleId;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
    }

    public SubtitleClipParams getXfSubtitleVoiceTransfer() {
        return xfSubtitleVoiceTransfer;
    }

    public void setXfSubtitleVoiceTransfer(SubtitleClipParams xfSubtitleVoiceTransfer) {
        this.xfSubtitleVoiceTransfer = xfSubtitleVoiceTransfer;
    }

    /**
     * Fills the voice-transfer parameters from the bean's current file, crop and speed, creating
     * them on first use, so speech recognition works on the part of the recording that is heard.
     */
    public void setXFSubtitleVoiceTransferValue() {
        if (xfSubtitleVoiceTransfer == null) {
            xfSubtitleVoiceTransfer = new SubtitleClipParams();
        }
        xfSubtitleVoiceTransfer.filePath = filePath == null ? "" : filePath;
        xfSubtitleVoiceTransfer.offsetStartTime = playOffsetTime;
        xfSubtitleVoiceTransfer.offsetEndTime = getPlayOffSetEndTime();
        xfSubtitleVoiceTransfer.beginTime = startTime;
        xfSubtitleVoiceTransfer.endTime = endTime;
        xfSubtitleVoiceTransfer.dbSpeed = dbSpeed;
        xfSubtitleVoiceTransfer.voiceId = "" + identity;
        xfSubtitleVoiceTransfer.type = XFSubtitleTypeEnum.AUDIO_RECORD;
    }

    public String getWebId() {
        return webId;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public double getDbSpeed() {
        return dbSpeed;
    }

    public void setDbSpeed(double dbSpeed) {
        this.dbSpeed = dbSpeed;
    }

    public int getMType() {
        return mType;
    }

    public void setMType(int mType) {
        this.mType = mType;
    }

    public String getStrJsonMarkTimes() {
        return strJsonMarkTimes;
    }

    public void setStrJsonMarkTimes(String strJsonMarkTimes) {
        this.strJsonMarkTimes = strJsonMarkTimes;
    }

    /** Reads the length of a media file in ms, or 0 when it cannot be read. */
    public long getOriginDuration(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (Exception e) {
            CourseLogger.log("wjw02", TAG + "-getOriginDuration-Exception->" + e.getMessage());
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    // ------------------------------------------------------------------ copy and persistence

    /** A new bean of the same class with all fields copied; the engine id is not copied. */
    public BaseAudioBean deepCopy() {
        BaseAudioBean other;
        try {
            other = getClass().newInstance();
        } catch (Exception e) {
            other = new BaseAudioBean();
        }
        deepCopyTo(other);
        return other;
    }

    protected void deepCopyTo(BaseAudioBean other) {
        deepCopyTo_do(other, false);
        other.type = type;
        other.startTime = startTime;
        other.endTime = endTime;
        other.duration = duration;
        other.orgDuration = orgDuration;
        other.orgStartTime = orgStartTime;
        other.orgEndTime = orgEndTime;
        other.playOffsetTime = playOffsetTime;
        other.playOffSetEndTime = playOffSetEndTime;
        other.filePath = filePath;
        other.text = text;
        other.title = title;
        other.author = author;
        other.volume = volume;
        other.easeIn = easeIn;
        other.easeOut = easeOut;
        other.fadeInTime = fadeInTime;
        other.fadeOutTime = fadeOutTime;
        other.fadeInTimeStr = fadeInTimeStr;
        other.fadeOutTimeStr = fadeOutTimeStr;
        other.fadeStartTime = fadeStartTime;
        other.fadeEndTime = fadeEndTime;
        other.pitchshift = pitchshift;
        other.inflexionType = inflexionType;
        other.vip = vip;
        other.isTTS = isTTS;
        other.subtitleId = subtitleId;
        other.subtitleText = subtitleText;
        if (xfSubtitleVoiceTransfer != null) {
            other.xfSubtitleVoiceTransfer = new SubtitleClipParams();
            other.xfSubtitleVoiceTransfer.fromJson(xfSubtitleVoiceTransfer.toJson().toString());
        }
        other.dbSpeed = dbSpeed;
        other.webId = webId;
        other.mType = mType;
        other.bLoop = bLoop;
        other.audioMarkTimes = audioMarkTimes == null ? new ArrayList<Long>() : new ArrayList<>(audioMarkTimes);
        other.strJsonMarkTimes = strJsonMarkTimes;
    }

    @Override
    public BaseAudioBean clone() {
        return deepCopy();
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            buildJSON_do(object);
            object.put("type", type);
            object.put("startTime", startTime);
            object.put("endTime", endTime);
            object.put("duration", duration);
            object.put("orgDuration", orgDuration);
            object.put("playOffsetTime", playOffsetTime);
            object.put("filePath", filePath);
            object.put("text", text);
            object.put("title", title);
            object.put("author", author);
            object.put("volume", volume);
            object.put("easeIn", easeIn);
            object.put("easeOut", easeOut);
            object.put("fadeInTime", fadeInTime);
            object.put("fadeOutTime", fadeOutTime);
            object.put("fadeInTimeStr", fadeInTimeStr);
            object.put("fadeOutTimeStr", fadeOutTimeStr);
            object.put("fadeStartTime", fadeStartTime);
            object.put("fadeEndTime", fadeEndTime);
            object.put("pitchshift", (double) pitchshift);
            object.put("inflexionType", inflexionType);
            object.put("vip", vip);
            object.put("isTTS", isTTS);
            object.put("subtitleId", subtitleId);
            object.put("subtitleText", subtitleText);
            object.put("dbSpeed", dbSpeed);
            object.put("webId", webId);
            object.put("mType", mType);
            if (audioMarkTimes != null && audioMarkTimes.size() > 0) {
                object.put("strJsonMarkTimes", JSON.toJSONString(audioMarkTimes));
            }
            if (xfSubtitleVoiceTransfer != null) {
                object.put("xfSubtitleVoiceTransfer", xfSubtitleVoiceTransfer.toJson());
            }
        } catch (Exception e) {
            CourseLogger.log("wjw02", TAG + "-toJSONObject-Exception->" + e.getMessage());
        }
        return object;
    }

    public void parseJSON(JSONObject object) {
        if (object == null) {
            return;
        }
        parseJSON_do(object);
        type = object.optInt("type", TYPE_MUSIC);
        startTime = object.optLong("startTime", 0);
        endTime = object.optLong("endTime", 0);
        duration = object.optLong("duration", 0);
        orgDuration = object.optLong("orgDuration", 0);
        playOffsetTime = object.optLong("playOffsetTime", 0);
        filePath = object.optString("filePath", null);
        text = object.optString("text", null);
        title = object.optString("title", null);
        author = object.optString("author", null);
        volume = object.optInt("volume", 100);
        easeIn = object.optBoolean("easeIn", false);
        easeOut = object.optBoolean("easeOut", false);
        fadeInTime = object.optInt("fadeInTime", 0);
        fadeOutTime = object.optInt("fadeOutTime", 0);
        fadeInTimeStr = object.optString("fadeInTimeStr", null);
        fadeOutTimeStr = object.optString("fadeOutTimeStr", null);
        fadeStartTime = object.optLong("fadeStartTime", 0);
        fadeEndTime = object.optLong("fadeEndTime", 0);
        pitchshift = (float) object.optDouble("pitchshift", -1);
        inflexionType = object.optInt("inflexionType", -1);
        vip = object.optInt("vip", 0);
        isTTS = object.optInt("isTTS", 0);
        subtitleId = object.optString("subtitleId", null);
        subtitleText = object.optString("subtitleText", null);
        dbSpeed = object.optDouble("dbSpeed", 1.0);
        webId = object.optString("webId", "");
        mType = object.optInt("mType", 0);
        strJsonMarkTimes = object.optString("strJsonMarkTimes", null);
        JSONObject transfer = object.optJSONObject("xfSubtitleVoiceTransfer");
        if (transfer != null) {
            xfSubtitleVoiceTransfer = new SubtitleClipParams();
            xfSubtitleVoiceTransfer.fromJson(transfer.toString());
        }
    }

    /**
     * An item of the local or online audio lists (music, sound effects, recordings) before it is
     * placed on the track.
     */
    public static class AudioBean implements Serializable {
        public String id;
        public String title;
        public String author;
        /** Length as text: in seconds for an item of the music lists (music), else in ms. */
        public String duration;
        /** Download address of an online item. */
        public String url;
        public String cover;
        /** Local file that the engine plays. */
        public String qme_path;
        public long playOffsetTime;
        public int vip;
        public int mType;
        /** Download or play state shown by the list. */
        public int state;
        public boolean music;
        public boolean record;
        public boolean sound;

        public AudioBean() {
        }
    }

    /** A tab of the online sound-effect library. */
    public static class CategoryBean implements Serializable {
        public String id;
        public String title;
        /** Address of the small badge image shown on the tab, or "". */
        public String flag = "";
        /** The sound effects of this category. */
        public List<AudioBean> list = new ArrayList<>();

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag == null ? "" : flag;
        }

        public List<AudioBean> getList() {
            return list;
        }

        public void setList(List<AudioBean> list) {
            this.list = list == null ? new ArrayList<AudioBean>() : list;
        }
    }
}

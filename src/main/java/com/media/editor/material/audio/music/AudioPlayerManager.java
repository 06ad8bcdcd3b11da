package com.media.editor.material.audio.music;

import android.content.Context;
import android.text.TextUtils;

import com.media.editor.Course.CourseLogger;
import com.media.editor.helper.AudioPlayHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.material.audio.sound.SoundBean;
import com.media.editor.video.PlayerLayoutControler;

import java.io.File;

/**
 * Holds the audio item the user picked in a list (music, sound effect or recording) and turns it
 * into an item of the audio track at a given time. Also knows where downloaded audio is kept.
 */
public class AudioPlayerManager {

    private static final String TAG = "AudioPlayerManager";
    private static volatile AudioPlayerManager instance;

    private BaseAudioBean.AudioBean current;

    private AudioPlayerManager() {
    }

    public static AudioPlayerManager getInstance() {
        if (instance == null) {
            synchronized (AudioPlayerManager.class) {
                if (instance == null) {
                    instance = new AudioPlayerManager();
                }
            }
        }
        return instance;
    }

    public void setAudioBean(BaseAudioBean.AudioBean bean) {
        current = bean;
    }

    public void setCurrentAudio(BaseAudioBean.AudioBean bean) {
        setAudioBean(bean);
    }

    public void setCurrent(BaseAudioBean.AudioBean bean) {
        setAudioBean(bean);
    }

    /** Remembers the item selected in the local audio list. */
    public void addAudioSticker(BaseAudioBean.AudioBean bean) {
        setAudioBean(bean);
    }

    public BaseAudioBean.AudioBean getCurrent() {
        return current;
    }

    public boolean isSelected(String id) {
        return current != null && id != null && id.equals(current.id);
    }

    /** Stops the list preview and forgets the selection. */
    public void release() {
        AudioPlayHelper.getInstance().stop();
        current = null;
    }

    /** Folder of downloaded online music and sound effects, ending with a separator. */
    public String getDownloadDir(Context context) {
        return MaterialConfig.getMaterialDir("audio");
    }

    public String getMusicDir(Context context) {
        return getDownloadDir(context);
    }

    /** The local file of an online item: <download dir>/<id>.mp3. */
    public String getDownloadPath(Context context, BaseAudioBean.AudioBean bean) {
        return getDownloadDir(context) + bean.id + ".mp3";
    }

    public boolean isDownloaded(Context context, BaseAudioBean.AudioBean bean) {
        if (bean == null) {
            return false;
        }
        if (!TextUtils.isEmpty(bean.qme_path) && new File(bean.qme_path).exists()) {
            return true;
        }
        File file = new File(getDownloadPath(context, bean));
        if (file.exists() && file.length() > 0) {
            bean.qme_path = file.getAbsolutePath();
            return true;
        }
        return false;
    }

    public BaseAudioBean createAudioBean(Context context, long startTime) {
        return createAudioBean(context, startTime, null);
    }

    /** A voice-over recording for the track. */
    public BaseAudioBean createTrack(Context context, long startTime) {
        if (current != null) {
            current.record = true;
        }
        return createAudioBean(context, startTime, null);
    }

    public BaseAudioBean getAudioBean(Context context, long startTime, int vip) {
        return createAudioBean(context, startTime, vip);
    }

    /**
     * Makes a track item from the selected list item, starting at startTime (ms). It ends where
     * the file ends, or at the end of the video when that comes first. Returns null when nothing
     * is selected or the file is missing. vip, when given, overrides the item's own flag.
     */
    public BaseAudioBean createAudioBean(Context context, long startTime, Integer vip) {
        BaseAudioBean.AudioBean bean = current;
        if (bean == null || TextUtils.isEmpty(bean.qme_path)) {
            CourseLogger.log("wjw02", TAG + "-createAudioBean-no file");
            return null;
        }
        BaseAudioBean audio;
        if (bean.record) {
            audio = new RecordBean();
        } else if (bean.sound) {
            audio = new SoundBean();
        } else {
            audio = new MusicBean();
        }
        audio.setFilePath(bean.qme_path);
        audio.setTitle(bean.title);
        audio.setAuthor(bean.author);
        audio.setText(bean.title);
        audio.webId = bean.id == null ? "" : bean.id;
        audio.mType = bean.mType;
        audio.setVip(vip != null ? vip : bean.vip);

        // The file's own length wins; the music lists give theirs in seconds, other lists in ms.
        long duration = audio.getOriginDuration(bean.qme_path);
        if (duration <= 0) {
            duration = parseDuration(bean.duration) * (bean.music ? 1000 : 1);
        }
        long offset = Math.max(0, bean.playOffsetTime);
        long start = Math.max(0, startTime);
        long end = start + Math.max(0, duration - offset);
        long videoDuration = PlayerLayoutControler.getInstance().getDuration();
        if (videoDuration > 0 && end > videoDuration) {
            end = videoDuration;
        }
        audio.setDuration(end - start);
        audio.setPlayOffsetTime(offset);
        audio.setStartTime(start);
        audio.setEndTime(end);
        audio.setOrgTime();
        CourseLogger.log("wjw02", TAG + "-createAudioBean-start->" + start + "-end->" + end + "-duration->" + duration);
        return audio;
    }

    private static long parseDuration(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return 0;
        }
        try {
            return (long) Double.parseDouble(duration.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

package com.media.editor.material;

import com.media.editor.Course.CourseLogger;
import com.media.editor.material.audio.music.MusicBean;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.PIPVideoSticker;

import java.util.ArrayList;
import java.util.List;

/**
 * The one entry for changes to the audio track and to picture-in-picture stickers. It hands each
 * change to the timeline editor (editor_context, through TimelineEditor) and tells the attached
 * listener (the timeline's SlideController, or the split-screen page) about it.
 */
public class AudioBeanManager {

    private static final String TAG = "AudioBeanManager";
    private static volatile AudioBeanManager instance;

    private AudioStickerListener listener;

    private AudioBeanManager() {
    }

    public static AudioBeanManager getInstance() {
        if (instance == null) {
            synchronized (AudioBeanManager.class) {
                if (instance == null) {
                    instance = new AudioBeanManager();
                }
            }
        }
        return instance;
    }

    private TimelineEditor editor() {
        return editor_context.getInstance();
    }

    public void attach(AudioStickerListener listener) {
        this.listener = listener;
    }

    public void setListener(AudioStickerListener listener) {
        this.listener = listener;
    }

    // ------------------------------------------------------------------ audio

    /** The live list of the track's audio items; never null. */
    public List<BaseAudioBean> getAudioList() {
        List<BaseAudioBean> list = editor().getAudioList();
        return list != null ? list : new ArrayList<BaseAudioBean>();
    }

    public List<BaseAudioBean> getAudioBeans() {
        return getAudioList();
    }

    public List<BaseAudioBean> getMusicList() {
        List<BaseAudioBean> result = new ArrayList<>();
        for (BaseAudioBean bean : getAudioList()) {
            if (bean != null && (bean instanceof MusicBean || bean.getType() == BaseAudioBean.TYPE_MUSIC)) {
                result.add(bean);
            }
        }
        return result;
    }

    /** Sound effects and the voices separated from video clips. */
    public List<BaseAudioBean> getSoundList() {
        List<BaseAudioBean> result = new ArrayList<>();
        for (BaseAudioBean bean : getAudioList()) {
            if (bean != null && (bean.getType() == BaseAudioBean.TYPE_SOUND || bean.getType() == BaseAudioBean.TYPE_VIDEO_VOICE)) {
                result.add(bean);
            }
        }
        return result;
    }

    public List<BaseAudioBean> getRecordList() {
        List<BaseAudioBean> result = new ArrayList<>();
        for (BaseAudioBean bean : getAudioList()) {
            if (bean != null && (bean instanceof RecordBean || bean.getType() == BaseAudioBean.TYPE_RECORD)) {
                result.add(bean);
            }
        }
        return result;
    }

    /** Puts a new item on the track and selects it. */
    public void addAudio(BaseAudioBean bean) {
        if (bean == null) {
            return;
        }
        CourseLogger.log("wjw02", TAG + "-addAudio-type->" + bean.getType() + "-path->" + bean.getFilePath());
        editor().addAudio(bean);
        if (listener != null) {
            listener.onAudioSelected(bean);
        }
    }

    /** Applies a changed range or offset of an item already on the track. */
    public void updateAudio(BaseAudioBean bean) {
        if (bean == null) {
            return;
        }
        editor().removeAudio(bean);
        if (listener != null) {
            listener.onAudioChanged(bean);
        }
    }

    /** Applies a changed range without telling the listener (for drags on the timeline). */
    public void updateAudioBean(BaseAudioBean bean) {
        if (bean == null) {
            return;
        }
        editor().selectAudio(bean);
    }

    /** Saves an item whose end was moved and refreshes the player. */
    public void save(BaseAudioBean bean) {
        updateAudio(bean);
    }

    /** Re-reads the item from its new play offset. */
    public void refreshAudio(BaseAudioBean bean) {
        updateAudio(bean);
    }

    /** Moves an item so that it starts at the given time, keeping its length. */
    public void moveAudio(BaseAudioBean bean, long startTime) {
        if (bean == null) {
            return;
        }
        long length = bean.getEndTime() - bean.getStartTime();
        bean.setStartTime(startTime);
        bean.setEndTime(startTime + length);
        updateAudio(bean);
    }

    public void updateVolume(BaseAudioBean bean) {
        if (bean == null) {
            return;
        }
        editor().muteAudio(bean);
    }

    /** Applies the pitch (inflexion) of the item. */
    public void updateInflexion(BaseAudioBean bean) {
        if (bean == null) {
            return;
        }
        editor().lockAudio(bean);
    }

    public void removeAudio(BaseAudioBean bean) {
        if (bean == null) {
            return;
        }
        editor().unlockAudio(bean);
        if (listener != null) {
            listener.onAudioRemoved(bean);
        }
    }

    /**
     * Splits an item at the given timeline time: the item keeps the part before it and the
     * returned new item, already on the track, holds the rest. Returns null when the time is not
     * inside the item.
     */
    public BaseAudioBean splitAudio(BaseAudioBean bean, long time) {
        if (bean == null || time <= bean.getStartTime() + 40 || time >= bean.getEndTime() - 40) {
            return null;
        }
        BaseAudioBean cut = editor().cutAudioAt(bean, time);
        if (cut != null) {
            return cut;
        }
        BaseAudioBean second = bean.deepCopy();
        long offsetInSource = (long) ((time - bean.getStartTime()) * bean.dbSpeed);
        second.setStartTime(time);
        second.setEndTime(bean.getEndTime());
        second.setPlayOffsetTime(bean.getPlayOffsetTime() + offsetInSource);
        bean.setEndTime(time);
        if (bean.audioMarkTimes != null && bean.audioMarkTimes.size() > 0) {
            List<Long> first = new ArrayList<>();
            List<Long> rest = new ArrayList<>();
            for (Long mark : bean.audioMarkTimes) {
                if (mark == null) {
                    continue;
                }
                if (mark < time) {
                    first.add(mark);
                } else {
                    rest.add(mark);
                }
            }
            bean.audioMarkTimes = first;
            second.audioMarkTimes = rest;
        }
        updateAudio(bean);
        editor().addAudio(second);
        return second;
    }

    /**
     * Makes a music item from a file that the user cut (begin in seconds on the timeline) and puts
     * it on the track. Returns null for a missing file.
     */
    public BaseAudioBean setMusicFile(float beginSeconds, String path, String title) {
        if (path == null || !new java.io.File(path).exists()) {
            return null;
        }
        MusicBean bean = new MusicBean();
        bean.setFilePath(path);
        bean.setTitle(title);
        bean.setText(title);
        long duration = bean.getOriginDuration(path);
        long start = (long) (beginSeconds * 1000);
        bean.setDuration(duration);
        bean.setStartTime(start);
        bean.setEndTime(start + duration);
        bean.setPlayOffsetTime(0);
        bean.setOrgTime();
        addAudio(bean);
        return bean;
    }

    /** Empties the track of this editor session (audio and picture-in-picture). */
    public void reset() {
        List<BaseAudioBean> audios = new ArrayList<>(getAudioList());
        for (BaseAudioBean bean : audios) {
            editor().unlockAudio(bean);
        }
        List<PIPVideoSticker> stickers = getPipStickerList();
        for (PIPVideoSticker sticker : new ArrayList<>(stickers)) {
            editor().removeSticker3(sticker);
        }
    }

    /** Forgets the listener and the audio items, leaving the stickers. */
    public void clear() {
        List<BaseAudioBean> audios = new ArrayList<>(getAudioList());
        for (BaseAudioBean bean : audios) {
            editor().unlockAudio(bean);
        }
        listener = null;
    }

    // ------------------------------------------------------------------ picture-in-picture

    public List<PIPVideoSticker> getPipStickerList() {
        List<PIPVideoSticker> list = editor().getStickers();
        return list != null ? list : new ArrayList<PIPVideoSticker>();
    }

    public List<PIPVideoSticker> getPipVideoStickers() {
        return getPipStickerList();
    }

    /** The sticker with the given index, or null. */
    public PIPVideoSticker findSticker(int index) {
        return editor().getStickerAt(index);
    }

    public void addPipSticker(int index, PIPVideoSticker sticker, boolean isUpdate, boolean autoRefresh) {
        if (sticker == null) {
            return;
        }
        editor().insertSticker(index, sticker, isUpdate, autoRefresh);
        if (listener != null) {
            listener.onStickerSelected(sticker);
        }
    }

    public void addSticker(int index, PIPVideoSticker sticker, boolean isUpdate, boolean autoRefresh) {
        addPipSticker(index, sticker, isUpdate, autoRefresh);
    }

    public void addAudio(int index, PIPVideoSticker sticker, boolean isUpdate, boolean autoRefresh) {
        addPipSticker(index, sticker, isUpdate, autoRefresh);
    }

    /** Applies changed volume and timing of a sticker's sound and picture. */
    public void updatePipSticker(PIPVideoSticker sticker) {
        if (sticker == null) {
            return;
        }
        editor().addSticker2(sticker);
        if (listener != null) {
            listener.onStickerChanged(sticker);
        }
    }

    public void updateSticker(PIPVideoSticker sticker) {
        if (sticker == null) {
            return;
        }
        editor().updateSticker2(sticker, true);
        if (listener != null) {
            listener.onStickerChanged(sticker);
        }
    }

    public void removeSticker(PIPVideoSticker sticker) {
        removeSticker3(sticker);
    }

    public void removeAudio(PIPVideoSticker sticker) {
        removeSticker3(sticker);
    }

    public void removeSticker3(PIPVideoSticker sticker) {
        if (sticker == null) {
            return;
        }
        editor().removeSticker3(sticker);
        if (listener != null) {
            listener.onStickerRemoved(sticker);
        }
    }
}

package com.media.editor.uiInterface;

import android.app.Activity;
import com.media.editor.material.TimelineEditor;
import com.media.editor.material.helper.AnimHelper;
import com.media.editor.record.RecordSubtitleStickerNew;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.qihoo.vue.configs.QhClipGroup;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhElement;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;
import com.qihoo.vue.configs.QhLut;
import com.qihoo.vue.configs.QhStickerGroup;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.configs.QhTransitionClip;
import com.qihoo.vue.configs.QhVideoAnimFilter;
import com.qihoo.vue.internal.utils.ConvertDataUtils;
import common.logger.Logger2;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class editor_context implements TimelineEditor,
        IEditorControl,
        IFrameControl,
        IPlayerControl,
        ISettingControl,
        IStickersControl {
    public class LabelTime {
        String label = "";
        long time = 0;

        public LabelTime(final String label, final long time) {
            this.label = label;
            this.time = time;
        }
    }

    public static class BeginTimeComparator
            implements Comparator<QhEffectFilter> {

        @Override
        public int compare(final QhEffectFilter left, final QhEffectFilter right) {
            return compareBeginTime(left, right);
        }

        public int compareBeginTime(final QhEffectFilter left, final QhEffectFilter right) {
            if (left.beginTime < right.beginTime) {
                return -1;
            } else if (left.beginTime > right.beginTime) {
                return 1;
            }
            return 0;
        }
    };
    /**
     * Returns -1 for an index outside the list rather than throwing.
     */
    public int getVolume(int index) {
        if ((index > -1)
                && (index < mediaList.size())) {
            return (mediaList.get(index).volume);
        }
        return -1;
    }

    public MediaData getMediaData(int index) {
        if ((index > -1)
                && (index < mediaList.size())) {
            return (mediaList.get(index));
        }
        return null;
    }

    public int findIndexById(String id) {
        for (int i = 0; i < mediaList.size(); i++) {
            if ((mediaList.get(i).getId() != null) && mediaList.get(i).getId().equals(id)) {
                return (i);
            }
        }
        return -1;
    }


    public MediaData findMediaById(String id) {
        if (mediaList == null) {
            return null;
        }
        for (int i = 0; i < mediaList.size(); i++) {
            if ((mediaList.get(i).getId() != null) && mediaList.get(i).getId().equals(id)) {
                return mediaList.get(i);
            }
        }
        return null;
    }

    public long getOffsetById(String id) {
        int index = findIndexById(id);
        long result = 0;
        // Offset is the summed length of all clips before this one, minus every transition overlap
        // up to and including this clip. Example: clips of 3000 and 4000 ms with a 500 ms
        // transition on the second give an offset of 2500 for index 1.
        if ((index != -1) && mediaList.size() > index) {
            for (int i = 0; i < mediaList.size(); i++) {
                if (i < index) {
                    result += (mediaList.get(i).endTime - mediaList.get(i).beginTime);
                }
                // Clips whose start transition is qh_transtion_end contribute no overlap.
                if ((i <= index) && (mediaList.get(i).mStartTransition != QhTransition.qh_transtion_end)) {
                    result -= ConvertDataUtils
                            .convertTimeStamp(mediaList.get(i).mFrametransition);
                }
            }
        }
        return result;
    }

    public long getOffsetByIndex(int index) {
        long result = 0;
        // The first clip always starts at 0, so the transition subtraction is skipped for it here,
        // unlike getOffsetById.
        if (index == 0) {
            return 0;
        }
        if ((index != -1) && mediaList.size() > index) {
            for (int i = 0; i < mediaList.size(); i++) {
                if (i < index) {
                    result += (mediaList.get(i).endTime - mediaList.get(i).beginTime);
                }
                if ((i <= index) && (mediaList.get(i).mStartTransition != QhTransition.qh_transtion_end)) {
                    result -= ConvertDataUtils
                            .convertTimeStamp(mediaList.get(i).mFrametransition);
                }
            }
        }
        return result;
    }

    static String sharedText;
    public static final String BLACK_COLOR = "#ff000000";
    private ClipEditor audioController;
    private AudioEditor audioController2;
    private PIPEditor pipEditor;
    private List<PIPVideoSticker> pipStickers;
    private Map<Integer, BaseSticker> stickerMap;
    private QhStickerGroup stickerGroup;
    private QhClipGroup clipGroup2;
    private List<QhTransitionClip> transitionClips;
    private QhLut lut;
    private QhLayerAdjustWrapper layerAdjust;
    public boolean stateFlag;
    QhTransitionClip transitionClip;
    Activity activity2;
    List<MediaData> mediaList;

    @Override
    public void updateClipInflexion(int startTime, float duration, int volume) {
        // The index is named startTime and the pitch value duration; the first argument is a clip
        // index and the float is stored as pitchshift.
        if ((startTime > -1)
                && (startTime < mediaList.size())) {
            MediaData mediaData = mediaList.get(startTime);
            mediaData.volume = volume;
            mediaData.pitchshift = duration;
            audioController.applyPitch(mediaData, true);
        }
    }

    @Override
    public void updateLut(int index, QhLut lutNew, boolean refreshTail) {
        if ((index > -1)
                && (index < mediaList.size())) {
            // A per-clip filter is copied whole into the clip; otherwise the clip takes the global
            // filter's path, gray flag and intensity.
            if (lutNew.is_CurVideo) {
                MediaData mediaData = mediaList.get(index);
                mediaData.qhlut.deepCopy(lutNew);
                audioController.applyLut(mediaData, lutNew, refreshTail);
            } else {
                MediaData mediaData = mediaList.get(index);
                mediaData.qhlut.is_CurVideo = false;
                mediaData.qhlut.sLutPath = lut.sLutPath;
                mediaData.qhlut.is_gray = lut.is_gray;
                mediaData.qhlut.dbLutIntensity = lut.dbLutIntensity;
                audioController.applyLut(mediaData, mediaData.qhlut, refreshTail);
            }
        } else if (index == -1) {
            if (lutNew.is_CurVideo) {
                for (int i = 0; i < mediaList.size(); i++) {
                    MediaData mediaData = mediaList.get(i);
                    mediaData.qhlut.deepCopy(lutNew);
                    audioController.applyLut(mediaData, lutNew, refreshTail);
                }
            } else {								//整片滤镜设置

                // The whole-film branch copies path and gray flag but not intensity, unlike the
                // single-clip branch.
                for (int i = 0; i < mediaList.size(); i++) {
                    MediaData mediaData = mediaList.get(i);
                    mediaData.qhlut.is_CurVideo = false;
                    mediaData.qhlut.sLutPath = lut.sLutPath;
                    mediaData.qhlut.is_gray = lut.is_gray;
                    audioController.applyLut(mediaData, mediaData.qhlut, refreshTail);
                }
            }
        }
    }

    @Override
    public QhLut getLutGlobal() {
        return lut;
    }

    @Override
    public void setLutGlobal(QhLut qhLut) {
        lut.deepCopy(qhLut);
    }

    @Override
    public boolean isExistLutGlobal() {
        return lut.isExistGlobal();
    }

    @Override
    public QhLayerAdjustWrapper getLayerAdjustGlobal() {
        return layerAdjust;
    }

    @Override
    public void setLayerAdjustGlobal(QhLayerAdjustWrapper qhLayerAdjustWrapperNew) {
        layerAdjust.deepCopy(qhLayerAdjustWrapperNew, false);
    }

    @Override
    public boolean isExistLayerAdjustGlobal() {
        return layerAdjust.isExistLayerAdjustGlobal();
    }

    /**
     * True only when no clip has its own adjustment and a global adjustment exists; an empty or
     * null list gives false.
     */
    public boolean isGlobalAdjustOnly() {
        if ((mediaList != null)
                && (mediaList.size() > 0)) {
            for (int i = 0; i < mediaList.size(); i++) {
                if (mediaList.get(i).mLayerAdjust.bCurLayerAdjust) {
                    return false;
                }
            }
            if (layerAdjust.isExistLayerAdjustGlobal()) {
                return true;
            }
        }
        return false;
    }

    public void suspendEditing() {
        if (audioController != null) {
            audioController.removeUnusedLayerAdjust();
        }
    }

    public void resumeEditing() {
        if (audioController != null) {
            audioController.removeUnusedLut();
        }
    }


    @Override
    public void addEffect(int position, QhEffectFilter effect) {
        // Out-of-range positions are ignored silently.
        if (!(position > -1 && position < mediaList.size()))
            return;
        MediaData mediaData = (MediaData) mediaList.get(position);
        // The effect is appended, so updateEffectCustom treats it as the newest one.
        mediaData.mlstEffect.add(effect);
        audioController.addLastEffect(mediaData);
        logEffects(mediaData, "updateEffectCustom_addEffect");
    }

    @Override
    public void updateEffectCustom(int startPosition) {
        if (!(startPosition >= 0 && startPosition < mediaList.size()))
            return;
        MediaData mediaData = mediaList.get(startPosition);
        List<QhEffectFilter> effects = mediaData.mlstEffect;
        if (effects.size() <= 0) {
            return;
        }
        logEffects(mediaData, "updateEffectCustom_begin");
        QhEffectFilter lastEffect = effects.get(effects.size() - 1);
        // The effect just added is always the last element; every earlier effect is trimmed, split
        // or dropped so it no longer overlaps it. Example: last 200–500 over an earlier 100–800
        // leaves 100–200, a new 500–800, and 200–500.
        for (int i = 0; i < effects.size() - 1; i++) {
            // 刚添加进去的效果块在最后一位
            if ((lastEffect.beginTime <= effects.get(i).beginTime) && (lastEffect.endTime > effects.get(i).beginTime)) {
                if (lastEffect.endTime >= effects.get(i).endTime) {
                    effects.remove(i);
                    // Step back after removal so the element that shifted into slot i is still
                    // checked.
                    -- i;
                } else {
                    effects.get(i).beginTime = lastEffect.endTime;
                }
            } else if ((lastEffect.beginTime > effects.get(i).beginTime) && (lastEffect.beginTime < effects.get(i).endTime)) {
                if (lastEffect.endTime >= effects.get(i).endTime) {
                    effects.get(i).endTime = lastEffect.beginTime;
                } else {
                    // 开头落在中间，结尾也落在中间，这时候前面拆分出一段
                    QhEffectFilter newEffect = new QhEffectFilter();
                    newEffect.beginTime = lastEffect.endTime;
                    newEffect.endTime = effects.get(i).endTime;
                    effects.get(i).endTime = lastEffect.beginTime;
                    // The split-off tail is inserted at i, pushing the original to i + 1; the loop
                    // bound grows with the list, so the original is revisited and no longer
                    // overlaps.
                    effects.add(i, newEffect);
                }
            }
        }
        // Drop any zero- or negative-length pieces left by trimming, such as an earlier effect
        // ending exactly where the new one begins.
        for (int i = 0; i < effects.size(); i++) {
            if ((effects.get(i).endTime <= effects.get(i).beginTime)) {
                logEffects(mediaData, "updateEffectCustom_error1");
                effects.remove(i);
                --i;
            }
        }
        // When two neighbours share a begin time the shorter one is contained in the longer one
        // and is removed; this only compares adjacent entries, so it relies on equal begin times
        // sitting next to each other.
        for (int i = 0; i < effects.size() - 1; ++i) {
            if (effects.get(i).beginTime == effects.get(i + 1).beginTime) {
                if (effects.get(i).endTime <= effects.get(i + 1).endTime) {
                    effects.remove(i);
                    --i;
                } else {
                    // i + 1被包含，移除
                    effects.remove(i + 1);
                }
            }
        }
        // 获取了所有的独立effect
        Collections.sort(effects, new BeginTimeComparator());
        logEffects(mediaData, "updateEffectCustom_end");
    }

    private void logEffects(MediaData mediaData, String func) {
        String log = "";
        for (int i = 0; i < mediaData.mlstEffect.size(); i++) {
            QhEffectFilter effect = mediaData.mlstEffect.get(i);
            log += " " + i + ": " + effect.beginTime + "--" + effect.endTime;
        }
        Logger2.debug(func, log);
    }

    @Override
    public void clearEffect(int startPosition) {
        if (startPosition >= 0 && startPosition < mediaList.size()) {
            MediaData mediaData = mediaList.get(startPosition);
            mediaData.mlstEffect.clear();
            audioController.refreshEffects(mediaData, true);
            refreshDefault();
        }
    }

    /**
     * After a split, effects on the left half that start at or past its end are dropped and those
     * crossing the end are cut back; on the right half, effects ending at or before its begin are
     * dropped and those crossing the begin are moved up.
     */
    @Override
    public void updateEffectBySplit(int firstStartPosition, int lastEndPosition) {
        boolean changed = false;
        MediaData lastMediaData = null;
        MediaData firstMediaData = null;
        if (mediaList.size() > firstStartPosition && firstStartPosition >= 0) {
            firstMediaData = mediaList.get(firstStartPosition);
            int i = 0;
            while (i < firstMediaData.mlstEffect.size()) {
                QhEffectFilter effect = firstMediaData.mlstEffect.get(i);
                // Removing and then stepping back keeps i on the next unread element after the
                // increment below.
                if (effect.beginTime >= firstMediaData.endTime) {
                    firstMediaData.mlstEffect.remove(firstMediaData.mlstEffect.get(i));
                    --i;
                    changed = true;
                } else if (effect.beginTime < firstMediaData.endTime && effect.endTime > firstMediaData.endTime) {
                    effect.endTime = firstMediaData.endTime;
                    changed = true;
                }
                ++i;
            }
        }
        if (mediaList.size() > lastEndPosition && lastEndPosition >= 0) {
            lastMediaData = mediaList.get(lastEndPosition);
            int i = 0;
            while (i < lastMediaData.mlstEffect.size()) {
                QhEffectFilter effect = lastMediaData.mlstEffect.get(i);
                if (effect.endTime <= lastMediaData.beginTime) {
                    lastMediaData.mlstEffect.remove(lastMediaData.mlstEffect.get(i));
                    --i;
                    changed = true;
                } else if (effect.beginTime < lastMediaData.beginTime && effect.endTime > lastMediaData.beginTime) {
                    // This trim does not set changed, so on its own it does not trigger a refresh.
                    effect.beginTime = lastMediaData.beginTime;
                }
                ++i;
            }
        }
        if (changed) {
            // Either clip may still be null here if its index was out of range while the other
            // changed.
            audioController.refreshEffects(firstMediaData, true);
            audioController.refreshEffects(lastMediaData, true);
            refreshDefault();
        }
    }


    @Override
    public void updateEffect(int lastClick, int lastSplit, QhEffectFilter update) {
        if (!(lastClick >= 0 && lastClick < mediaList.size()))
            return;
        MediaData mediaData = (MediaData) mediaList.get(lastClick);
        audioController.refreshEffects(mediaData, true);
    }

    public void refreshEffects(MediaData mediaData) {
        audioController.refreshEffects(mediaData, true);
    }

    public void applyEffect(MediaData mediaData, QhEffectFilter update) {
        // This filter name takes a full effect update path instead of a single-filter apply.
        if ("movit.naitang_effect".equals(update.filterName)) {
            audioController.updateEffectImpl(mediaData, true, false);
        } else {
            audioController.applyEffectWithRefresh(mediaData, update, true);
        }
    }

    @Override
    public void removeEffect(int position, QhEffectFilter effect) {
        if (!(position > -1 && position < mediaList.size()))
            return;
        MediaData mediaData = (MediaData) mediaList.get(position);
        mediaData.mlstEffect.remove(effect);
        audioController.refreshEffects(mediaData, true);
    }

    public void removeEffectAndRefresh(MediaData mediaData, QhEffectFilter update) {
        if (mediaData != null
                && update != null) {
            mediaData.mlstEffect.remove(update);
            audioController.refreshEffects(mediaData, true);
        }
    }

    public void removeEffectFilter(MediaData mediaData, QhEffectFilter update) {
        if (mediaData != null
                && update != null) {
            mediaData.mlstEffect.remove(update);
            audioController.removeEffectFilter(mediaData, update);
        }
    }

    @Override
    public List<QhEffectFilter> getEffect(int index) {
        if ((index > -1)
                && (index < mediaList.size())) {
            MediaData mediaData = (MediaData) mediaList.get(index);
            return mediaData.mlstEffect;
        }
        return null;
    }

    public void applyVideoAnim(MediaData mediaData, QhVideoAnimFilter update) {
        if (mediaData != null
                && update != null) {
            audioController.applyVideoAnim(mediaData, update);
        }
    }

    public void removeVideoAnim(MediaData mediaData, QhVideoAnimFilter update) {
        if (mediaData != null
                && update != null) {
            audioController.removeVideoAnim(mediaData, update);
        }
    }

    /**
     * A transition longer than half the clip no longer fits after a speed change. The incoming
     * transition is stored at this clip's index, the outgoing one at the next index; at most one
     * of each is removed.
     */
    public boolean removeInvalidTransitions(int clip_index) {
        long clip_dur = mediaList.get(clip_index).getRealDuration();
        boolean removeTransitionFlag = false;
        for (QhTransitionClip transition : transitionClips) {
            if ((transition.videoSecond == clip_index)) {
                // Example: a 1500 ms transition on a 2500 ms clip needs 3000 ms and is removed.
                if (transition.dbTime * 2.0 > clip_dur) {
                    delTransition(clip_index);
                    removeTransitionFlag = true;
                    break;
                }
            }
        }
        for (QhTransitionClip transition : transitionClips) {
            if ((transition.videoFirst == clip_index)) {
                if (transition.dbTime * 2.0 > clip_dur) {
                    delTransition(clip_index + 1);
                    removeTransitionFlag = true;
                    break;
                }
            }
        }
        return removeTransitionFlag;
    }

    @Override
    public boolean updateSpeed(int index, double speed) {
        boolean removeTransition = false;
        if ((index > -1)
                && (index < mediaList.size())) {
            MediaData mediaData = (MediaData) mediaList.get(index);

            //变速相关特效时间戳处理
            for (QhEffectFilter effect : mediaData.mlstEffect) {
                long old_start = effect.beginTime - mediaData.beginTime;
                long old_duration = effect.endTime - effect.beginTime;
                long new_start = (long) (old_start * mediaData.dbSpeed / speed);
                long new_duration = (long) (old_duration * mediaData.dbSpeed / speed);
                effect.beginTime = (long) (mediaData.beginTime * (mediaData.dbSpeed / speed) + new_start);
                effect.endTime = effect.beginTime + new_duration;
            }
            QhVideoAnimFilter qhVideoAnimFilter = mediaData.qhVideoAnimFilter;
            // An endTime of 0 or less means no animation is set, so nothing is rescaled.
            if (qhVideoAnimFilter != null &&
                    qhVideoAnimFilter.endTime > 0) {
                // 起始时间
                qhVideoAnimFilter.beginTime = (long) (qhVideoAnimFilter.beginTime * mediaData.dbSpeed / speed);
                // 终点时间
                qhVideoAnimFilter.endTime = (long) (qhVideoAnimFilter.endTime * mediaData.dbSpeed / speed);
                Logger2.debug("mtest", "updateSpeed" +
                                "  maxT1Speed: " + qhVideoAnimFilter.maxT1Speed +
                                "  media_dur: " + (mediaData.endTime - mediaData.beginTime) +
                                "  speed: " + (mediaData.dbSpeed / speed));
                // The animation length is clamped to the rescaled clip length so it cannot run
                // past the clip.
                float animDur = AnimHelper.clampTime(qhVideoAnimFilter.maxT1Speed,
                        (long) ((mediaData.endTime - mediaData.beginTime) * (mediaData.dbSpeed / speed)));
                Logger2.debug("mtest", "updateSpeed" +
                        "  max: " + animDur);
                qhVideoAnimFilter.maxT = animDur;
                // 点亮qhvideoanimfilter
                applyVideoAnim(mediaData, qhVideoAnimFilter);
            }

            // Subtitle times go through frames: convert to the original-rate frame using the old
            // speed, then back out at the new speed, so rounding follows frame boundaries.
            for (RecordSubtitleStickerNew sticker : mediaData.mlstAISubtilte) {
                double old_new_frame_dur = QhElement.speed_to_fps(mediaData.dbSpeed, QhElement.FPS);
                int in_frame_old = (int) QhElement.ms_to_frame(sticker.lStartTimeInClip, QhElement.FPS);
                int out_frame_old = (int) QhElement.ms_to_frame(sticker.lEndTimeInClip, QhElement.FPS);
                int orig_in = (int) QhElement.frame_to_frame(in_frame_old, old_new_frame_dur, QhElement.FPS);
                int orig_out = (int) QhElement.frame_to_frame(out_frame_old, old_new_frame_dur, QhElement.FPS);
                double new_fps = QhElement.speed_to_fps(speed, QhElement.FPS);
                int in_frame_new = (int) QhElement.frame_to_frame(orig_in, QhElement.FPS, new_fps);
                int out_frame_new = (int) QhElement.frame_to_frame(orig_out, QhElement.FPS, new_fps);
                sticker.lStartTimeInClip = QhElement.frame_to_ms(in_frame_new, QhElement.FPS);
                sticker.lEndTimeInClip = QhElement.frame_to_ms(out_frame_new, QhElement.FPS);
            }

            // get orig in frame and out frame
            double old_new_frame_dur = QhElement.speed_to_fps(mediaData.dbSpeed, QhElement.FPS);
            int in_frame_old = (int) QhElement.ms_to_frame(mediaData.beginTime, QhElement.FPS);
            int out_frame_old = (int) QhElement.ms_to_frame(mediaData.endTime, QhElement.FPS);
            int orig_in = (int) QhElement.frame_to_frame(in_frame_old, old_new_frame_dur, QhElement.FPS);
            int orig_out = (int) QhElement.frame_to_frame(out_frame_old, old_new_frame_dur, QhElement.FPS);

            Logger2.debug("mtest", "调速前 =====");
            Logger2.debug("mtest", "data.dbSpeed :" + mediaData.dbSpeed);
            Logger2.debug("mtest", "fps :" + old_new_frame_dur);
            Logger2.debug("mtest", "beginTime :" + mediaData.beginTime);
            Logger2.debug("mtest", "endTime :" + mediaData.endTime);
            Logger2.debug("mtest", "beginTime_FPS a :" + in_frame_old);
            Logger2.debug("mtest", "endTime_FPS b :" + out_frame_old);
            Logger2.debug("mtest", "orig_in :" + orig_in);
            Logger2.debug("mtest", "orig_out :" + orig_out);

            // according to the target speed, re-calculate the in/out frame
            double new_fps = QhElement.speed_to_fps(speed, QhElement.FPS);
            int in_frame_new = (int) QhElement.frame_to_frame(orig_in, QhElement.FPS, new_fps);
            int out_frame_new = (int) QhElement.frame_to_frame(orig_out, QhElement.FPS, new_fps);

            // set media begin, end, and duration accordingly
            mediaData.beginTime = QhElement.frame_to_ms(in_frame_new, QhElement.FPS);
            mediaData.endTime = QhElement.frame_to_ms(out_frame_new, QhElement.FPS);
            mediaData.duratioin = (mediaData.endTime - mediaData.beginTime);

            // set new speed
            mediaData.dbSpeed = speed;
            audioController.applySpeed(mediaData, true);

            Logger2.debug("mtest", "调速后 =====：");
            Logger2.debug("mtest", "new_fps：" + new_fps);
            Logger2.debug("mtest", "设置的speed：" + speed);
            Logger2.debug("mtest", "in frame：" + in_frame_new);
            Logger2.debug("mtest", "out frame：" + out_frame_new);
            Logger2.debug("mtest", "data.beginTime ：" + mediaData.beginTime);
            Logger2.debug("mtest", "data.endTime ：" + mediaData.endTime);
            Logger2.debug("mtest", "data.duratioin ：" + mediaData.duratioin);

            // The saved old range is rescaled with the same old speed, which is still held in
            // old_new_frame_dur.
            int in_frame_old_primary = (int) QhElement.ms_to_frame(mediaData.beginTimeOld, QhElement.FPS);
            int out_frame_old_primary = (int) QhElement.ms_to_frame(mediaData.endTimeOld, QhElement.FPS);
            int orig_in_primary = (int) QhElement.frame_to_frame(in_frame_old_primary, old_new_frame_dur, QhElement.FPS);
            int orig_out_primary = (int) QhElement.frame_to_frame(out_frame_old_primary, old_new_frame_dur, QhElement.FPS);

            // according to the target speed, re-calculate the in/out frame
            double new_fps_primary = QhElement.speed_to_fps(speed, QhElement.FPS);
            int in_frame_new_primary = (int) QhElement.frame_to_frame(orig_in_primary, QhElement.FPS, new_fps_primary);
            int out_frame_new_primary = (int) QhElement.frame_to_frame(orig_out_primary, QhElement.FPS, new_fps_primary);

            mediaData.beginTimeOld = QhElement.frame_to_ms(in_frame_new_primary, QhElement.FPS);
            mediaData.endTimeOld = QhElement.frame_to_ms(out_frame_new_primary, QhElement.FPS);

            // to remove the invalid transanim
            removeTransition = removeInvalidTransitions(index);
            // resize tail frame position accordingly
            PlayerLayoutControler.getInstance().setRightTime((int) PlayerLayoutControler.getInstance().getDuration());
            updateEditTail();
            refreshDefault();

        }

        return removeTransition;
    }

    @Override
    public double getSpeed(int position) {
        if ((position > -1)
                && (position < mediaList.size())) {
            MediaData mediaData = (MediaData) mediaList.get(position);
            return mediaData.dbSpeed;
        }
        // Out-of-range positions report normal speed 1.0.
        return 1.0;
    }

    @Override
    public void updateLayerAdjust(int index, QhLayerAdjustWrapper qhLayerAdjustWrapper, boolean refreshTail) {
        if ((index > -1)
                && (index < mediaList.size())) {
            if (qhLayerAdjustWrapper != null
                    && qhLayerAdjustWrapper.bCurLayerAdjust) {
                MediaData mediaData = mediaList.get(index);
                // Compared by hash to avoid copying a wrapper onto itself.
                if (qhLayerAdjustWrapper.hashCode() != mediaData.mLayerAdjust.hashCode()) {
                    mediaData.mLayerAdjust.deepCopy(qhLayerAdjustWrapper, true);
                }
                audioController.applyLayerAdjust(mediaData, qhLayerAdjustWrapper, refreshTail);
            } else {
                MediaData mediaData = mediaList.get(index);
                mediaData.mLayerAdjust.bCurLayerAdjust = false;
                QhLayerAdjustWrapper qhLayerAdjustNew = new QhLayerAdjustWrapper();
                // With no wrapper given, the clip falls back to a copy of the global adjustment.
                if (qhLayerAdjustWrapper == null) {
                    qhLayerAdjustNew.deepCopy(layerAdjust, false);
                } else {
                    qhLayerAdjustNew.deepCopy(qhLayerAdjustWrapper, true);
                }
                audioController.applyLayerAdjust(mediaData, qhLayerAdjustNew, refreshTail);
            }
        }
    }

    @Override
    public QhLayerAdjustWrapper getAdjustWrapper(int index) {
        if ((index > -1)
                && (index < mediaList.size())) {
            MediaData mediaData = mediaList.get(index);
            return mediaData.mLayerAdjust;
        }
        return null;
    }

// -------------------------------------------------------------------
    // PIP-Sticker

    public void updatePipSticker(PIPVideoSticker currentPip, boolean update) {
        if (currentPip == null) {
            return;
        }
        // Only a sticker already in the list is updated; unknown ones are ignored.
        int index = pipStickers.indexOf(currentPip);
        if (index == -1) {
            return;
        }
        pipStickers.set(index, currentPip);
        pipEditor.updateVolume(currentPip, -1, true);
    }

}

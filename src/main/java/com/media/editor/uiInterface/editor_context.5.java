package com.media.editor.uiInterface;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.TimelineEditor;
import com.media.editor.material.audio.record.RecordBean;
import com.media.editor.scan.MediaBean;
import com.media.editor.video.EditorController;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.QEWaterMark;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.video.template.TemplateData;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.configs.QhAss;
import com.qihoo.vue.configs.QhClipGroup;
import com.qihoo.vue.configs.QhClipMapGroup;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhIntensityKeyFrame;
import com.qihoo.vue.configs.QhLayerAdjust;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;
import com.qihoo.vue.configs.QhLut;
import com.qihoo.vue.configs.QhStickerGroup;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.configs.QhTransitionClip;
import com.qihoo.vue.internal.utils.ConvertDataUtils;
import common.logger.Logger2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class editor_context implements TimelineEditor, IEditorControl, IFrameControl, IPlayerControl, ISettingControl, IStickersControl {

    private static final String TAG = "editor_context";

    public static final String BLACK_COLOR = "#ff000000";

    static String logTag;

    private StickerEditor stickerEditor;
    public String editSource;
    public int editMode;
    public String sourceId;
    public String targetId;
    public boolean fromTemplate;
    OnPreviewListener previewListener;
    public boolean needReload;
    private ArrayList<EffectSticker>[] effectStickerLists;
    private Map<Long, EffectSticker> effectStickerMap;
    private int effectType;
    QhTransitionClip currentTransition;
    boolean previewReady;

    private String projectName;
    private int threepageVipPip;
    private TemplateData templateData;
    private String playCourseTagName;
    private boolean watermarkCreditConsumed;
    private int counter = 0;
    private QhClipGroup clipGroup;
    private List<PIPVideoSticker> pipStickers;
    private List<QhAss> assList;
    private Map<Integer, BaseSticker> stickerMap;
    private QhStickerGroup stickerGroup;
    private QhClipGroup clipGroup2;
    private QhClipGroup clipGroup3;
    private QhClipMapGroup clipMapGroup;
    private List<QhTransitionClip> transitionClips;
    private QhLut lut;
    private QhLayerAdjustWrapper layerAdjust;
    private QEWaterMark waterMark;
    QhVideoEditor videoEditor;
    public List<MediaBean> mediaBeans;
    private int idCounter;
    private boolean watermarkOpen;

    public static class BeginTimeComparator implements Comparator {

        @Override
        public int compare(Object arg0, Object arg1) {
            return compareBeginTime((QhEffectFilter) arg0,
                    (QhEffectFilter) arg1);
        }

        public int compareBeginTime(QhEffectFilter process1, QhEffectFilter process2) {

            if (process1.beginTime < process2.beginTime) {
                return -1;
            }
            if (process1.beginTime > process2.beginTime) {
                return 1;
            }
            return 0;
        }
    }

    public class LabelTime {

        String label = "";
        long time = 0;

        public LabelTime(String label, long time) {

            this.label = label;
            this.time = time;
        }
    }

    /**
     * 切割
     */
    @Override
    public boolean divideClip(int index, long divideTime, final Runnable refresh) {
        CourseLogger.log("wjw02", "191119q-editor_context-divideClip-01-index->" + index + "-divideTime->" + divideTime);
        if (mediaList.size() > index && index > -1) {
            MediaData mbean1 = mediaList.get(index);
            try {
                CourseLogger.log("wjw02", "191119q-editor_context-divideClip-2-media.mlstEffect.size()->" + mbean1.mlstEffect.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            long beg = mbean1.beginTime;
            long end = mbean1.endTime;
            // p is the split point in timeline time: the clip's beginTime plus the offset inside
            // the clip; a point on or outside either edge would leave an empty half, so the split
            // is refused.
            long p = beg + divideTime;
            if (p >= end || p <= beg) {
                return false;
            }
            // The original is taken out first so the copy can be inserted at the same index;
            // mbean1 goes back in front of it later, leaving the order mbean1, mbean2.
            mbean1 = mediaList.remove(index);
            final MediaData mbean2 = mbean1.clone(true);
            // The copy starts with an empty id; any effect moved to it later is bound to whatever
            // getId() returns at that time.
            mbean2.setId("");
            // 生产的帧索引
            int index2 = ConvertDataUtils.convertFrameIndex(p);
            // 生产的帧时间错
            long time2 = ConvertDataUtils.convertTimeStamp(index2 + 1);
            // 防止误差
            while (ConvertDataUtils.convertFrameIndex(time2) == index2) {
                time2++;
                Logger2.debug("Kevin", "divideClip while...");
            }
            mbean2.beginTime = time2;
            mbean2.beginTimeOld = mbean2.beginTime;
            // The old lengths are taken after beginTime is moved, so endTime keeps its distance
            // from the new start instead of its old absolute value.
            long delX = mbean2.endTime - mbean2.beginTime;
            long delX2 = mbean2.endTimeOld - mbean2.beginTimeOld;
            mbean2.beginTimeOld = mbean2.beginTime;
            mbean2.endTime = mbean2.beginTime + delX;
            mbean2.endTimeOld = mbean2.beginTimeOld + delX2;
            // 左分割去掉结尾转场
            mbean2.cutToType = -2;
            mbean2.cutToFrameNum = 0;
            // 去掉前一个Clip的转场
            mbean2.mStartTransition = QhTransition.qh_transtion_end;
            mbean2.mFrametransition = 0;

            mediaList.add(index, mbean2);
            // The left half ends exactly where the right half begins, so the two halves meet on a
            // frame boundary with no gap.
            mbean1.endTime = time2;
            mbean1.endTimeOld = mbean1.endTime;
            double tempKFValue11 = -1;
            double tempKFValue12 = -1;

            if (mbean1.qhlut.hasKeyFrame()) {
                // The LUT value at the split point is read before any key frames are dropped, so
                // the same value can be pinned to the end of the left half and the start of the
                // right half.
                tempKFValue11 = mbean1.qhlut.getTempKeyFrameDataByTime(p);
                mbean1.qhlut.removeDisabledKeyFrames(mbean1.beginTime, mbean1.endTime);
                if (tempKFValue11 != -1) {
                    // The last key frame goes 40 units before the end of the left half, inside its
                    // final frame, so the pinned value holds up to the cut.
                    mbean1.qhlut.mapKeyFrameDatas.put(mbean1.getRealDuration() - 40, tempKFValue11);
                }
            }
            if (!mbean1.mLayerAdjust.getMapLayerAdjustForKeyFrames().isEmpty()) {
                for (Map.Entry<QhLayerAdjust, QhIntensityKeyFrame> item : mbean1.mLayerAdjust
                        .getMapLayerAdjustForKeyFrames().entrySet()) {
                    QhIntensityKeyFrame data1 = item.getValue();
                    if (data1 == null)
                        continue;
                    tempKFValue12 = data1.getTempKeyFrameDataByTime(p);

                    data1.removeDisabledKeyFrames(mbean1.beginTime, mbean1.endTime);

                    // Unlike the LUT branch, this value is added even when the lookup returns -1.
                    data1.addKeyFrameData(mbean1.getRealDuration() - 40, tempKFValue12);
                }
            }

            if (mbean2.qhlut.hasKeyFrame()) {
                // Key frames of the right half are shifted by p + 1 so they line up with its new
                // start, and then the ones outside its range are dropped.
                mbean2.qhlut.moveKeyFrames(p + 1);
                mbean2.qhlut.removeDisabledKeyFrames(mbean2.beginTime, mbean2.endTime);
                if (tempKFValue11 != -1) {
                    // Key 0 is the first frame of the right half; it gets the value found at the
                    // split point so the effect carries on without a jump.
                    mbean2.qhlut.mapKeyFrameDatas.put(0L, tempKFValue11);
                }
            }

            if (!mbean2.mLayerAdjust.getMapLayerAdjustForKeyFrames().isEmpty()) {
                for (Map.Entry<QhLayerAdjust, QhIntensityKeyFrame> item : mbean2.mLayerAdjust
                        .getMapLayerAdjustForKeyFrames().entrySet()) {
                    QhIntensityKeyFrame data2 = item.getValue();
                    if (data2 == null)
                        continue;

                    tempKFValue12 = data2.getTempKeyFrameDataByTime(p);
                    data2.moveKeyFrames(p + 1);
                    data2.removeDisabledKeyFrames(mbean2.beginTime, mbean2.endTime);
                    if (tempKFValue12 != -1) {
                        data2.mapKeyFrameDatas.put(0L, tempKFValue12);
                    }
                }
            }

            try {
                CourseLogger.log("wjw02", "191119q-editor_context-divideClip-3-media.mlstEffect.size()->" + mbean1.mlstEffect.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                CourseLogger.log("wjw02", "191119q-editor_context-divideClip-4-mbean2.mlstEffect.size()->" + mbean2.mlstEffect.size());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mbean1.mlstEffect != null && mbean1.mlstEffect.size() > 0) {
                CourseLogger.log("wjw02", "191119q-editor_context-divideClip-media.mlstEffect.size()->" + mbean1.mlstEffect.size());
                for (int i = 0; i < mbean1.mlstEffect.size(); i++) {
                    QhEffectFilter item = mbean1.mlstEffect.get(i);
                    if (item != null) {
                        long beginTime = item.beginTime;
                        long endTime2 = item.endTime;
                        //（左边那部分时间线）
                        if (beginTime < p && endTime2 > p) {
                            item.endTime = p;

                            if (item.effectSticker != null && item.effectSticker instanceof EffectSticker) {
                                long st = ((EffectSticker) item.effectSticker).getStartTime();
                                long timeEnd = st + (item.endTime - item.beginTime);
                                ((EffectSticker) item.effectSticker).setEndTime(timeEnd);
                            }
                        }
                        //在右边那部分时间线
                        else if (beginTime >= p) {
                            if (item.effectSticker != null && item.effectSticker instanceof EffectSticker) {
                                ((EffectSticker) item.effectSticker).setBindingId(mbean2.getId());
                            }
                            mbean2.mlstEffect.add(item);
                            mbean1.mlstEffect.remove(i);
                            // The index steps back after the remove so the item that slid into
                            // slot i is not skipped.
                            i = i - 1;
                        }
                    }
                }
            }

            mediaList.add(index, mbean1);

            assListener.onClipDivided(index, mbean1, mbean2, refresh, new ClipDividedCallback(this));
            refreshDefault();
            CourseLogger.log("wjw02", "191119q-editor_context-divideClip-99->");
            return true;
        }
        return false;
    }

    /**
     * 限制动画滤镜的时长
     */
    private void clampAnimFilter(MediaData mediaData) {
        if (mediaData == null) {
            return;
        }
        if (mediaData.qhVideoAnimFilter != null) {
            // Length is in milliseconds and maxT is in seconds: a clip of 2500 ms gives 2.5.
            double oldDuration = (mediaData.endTime - mediaData.beginTime) * 1.0 / 1000.0;
            if (mediaData.qhVideoAnimFilter.maxT > oldDuration) {
                mediaData.qhVideoAnimFilter.maxT = (float) oldDuration;
            }
            // An animation that would run past the clip is cut to the clip length, maxT is set
            // from it, and the filter is applied again.
            if (mediaData.qhVideoAnimFilter.endTime > (mediaData.endTime - mediaData.beginTime)) {
                mediaData.qhVideoAnimFilter.endTime = (mediaData.endTime - mediaData.beginTime);

                mediaData.qhVideoAnimFilter.maxT = mediaData.qhVideoAnimFilter.endTime * 1.0f / 1000.0f;
                applyAnimFilter(mediaData, mediaData.qhVideoAnimFilter);
            }
        }
    }

    public void bindStickersAt(int index) {
        int tempIndex = -1;
        for (MediaData mediaData : mediaList) {
            // The counter goes up for every clip, so only the clip at the given position gets
            // bound; a negative index matches none.
            if (index == ++tempIndex && tempIndex >= 0) {
                bindEffectStickers(mediaData);
            }
        }
    }

    private void bindEffectStickers(MediaData mediaData) {
        // Stickers are bound only when the clip already has a binding id and a non-empty binding
        // list.
        if (mediaData == null || TextUtils.isEmpty(mediaData.getBindingId())) {
            return;
        }
        List<StickerObject> bindingList = mediaData.get_bindingList();
        if (bindingList == null || bindingList.size() <= 0) {
            return;
        }

        for (StickerObject object : bindingList) {
            if (object != null && object instanceof EffectSticker) {
                EffectSticker effectSticker = (EffectSticker) object;
                // Stickers that already have a binding id are left as they are; only unbound ones
                // are given this clip's id.
                if (TextUtils.isEmpty(effectSticker.getBindingId())) {
                    effectSticker.setBindingId(mediaData.getId());
                    Logger2.debug("mtest", "bindingId mediaDataId: " + mediaData.getId() + "  sticker bindingID: "
                            + effectSticker.getBindingId());
                }
            }
        }
    }

    /**
     * 复制
     */
    @Override
    public MediaData copyClip(int index) {
        if (mediaList.size() > index && index > -1) {
            // The new id is asked for before cloning so the copy has its own id, not the source's.
            final String _id = assListener.copyClipId(mediaList.get(index));
            final MediaData mediaBean = mediaList.get(index).clone(false);
            mediaBean.setId(_id);

            // The copy starts with no effects; effects stay on the source clip only.
            if (mediaBean.mlstEffect != null) {
                mediaBean.mlstEffect.clear();
            }

            mediaList.add(index + 1, mediaBean);
            refreshDefault();

            // The copy is placed just after the source clip.
            return mediaList.get(index + 1);
        }
        return null;
    }

    /**
     * 替换片段
     */
    public void replaceClipAt(int index, MediaData mediaData, boolean replaceOnly) {
        if (mediaList.size() > index && index >= 0) {
            // The index is written into the clip because replaceClip finds the position from
            // oldData.index.
            mediaList.get(index).index = index;
            replaceClip(mediaList.get(index), mediaData, replaceOnly);
        }
    }

    /**
     * 替换片段
     */
    public void replaceClip(MediaData oldData, MediaData newData, boolean replaceOnly) {
        int index = oldData.index;
        // The new clip's id is cleared before the listener and the list see it.
        newData.setId("");
        if (mediaList.size() > index && index > -1) {

            assListener.onClipReplaced(oldData, newData, replaceOnly);
            mediaList.remove(index);
            mediaList.add(index, newData);
            refreshDefault();
        }
    }

    /**
     * getClip
     */
    public MediaData getClip2(int index) {
        if (mediaList.size() > index && index > -1) {
            return mediaList.get(index);
        }
        return null;
    }

    /**
     * 重置讯飞语音字幕
     */

    private void resetXunfeiSubtitles(MediaData dataOld, MediaData dataNew) {

        if (dataOld == null || dataNew == null) {
            return;
        }

        if (dataOld.mlstXunfeiSubtilteIds == null || dataOld.mlstXunfeiSubtilteIds.size() == 0) {
            return;
        }

        if (stickerMap == null || stickerMap.size() == 0) {
            Logger2.error(TAG, " resetXFSubtitleWithMedia() 拆分片段重新设置讯飞语音字幕片段有字幕但stickerMap为空或size为0 stickerMap: " + (stickerMap == null ? "null" : stickerMap.size()));
            return;
        }

        if (TextUtils.isEmpty(dataNew.getId())) {
            Logger2.error(TAG, " resetXFSubtitleWithMedia() 新拆分出的片段的id为空 mediaDataNew.getId(): " + dataNew.getId());
            return;
        }

        Log.d("mtest", " mediaDataOld.mlstXunfeiSubtilteIds.size(): " + dataOld.mlstXunfeiSubtilteIds.size());
        long oldEndT = dataOld.endTime;
        long newBeginT = dataNew.beginTime;
        Log.d("mtest", "resetXFSubtitleWithMedia  oldEndT: " + oldEndT + " newBeginT: " + newBeginT);

        List<Integer> oldXFList = new ArrayList<>();
        List<Integer> newXFList = new ArrayList<>();
        Log.d("mtest", " before mediaDataNew.mlstXunfeiSubtilteIds: " + Arrays.toString(dataNew.mlstXunfeiSubtilteIds.toArray()));
        Log.d("mtest", "mediaDataOld.dbSpeed: " + dataOld.dbSpeed + " mediaDataNew.dbSpeed: " + dataNew.dbSpeed);
        dataNew.invariantId = dataNew.getId();
        for (int i = 0; i < dataOld.mlstXunfeiSubtilteIds.size(); i++) {
            int id = dataOld.mlstXunfeiSubtilteIds.get(i);
            BaseSticker sticker = stickerMap.get(id);
            if (sticker != null && sticker instanceof XunfeiSubtitleSticker) {
                XunfeiSubtitleSticker xfSticker = (XunfeiSubtitleSticker) sticker;
                long stickerStartTime = sticker.getStartTime();
                long stickerEndTime = sticker.getEndTime();
                // Sticker times are divided by the clip speed to compare them with clip times
                // taken at normal speed; at speed 2.0, 4000 becomes 2000.
                long stickerStartTimeT = (long) (stickerStartTime / dataOld.dbSpeed);//转为原始速度的开始时间
                long stickerEndTimeT = (long) (stickerEndTime / dataOld.dbSpeed);
                Log.d("mtest", " 拆分前： " + sticker.getIndex() + "  " + sticker.getText() + "   startT: " + stickerStartTimeT + "  endT: " + stickerEndTimeT + "  ");
                // Subtitles that end by the cut stay on the left half, subtitles that start at or
                // after the new start move right, and one that spans the cut is split in two.
                if (stickerEndTimeT <= oldEndT) {
                    oldXFList.add(id);
                } else if (stickerStartTimeT >= newBeginT) {
                    newXFList.add(id);
                    sticker.mStrMediaId = dataNew.getId();
                } else if (stickerStartTimeT < oldEndT && stickerEndTimeT > newBeginT) {
                    // The spanning subtitle is cut at the old end, and a copy built through JSON
                    // covers the rest on the new clip.
                    sticker.setEndTime(oldEndT);
                    xfSticker.lEndTimeInClip = oldEndT;
                    oldXFList.add(id);


                    JSONObject jobj = new JSONObject();
                    xfSticker.buildJSON(jobj);
                    XunfeiSubtitleSticker xfs2 = new XunfeiSubtitleSticker();
                    xfs2.parseJSON(jobj);
                    addSticker(xfs2, true, true);
                    xfs2.lStartTimeInClip = oldEndT;
                    xfs2.lEndTimeInClip = stickerEndTimeT;
                    xfs2.mStrMediaId = dataNew.getId();

                    // The copy's invariant id is its index, which it only gets once addSticker has
                    // run.
                    xfs2.setInvariantId(xfs2.getIndex());
                    newXFList.add(xfs2.getIndex());

                    EventbusEvents.XunfeiSplitEvent msg = new EventbusEvents.XunfeiSplitEvent();
                    msg.sticker = xfs2;
                    EventBusHelper.post(msg);
                }
            }
        }

        Log.d("mtest", " 拆分后 oldXFList: " + Arrays.toString(oldXFList.toArray()));
        Log.d("mtest", " 拆分后 newXFList: " + Arrays.toString(newXFList.toArray()));

        // Both id lists are rebuilt from what was found, so ids whose sticker is missing or not a
        // subtitle sticker are dropped.
        dataOld.mlstXunfeiSubtilteIds.clear();
        dataOld.mlstXunfeiSubtilteIds.addAll(oldXFList);

        dataNew.mlstXunfeiSubtilteIds.clear();
        dataNew.mlstXunfeiSubtilteIds.addAll(newXFList);
        Log.d("mtest", " 拆分后 mediaDataOld.mlstXunfeiSubtilteIds: " + Arrays.toString(dataOld.mlstXunfeiSubtilteIds.toArray()));
        Log.d("mtest", " 拆分后 mediaDataNew.mlstXunfeiSubtilteIds: " + Arrays.toString(dataNew.mlstXunfeiSubtilteIds.toArray()));
    }

    private AudioEditor audioController2;
    List<MediaData> mediaList;
    private List<BaseAudioBean> audioList;

    public List<RecordBean> getRecordBeans() {
        List<RecordBean> result = new ArrayList<>();
        if (audioList != null && audioList.size() > 0) {
            for (int i = 0; i < audioList.size(); i++) {
                BaseAudioBean audioBean = audioList.get(i);
                if (audioBean != null && audioBean instanceof RecordBean) {
                    result.add((RecordBean) audioBean);
                }
            }
        }
        return result;
    }

    public int getAudioCount() {
        if (audioList != null && audioList.size() > 0) {
            return audioList.size();
        } else {
            return 0;
        }
    }

    @Override
    public List<MediaData> getClipList() {
        return mediaList;
    }

    @Override
    public boolean cancelCompose2() {
        return videoEditor.cancel2();
    }

    @Override
    public void composeRelease() {
        videoEditor.composeRelease();
    }

    @Override
    public void compose() {
        composeThenRun(new ComposeRunnable(this));
    }

    public void setComposing(boolean composing) {
        this.composing = composing;
    }

    Activity activity2;

    Runnable finishCallback;

    public void setFinishCallback(Runnable run) {
        finishCallback = run;
    }

    boolean composing;

    @Override
    public void clearAll() {
        resetState();
        undoRedoList.clear();
        undoIndex = -1;
        if (activity2 != null) {
            LoadingHelper.getInstance().dismiss(activity2);
        }
        videoEditor.release(new ReleaseCallback(this));

        // Some clean-up runs 3 seconds later, after the engine release has been asked for.
        handler2.postDelayed(new DelayedClearRunnable(this), 3000);

        assListener.clear();
        activity.clear();
    }

    Handler handler2;

    public void clearEditor(boolean isReCombine) {
        resetState();
        undoRedoList.clear();
        undoIndex = -1;
        // Only a re-combine wipes the engine data and reloads the project; otherwise just the
        // state in memory is cleared.
        if (isReCombine) {
            videoEditor.cleanMltData(null);
            reloadProject();
        }
        assListener.clear();
        activity.clear();
    }

    private void resetState() {
        setBgTrackColorValue(BLACK_COLOR, "clearAll2");
        this.idCounter = 0;
        templateData = null;
        projectName = "";
        stickerMap.clear();
        stickerGroup.clear();
        mediaList.clear();
        audioList.clear();

        clipGroup.clear();
        pipStickers.clear();
        transitionClips.clear();
        mediaBeans.clear();
        waterMark.setResource(null);
        lut.clear();
        layerAdjust.clear();
        clipGroup2.clear();
        clipGroup3.clear();
        clipMapGroup.clear();
        assList.clear();

        projectName2 = "";
        counter = 0;
        playCourseTagName = "";
        watermarkCreditConsumed = false;
        // After a reset the watermark is on and its credit not yet used.
        watermarkOpen = true;
        threepageVipPip = 0;
    }

    private AssListener assListener;
    private DynamicWatermarkEditor activity;

    @Override
    public void notifyClipChanged() {
        pausePlayback();
    }

    @Override
    public void undo() {
        // The index is moved before applyUndoRedo, which does nothing if it is now out of range.
        undoIndex--;
        applyUndoRedo(true);
    }

    @Override
    public void redo() {
        undoIndex++;
        applyUndoRedo(false);
    }

    @Override
    public boolean isCanUndo() {
        // Index 0 holds the first saved state, so undo needs at least one state before the current
        // one.
        return undoIndex > 0;
    }

    @Override
    public boolean isCanRedo() {
        return undoIndex + 1 < undoRedoList.size();
    }

    private void applyUndoRedo(boolean undo) {
        try {
            // The label of each entry holds the whole project as JSON, which is restored and the
            // engine reset.
            if (undoIndex < 0 || undoIndex >= undoRedoList.size()) {
                return;
            }
            Log.d("redoundo", "RedoUndoImpl : " + undoIndex);

            String log = undoRedoList.get(undoIndex).label;

            JSONObject obj = new JSONObject(log);

            restoreProject("", obj, false, true);
            resetEngine(true, null, true);
            Log.d("mtest", "RedoUndoImpl");
            if (undo) {
                StatisticsHelper.onEvent(MediaApplication.getContext(), "qhme_video_edit_undo");
            } else {
                StatisticsHelper.onEvent(MediaApplication.getContext(), "qhme_video_edit_redo");
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void monitorUndoRedo(boolean bUndoRedo, final boolean stop) {
        this.undoEnabled = bUndoRedo;
        // With stop set only the flag changes; the history is kept as it is.
        if (stop) {
            return;
        }
        if (!undoEnabled) {
            undoIndex = -1;
            undoRedoList.clear();

            CourseLogger.log("wjw02", "191279q-editor_context-monitorUndoRedo-mUndoRedo.clear->" + undoRedoList.size());
        } else {
            CourseLogger.log("wjw02", "191279q-editor_context-monitorUndoRedo-add-mUndoRedo.size()->" + undoRedoList.size());
            // Turning undo on saves the current project as the base state.
            pushUndoState(toJson());
        }

    }

    boolean undoEnabled;
    private List<LabelTime> undoRedoList;
    private int undoIndex;
    public String projectName2;

    private void markUndoRedo(String str) {
        try {
            CourseLogger.log("wjw02", "191279q-editor_context-markUndoRedo-add-mUndoRedo.size()->" + undoRedoList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any redo entries past the current index are dropped before a new state is saved.
        while (undoIndex + 1 < undoRedoList.size() && undoIndex >= -1) {
            undoRedoList.remove(undoIndex + 1);
        }

        // A state that matches the last saved one is not saved again, and no undo/redo notice is
        // sent.
        if (undoRedoList.size() > 0 && TextUtils.equals(undoRedoList.get(undoRedoList.size() - 1).label, str)) {
            return;
        } else {
            pushUndoState(str);
        }
        EditorController.getInstance().notifyUndoRedo(false);
    }

    private void pushUndoState(String str) {
        // Once more than 20 states are saved the oldest is dropped; the list holds at most 22.
        if (undoRedoList.size() > 20) {
            undoRedoList.remove(0);
        }
        long now = System.currentTimeMillis();
        undoRedoList.add(new LabelTime(str, now));
        // The new state becomes the current one.
        undoIndex = undoRedoList.size() - 1;


        //日志分析
        CourseLogger.log("wjw02", "191279q-editor_context-markUndoRedo_do-time_now->" + now);
    }

}

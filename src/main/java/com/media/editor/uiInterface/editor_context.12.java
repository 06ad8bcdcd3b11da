package com.media.editor.uiInterface;

import android.text.TextUtils;
import android.view.View;
import com.media.editor.Course.CourseLogger;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.TimelineEditor;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.BothAudioSticker;
import com.media.editor.video.data.ChartletSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.QEMediaCredit;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.video.data.XunfeiSubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.qihoo.vue.configs.QhBeauty;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.configs.QhTransitionClip;
import com.qihoo.vue.internal.data.ConfigsCallback;
import com.qihoo.vue.internal.utils.ConvertDataUtils;
import common.logger.Logger2;
import java.util.AbstractList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class editor_context implements TimelineEditor, IEditorControl, IFrameControl, IPlayerControl, ISettingControl, IStickersControl {

    //region 排序
    public static class BeginTimeComparator implements Comparator {

        @Override
        public int compare(Object obj, Object obj1) {
            QhEffectFilter sticker = (QhEffectFilter)obj;
            QhEffectFilter sticker1 = (QhEffectFilter)obj1;
            return compareBeginTime(sticker, sticker1);
        }

        public int compareBeginTime(QhEffectFilter sticker, QhEffectFilter sticker1) {
            if (sticker.beginTime < sticker1.beginTime)
                return -1;
            if (sticker.beginTime > sticker1.beginTime)
                return 1;
            return 0;
        }
    }
    //endregion

    private static final String logTag = "wjw02";

    public static enum BindingType {
        NewAdd,
        SubtitleMove,
        MdClip,
        Recover,
        SpeedChange,
        TargetMd;
    }

    public static enum UpdateBindingPositionType{
        Normal,//默认普通更新
        MdClip,//片段剪切
        MdExchange,//片段交换位置
        MdSplit,//片段分割
        MdCopy,//片段复制
        MdDelete,//片段删除
        CutTo,//片段剪辑
        SpeedChange,//片段变速
        SubtitleClip,//字幕裁剪
        SubtitleSplit,//字幕分割
        SubtitleMove;//字幕移动-不影响绑定的片段
    }

    public class LabelTime {

        public LabelTime(String type, long time) {
            this.label = type;
            this.time = time;
        }

        String label = "";
        long time = 0;
    }

    // List view over the sticker map: type 0 keeps subtitle stickers, type 1 chartlet stickers
    private class StickerSubList extends AbstractList {
        List<BaseSticker> stickers = new LinkedList<>();
        private Map<Integer, BaseSticker> stickerTable;
        int type;

        @Override
        public void add(int index, Object item) {
            addSticker(index, (BaseSticker) item);
        }

        @Override
        public Object get(int index) {
            return getSticker(index);
        }

        @Override
        public Object remove(int index) {
            return removeSticker(index);
        }

        @Override
        public Object set(int index, Object item) {
            return setSticker(index, (BaseSticker) item);
        }

        /**
         * Order follows the map's iteration order; stickers of other types, and any list type
         * other than 0 or 1, are left out.
         */
        public StickerSubList(Map<Integer, BaseSticker> map, int listType) {
            this.stickerTable = map;
            type = listType;
            for (Map.Entry<Integer, BaseSticker> entry : this.stickerTable.entrySet()) {
                Object value = entry.getValue();
                if (listType == 0 && value instanceof SubtitleSticker) {
                    stickers.add(entry.getValue());
                    continue;
                }
                if (listType == 1 && value instanceof ChartletSticker) {
                    stickers.add(entry.getValue());
                }
            }
        }

        public void addSticker(int index, BaseSticker sticker) {
            stickers.add(index, sticker);
            Integer key = sticker.getIndex();
            if (stickerTable.containsKey(key)) {
                stickerTable.remove(key);
            }
            stickerTable.put(key, sticker);
        }

        public BaseSticker getSticker(int index) {
            return stickers.get(index);
        }

        /**
         * The replaced sticker's map entry is not removed, so if its index differs from the new
         * sticker's it stays in the map.
         */
        public BaseSticker setSticker(int index, BaseSticker sticker) {
            BaseSticker previous = stickers.get(index);
            stickers.set(index, sticker);
            Integer key = sticker.getIndex();
            if (stickerTable.containsKey(key)) {
                stickerTable.remove(key);
            }
            stickerTable.put(key, sticker);
            return previous;
        }

        /**
         * An index out of range returns null and changes nothing instead of throwing.
         */
        public BaseSticker removeSticker(int index) {
            BaseSticker sticker;
            if (index >= 0 && index < size()) {
                sticker = stickers.get(index);
                if (sticker != null) {
                    stickerTable.remove(Integer.valueOf(sticker.getIndex()));
                }
                stickers.remove(index);
            } else {
                sticker = null;
            }
            return sticker;
        }

        @Override
        public int size() {
            return stickers.size();
        }
    }

    static String sharedName;
    public int state;
    public String firstValue;
    public String secondValue;
    List<MediaData> mediaList;
    private Map<Integer, BaseSticker> stickerMap;
    private List<BaseAudioBean> audioList;
    private List<LabelTime> undoRedoList;
    private long startTime;
    /**
     * Records the time point that the next redoFromTime call will remove undo/redo entries from.
     */
    public void markUndoTime()
    {
        startTime=System.currentTimeMillis();
    }
    private AssListener assListener;
    QhTransitionClip transitionClip;


    // 卸载无用的redo
    public void redoFromTime(String msg, long ...params) {
        CourseLogger.log(logTag, "191279q-editor_context-deleteNoNeed_Redo-from->" + msg);
        boolean useForce = false;//强删
        if (startTime > 0) {
            useForce = true;
            removeUndoRedoByTimePoint(startTime);
        }
        startTime = 0;

        // The explicit time point is used only when no mark was pending and it is positive; zero
        // or an empty params array removes nothing.
        if (!useForce && params != null && params.length > 0 && params[0] > 0) {
            removeUndoRedoByTimePoint(params[0]);
        }
    }

    /**
     * Deletes one timeline item by its concrete type. Audio beans are handed to the popup listener
     * instead of being deleted here, and effect stickers are removed through an event; in both
     * cases, and for unknown types, no child view is touched.
     */
    private void deleteStickerAudio(FrameSlideFragment frameSlideFragment, OnEditPopListener editPopWatcher, SubtitleView subtitleViewIn, BothAudioSticker hSticker) {
        CourseLogger.log(logTag, "191119q-editor_context-deleteStickerAudio-01->");
        boolean needDeleteSticker = true;
        if (hSticker instanceof BaseAudioBean) {
            CourseLogger.log(logTag, "191119q-editor_context-deleteStickerAudio-音频->");
            editPopWatcher.onAudioBeanSelected((BaseAudioBean) hSticker);
            needDeleteSticker = false;
        } else if (hSticker instanceof PIPVideoSticker) {
            CourseLogger.log(logTag, "191119q-editor_context-deleteStickerAudio-画中画->");
            // Picture-in-picture stickers are held by both the audio manager and the sticker
            // controller, so both must drop them.
            AudioBeanManager.getInstance().removeSticker3((PIPVideoSticker) hSticker);
            StickerController.getInstance().removeSticker(hSticker.getIndex());
        } else if (hSticker instanceof SubtitleSticker) {
            CourseLogger.log(logTag, "191119q-editor_context-deleteStickerAudio-字幕->");

            // The bound id is cleared from its clip before the sticker itself is removed, while
            // the sticker still holds its binding id and index.
            deleteXunfeiSubtitleId(hSticker);

            StickerController.getInstance().removeSticker(hSticker.getIndex());
        } else if (hSticker instanceof EffectSticker){
            CourseLogger.log(logTag, "191119q-editor_context-deleteStickerAudio-EffectSticker->");

            EventbusEvents.RemoveEffectEvent event = new EventbusEvents.RemoveEffectEvent();
            event.stickerIndex = hSticker.getIndex();
            EventBusHelper.post(event);
            needDeleteSticker = false;

        } else {
            CourseLogger.log(logTag, "191119q-editor_context-deleteStickerAudio-error->");
            needDeleteSticker = false;
        }
        if (!needDeleteSticker) {
            return;
        }
        // Only the first child view bound to this exact sticker instance (reference equality) is
        // removed; the loop stops there, so the index shift after removeView does not matter.
        for (int index = 0; index < subtitleViewIn.getChildCount(); index++) {

            // A failure on one child is logged and the scan continues with the next child.
            try {
                View hSubtitleView = subtitleViewIn.getChildAt(index);
                if (hSubtitleView instanceof SubtitleView.BaseChildView) {
                    if (((SubtitleView.BaseChildView) hSubtitleView).getBaseSticker() == hSticker) {
                        subtitleViewIn.removeView(hSubtitleView);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CourseLogger.log(logTag, "191119q-editor_context-deleteStickerAudio-subtitleViewIndelete-e->" + e);
            }

        }
    }

    //x在删除字幕的时候，同时删除片段里绑定的讯飞id
    private void deleteXunfeiSubtitleId(BothAudioSticker sticker) {
        if(sticker == null || !(sticker instanceof XunfeiSubtitleSticker))
            return;

        String curId  = sticker.getBindingId();
        if(TextUtils.isEmpty(curId))
            return;

        List<MediaData> calclist = mediaList;
        if (calclist == null) {
            return;
        }
        for (MediaData hMediaData : calclist) {
            //取当前遍历行
            String tId = hMediaData.getId();
            //如果id相同，移除字幕id
            if(curId.equals(tId)) {
                removeXunfeiSubtitleId(hMediaData, sticker.getIndex());
                Logger2.log("mtest", "deleteXFIdInMediadata  sticker_index: "+sticker.getIndex());
                break;
            }
        }
    }

    /**
     * The cast to Integer makes List.remove drop the element equal to the index value rather than
     * the element at that position; an index of -1 is treated as unbound.
     */
    private void removeXunfeiSubtitleId(MediaData md, int index) {
        if(md != null && index != -1) {
            if(md.mlstXunfeiSubtilteIds != null && md.mlstXunfeiSubtilteIds.size() > 0 ) {
                md.mlstXunfeiSubtilteIds.remove((Integer)index);
            }
        }
    }

    /**
     * Resets a clip's cut-to and transition settings, then removes the transition at the clip's
     * position in the clip list; the lookup uses reference equality, so a clip not in the list
     * leaves transitions untouched.
     */
    public void clearCutTo(MediaData data) {
        // -2 is the cleared value for cutToType; the log output treats any negative value as no
        // cut-to.
        data.cutToType = -2;
        data.cutToFrameNum = 0;
        data.cutToTime = 0;
        data.mFrametransition = 0;
        data.mStartTransition = QhTransition.qh_transtion_end;
        int transOffset = -1;
        for (MediaData item : getClipList()) {
            transOffset++;
            if (item == data) {
                delTransition(transOffset);
                break;
            }
        }
    }

    /**
     * Converts a clip's timeline position; times is in/out: on entry times[1] is the previous
     * clip's end on the axis, on exit times[0]/times[1] are this clip's start and end. Example:
     * previous end 5000, transition pulling back 500, duration 3000 gives start 4500, end 7500.
     */
    public void computeClipTimes(int bindingIndex, MediaData target, long[] times) {
        long realStart = times[1];
        // The first clip (bindingIndex 0) never overlaps a predecessor, so only later clips with
        // an active start transition are pulled back by the transition length.
        if (bindingIndex > 0 && target.mFrametransition > 0 && target.mStartTransition != QhTransition.qh_transtion_end) {
            realStart -= ConvertDataUtils.convertTimeStamp(target.mFrametransition);
        }
        // Clamp so a transition longer than the preceding time cannot yield a negative start.
        if (realStart < 0) {
            realStart = 0;
        }
        // End is measured from the clamped start, so clamping shifts the whole clip rather than
        // shortening it.
        long realEnd = realStart + target.getRealDuration();

        times[0] = realStart;
        times[1] = realEnd;
    }

    /**
     * Logging only; any exception from the getters is caught so logging cannot interrupt an edit.
     */
    private void logStickerBinding(MediaData hMediaData, BothAudioSticker sticker) {
        try {
            {
                CourseLogger.log(logTag, "191119q-editor_context-log_MediaData->" + "\n" +
                        "-getBindingId->" + hMediaData.getBindingId() +
                        "-beginTime->" + hMediaData.beginTime +
                        "-endTime->" + hMediaData.endTime +
                        "-getRealDuration->" + hMediaData.getRealDuration() + "\n");
            }

            if (sticker != null) {
                CourseLogger.log(logTag, "191119q-editor_context-log_MediaData-->" + "\n" +
                        "-getStartTime->" + sticker.getStartTime() +
                        "-getEndTime->" + sticker.getEndTime() +
                        "-getPlayOffsetTime->" + sticker.getPlayOffsetTime() +
                        "-getBindingId->" + sticker.getBindingId() +

                        "\n" +

                        "-self_startTime_to_md->" + sticker.getBinding_self_startTime_to_md() +
                        "-self_endTime_to_md->" + sticker.getBinding_self_endTime_to_md() +

                        "-self_startTime_to_axis->" + sticker.getBinding_self_startTime_to_axis() +
                        "-self_endTime_to_axis->" + sticker.getBinding_self_endTime_to_axis() +


                        "-self_startTime_to_self->" + sticker.getBinding_self_startTime_to_self() +
                        "-self_endTime_to_self->" + sticker.getBinding_self_endTime_to_self() +

                        "\n" +

                        "-md_startTime_to_md->" + sticker.getBinding_md_startTime_to_md() +
                        "-md_endTime_to_md->" + sticker.getBinding_md_endTime_to_md() +

                        "-md_startTime_to_axis->" + sticker.getBinding_md_startTime_to_axis() +
                        "-md_endTime_to_axis->" + sticker.getBinding_md_endTime_to_axis() + ""


                );

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Debug dump only: it walks clips, bound stickers, the sticker map and audio list. It assumes
     * mediaList, stickerMap and audioList are non-null; only the first undo list size read is
     * guarded.
     */
    public void logUndoState(FrameSlideFragment fragment) {
        CourseLogger.logHighlighted(logTag, "191119q-editor_context-test_a--------------------------------------------->");
        try {
            CourseLogger.log(logTag, "191279q-editor_context-test_a-mUndoRedo.size()->" + undoRedoList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        CourseLogger.logHighlighted(logTag, "191119q-editor_context-test_a--------------------------------------------->\n\n");
        CourseLogger.log(logTag, "191119q-editor_context-test_a-" + "" +
                "-getTotalDuration->" + getTotalDuration());
        int index = -1;
        int index_in = -1;
        long startTime_to_axis = 0;
        long endTime_to_axis = 0;
        for (MediaData hMediaData : mediaList) {
            index++;

            // Axis times are carried from one clip to the next so each clip starts from the
            // previous clip's end, the same chaining used for playback positions.
            long[] times = new long[]{startTime_to_axis, endTime_to_axis};
            getInstance().computeClipTimes(index, hMediaData, times);
            startTime_to_axis = times[0];
            endTime_to_axis = times[1];

            CourseLogger.log(logTag, "191119q-editor_context-test_a-index->" + index + "--------------------------------------------->>\n" +
                    "-startTime_to_axis->" + startTime_to_axis +
                    "-endTime_to_axis->" + endTime_to_axis +
                    "-cutToFrameNum->" + hMediaData.cutToFrameNum +
                    "-hMediaData.cutToType->" + (hMediaData.cutToType < 0 ? false : true) +
                    "\n" +
                    "-beginTime->" + hMediaData.beginTime +
                    "-endTime->" + hMediaData.endTime +
                    "-in->" + hMediaData.in +
                    "-out->" + hMediaData.out +
                    "-time->" + hMediaData.time +
                    "-index->" + hMediaData.index +
                    "-mId->" + hMediaData.getId() +
                    "-getBindingId->" + hMediaData.getBindingId());

            CourseLogger.logHighlighted(logTag, "191119q-editor_context-test_a-get_bindingList().size()->" + hMediaData.get_bindingList().size());
            index_in = -1;
            for (StickerObject hStickerObject : hMediaData.get_bindingList()) {
                index_in++;
                CourseLogger.logHighlighted(logTag, "191119q-editor_context-test_a-index_in->" + index_in +
                        "-hStickerObject.getBindingId()->" + hStickerObject.getBindingId() +
                        "\n" + "-hStickerObject.getId()->" + hStickerObject.getId() +
                        "");
            }

            CourseLogger.logHighlighted(logTag, "191119q-editor_context-test_a-mlstEffect.size()->" + hMediaData.mlstEffect.size());

        }

        CourseLogger.logHighlighted(logTag, "191119q-editor_context-test_a--------------------------------------------->");

        // The index keeps counting through the audio list so stickers and audio beans get one
        // continuous numbering in the log.
        index = 0;
        //普通
        for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
            BaseSticker sticker = entry.getValue();
            {
                CourseLogger.log(logTag, "191119q-editor_context-test_a-index->" + index + "" +
                        "\n" +
                        "-getStartTime->" + sticker.getStartTime() +
                        "-getEndTime->" + sticker.getEndTime() +
                        "-getPlayOffsetTime->" + sticker.getPlayOffsetTime() +
                        "-getBindingId->" + sticker.getBindingId() +
                        "-getIndex->" + sticker.getIndex() +
                        "-getId->" + sticker.getId() +
                        "\n" +

                        "-self_startTime_to_md->" + sticker.getBinding_self_startTime_to_md() +
                        "-self_endTime_to_md->" + sticker.getBinding_self_endTime_to_md() +

                        "-self_startTime_to_axis->" + sticker.getBinding_self_startTime_to_axis() +
                        "-self_endTime_to_axis->" + sticker.getBinding_self_endTime_to_axis() +


                        "-self_startTime_to_self->" + sticker.getBinding_self_startTime_to_self() +
                        "-self_endTime_to_self->" + sticker.getBinding_self_endTime_to_self() +

                        "\n" +

                        "-md_startTime_to_md->" + sticker.getBinding_md_startTime_to_md() +
                        "-md_endTime_to_md->" + sticker.getBinding_md_endTime_to_md() +

                        "-md_startTime_to_axis->" + sticker.getBinding_md_startTime_to_axis() +
                        "-md_endTime_to_axis->" + sticker.getBinding_md_endTime_to_axis() + ""
                );
            }

            index++;
        }
        CourseLogger.logHighlighted(logTag, "191119q-editor_context-test_a--------------------------------------------->");
        for (BaseAudioBean sticker : audioList) {
            {
                CourseLogger.log(logTag, "191119q-editor_context-test_a-index->" + index + "" +
                        "\n" +
                        "-getStartTime->" + sticker.getStartTime() +
                        "-getEndTime->" + sticker.getEndTime() +
                        "-getPlayOffsetTime->" + sticker.getPlayOffsetTime() +
                        "-getBindingId->" + sticker.getBindingId() +
                        "-getIndex->" + sticker.getIndex() +
                        "-getId->" + sticker.getId() +
                        "\n" +

                        "-self_startTime_to_md->" + sticker.getBinding_self_startTime_to_md() +
                        "-self_endTime_to_md->" + sticker.getBinding_self_endTime_to_md() +

                        "-self_startTime_to_axis->" + sticker.getBinding_self_startTime_to_axis() +
                        "-self_endTime_to_axis->" + sticker.getBinding_self_endTime_to_axis() +


                        "-self_startTime_to_self->" + sticker.getBinding_self_startTime_to_self() +
                        "-self_endTime_to_self->" + sticker.getBinding_self_endTime_to_self() +

                        "\n" +

                        "-md_startTime_to_md->" + sticker.getBinding_md_startTime_to_md() +
                        "-md_endTime_to_md->" + sticker.getBinding_md_endTime_to_md() +

                        "-md_startTime_to_axis->" + sticker.getBinding_md_startTime_to_axis() +
                        "-md_endTime_to_axis->" + sticker.getBinding_md_endTime_to_axis() + ""
                );
            }

            index++;
        }
        CourseLogger.logHighlighted(logTag, "191119q-editor_context-test_a--------------------------------------------->");

        CourseLogger.logHighlighted(logTag, "191119q-editor_context-test_a--------------------------------------------->");
        CourseLogger.log(logTag, "191119q-editor_context-test_a->" + "" +
                "-mbUndoRedo->" + undoEnabled +
                "-start_time_deleteStickerAudio->" + startTime +
                "-mUndoRedo.size()->" + undoRedoList.size()

        );
    }

    boolean undoEnabled;
    @Override
    public void rotate() {

    }

    @Override
    public void flip() {

    }

    public boolean enabled;

    @Override
    public void setMediaTrailer(QEMediaCredit tailer){
    }

    @Override
    public void updateBeauty(int index, QhBeauty beauty) {

    }

    @Override
    public void updateTransitionNotifyAll() {

    }

    @Override
    public void checkTransition(int index) {

    }

    @Override
    public void reset(boolean playback) {

    }

    public void holdState() {

    }

    @Override
    public void removeSufaceView(){

    }

    @Override
    public void stop() {

    }

    public void resetState() {

    }

    public void releaseState() {

    }

    @Override
    public BaseAudioBean cutAudioAt(BaseAudioBean model, long position) {
        return null;
    }

    public void addConfigsCallback(ConfigsCallback callback) {

    }

    public void removeConfigsCallback(ConfigsCallback callback) {

    }

    @Override
    public void setAudioList(List<BaseAudioBean> previewList) {

    }

    public void removeAudioList(List<BaseAudioBean> previewList) {

    }

    @Override
    public long position() {
        return 0;
    }

    @Override
    public QEMediaCredit getMediaTailer(){
        return null;
    }
}

package com.media.editor.uiInterface;
import android.text.TextUtils;
import com.media.editor.Course.CourseLogger;
import com.media.editor.fragment.FrameSlideFragment;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.MaterialCallback;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.video.EditorController;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.data.BothAudioSticker;
import com.media.editor.video.data.EffectSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.StickerObject;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;
import com.qihoo.vue.configs.QhEffectFilter;
import com.qihoo.vue.configs.QhTransitionClip;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class editor_context implements MaterialCallback, IEditorControl, IFrameControl, IPlayerControl, ISettingControl, IStickersControl {
    public static class BeginTimeComparator implements Comparator {

        // 实现接口中的方法
        @Override
        public int compare(Object p1, Object p2) {
            // Throws ClassCastException unless both items are QhEffectFilter; sorts by beginTime
            // ascending.
            return compareBeginTime((QhEffectFilter) p1, (QhEffectFilter) p2);
        }

        // 比较编辑的起始时间
        public int compareBeginTime(QhEffectFilter music1, QhEffectFilter music2) {
            if (music1.beginTime < music2.beginTime) {
                return -1;
            } else if (music1.beginTime > music2.beginTime) {
                return 1;
            } else {
                return 0;
            }
        }

    }

    public class LabelTime {
        String label = "";
        long time = 0;

        public LabelTime(String label1, long time1) {
            label = label1;
            time = time1;
        }
    }
    List<MediaData> mediaList;

    QhTransitionClip transitionClip;
    public boolean enabled;

    private AudioController audioController2;


    private PIPEditor pipEditor;

    private List<StickerObject> recoverStickers;

    public enum UpdateBindingPositionType {
        Normal, MdClip, MdExchange, MdSplit, MdCopy, MdDelete, CutTo, SpeedChange, SubtitleClip, SubtitleSplit, SubtitleMove
    }




    public void updateBinding(BothAudioSticker hBindingsticker) {//更新贴纸绑定的md
        CourseLogger.debug("dev02","191119q-editor_context-updateBinding-01");
        long startTime = hBindingsticker.getStartTime();

        CourseLogger.debug("dev02","191119q-editor_context-updateBinding-之前绑定是否生效");
        long startTime_to_axis = 0;
        long endTime_to_axis = 0;
        int hClipIndex = -1;// 第几个md开始从0数
        int hClipCounter = 0;// 第几个 md开始从1数

        for (MediaData hMediaData : mediaList) {
            hClipCounter++;
            hClipIndex++;

            long[] x = new long[2];
            x[0] = startTime_to_axis;
            x[1] = endTime_to_axis;
            // computeClipTimes reads and overwrites x in place; the previous clip's values are
            // passed in, so clips must be visited in timeline order for the running axis times to
            // be right.
            getInstance().computeClipTimes(hClipIndex, hMediaData, x);
            startTime_to_axis = x[0];
            endTime_to_axis = x[1];


            CourseLogger.debug("dev02","191119q-editor_context-updateBinding-index_md->" + hClipIndex + "-startTime_sticker->" + startTime + "-startTime_to_axis->" + startTime_to_axis + "-endTime_to_axis->" + endTime_to_axis);


            if (TextUtils.isEmpty(hMediaData.getId())) {
                continue;
            }
            if (!hMediaData.getId().equals(hBindingsticker.getBindingId())) {
                continue;
            }

            // 最后一个md包含结尾时刻
            long endLimit = hClipCounter == mediaList.size() ? endTime_to_axis + 1 : endTime_to_axis;

            if (startTime < startTime_to_axis || startTime >= endLimit) {
                continue;
            }

            updateBindingToBaseSticker(BindingType.SubtitleMove, hBindingsticker, hMediaData, startTime_to_axis, endTime_to_axis);

            CourseLogger.debug("dev02","191119q-editor_context-updateBinding-之前绑定生效");
            return;
        }

        // Second pass ignores the binding id and binds to whichever clip's time range holds the
        // sticker start, so a sticker whose old clip is gone or no longer covers it gets re-homed.
        CourseLogger.debug("dev02","191119q-editor_context-updateBinding-寻找下一个绑定的的md");  //如果之前无绑定

        long startTime_sticker = hBindingsticker.getStartTime();
        startTime_to_axis = 0;
        endTime_to_axis = 0;
        hClipIndex = -1;// 第几个md开始从0数
        hClipCounter = 0;// 第几个 md开始从1数
        for (MediaData hMediaData : mediaList) {
            hClipCounter++;
            hClipIndex++;

            long[] x = new long[2];
            x[0] = startTime_to_axis;
            x[1] = endTime_to_axis;
            getInstance().computeClipTimes(hClipIndex, hMediaData, x);
            startTime_to_axis = x[0];
            endTime_to_axis = x[1];

            long endLimit = hClipCounter == mediaList.size() ? endTime_to_axis + 1 : endTime_to_axis;

            CourseLogger.debug("dev02","191119q-editor_context-updateBinding-index_md->" + hClipIndex + "-hMediaData.getId()->" + hMediaData.getId() + "-startTime_sticker->" + startTime_sticker + "-startTime_to_axis->" + startTime_to_axis + "-endTime_to_axis->" + endTime_to_axis);

            if (startTime_sticker < startTime_to_axis || startTime_sticker >= endLimit) {
                continue;
            }
            CourseLogger.warn("dev02","191119q-editor_context-updateBinding-新绑定-index_md->" + hClipIndex);

            updateBindingToBaseSticker(BindingType.SubtitleMove, hBindingsticker, hMediaData, startTime_to_axis, endTime_to_axis);
            return;
        }

        CourseLogger.warn("dev02","191119q-editor_context-updateBinding-setBindingId('')-error->");

        // No clip contains the sticker start, for example with an empty media list, so the binding
        // is removed.
        removeBinding(hBindingsticker);
    }

    public void addRecoverBinding(StickerObject hStickerObject) {//对于StickerObject 进行 绑定设置。 非撤销重做流程中直接设置，否则存到一起处理
        CourseLogger.warn("dev02","191119q-editor_context-addRecoverBindingSticker-01->");

        // Outside undo/redo a binding is applied at once; during undo/redo stickers are queued
        // without duplicates and bound later by dealRecoverBindingStickers, once clips are
        // restored.
        if (EditorController.getInstance().mReUndoType == EditorController.ReUndoType.nothing) {
            try {
                if (hStickerObject instanceof BothAudioSticker) {
                    BothAudioSticker hBothAudioSticker = (BothAudioSticker) hStickerObject;
                    // An empty binding id means the sticker was never bound, so a fresh clip is
                    // assigned; otherwise the old binding is restored.
                    if (hBothAudioSticker.getBindingId().equals("")) {
                        appointBinding(hBothAudioSticker);
                    } else {
                        recoverBinding(hBothAudioSticker);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (!recoverStickers.contains(hStickerObject)) {
                recoverStickers.add(hStickerObject);
            }
        }
    }

    final void dealRecoverBindingStickers() { //对于存下的StickerObject 进行 绑定设置。 统一处理
        CourseLogger.warn("dev02","191119q-editor_context-dealRecoverBindingSticker-01->");

        for (StickerObject hStickerObject : recoverStickers) {
            try {
                if (hStickerObject instanceof BothAudioSticker) {
                    BothAudioSticker hBothAudioSticker = (BothAudioSticker) hStickerObject;
                    if (hBothAudioSticker.getBindingId().equals("")) {
                        appointBinding(hBothAudioSticker);
                    } else {
                        recoverBinding(hBothAudioSticker);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The queue is cleared even if a sticker threw, so a failing sticker is not retried on the
        // next pass.
        recoverStickers.clear();
    }

    private boolean pendingFlag = false;//  变速标记

    /**
     * 设置变速标记，恢复绑定时使用。
     */
    public void setSpeedMode(boolean flag) {
        this.pendingFlag = flag;
    }

    /**
     * 恢复绑定，不指定目标md。
     * @param hStickerObject
     */
    public void recoverBinding(StickerObject hStickerObject) {
        // An empty flag array makes fileTolist_mark true.
        recoverBindingTo(hStickerObject, null, null, new boolean[]{});
    }

    /**
     * recover 对于非有效，设置绑定，看stime 是否命中，或者给定targetMdId
     *
     * @param hStickerObject 需要绑定的stk
     * @param targetMdId     如果给出，不依赖stime
     */
    public void recoverBindingTo(StickerObject hStickerObject, String targetMdId, UpdateBindingPositionType type, boolean... flag) {
        CourseLogger.debug("dev02","191119q-editor_context-recoverBinding-01-hStickerObject->" + hStickerObject + "-targetMdId->" + targetMdId);

        // Missing or empty flags default to true; only an explicit false lets id-based rebinding
        // in the unbound branch run without speed mode.
        boolean fileTolist_mark = flag == null || flag.length <= 0 || flag[0];

        if (!(hStickerObject instanceof BothAudioSticker)) {
            return;  //目前仅处理声音
        }
        BothAudioSticker sticker = (BothAudioSticker) hStickerObject;

        CourseLogger.debug("dev02","191119q-editor_context-recoverBinding-fileTolist_mark->" + fileTolist_mark + "-getBindingId->" + sticker.getBindingId());

        int hClipIndex = -1;// 第几个md开始从0数
        long startTime_sticker = sticker.getStartTime();
        long startTime_to_axis = 0;
        long endTime_to_axis = 0;

        for (MediaData hMediaData : mediaList) {
            hClipIndex++;

            long[] x = new long[2];
            x[0] = startTime_to_axis;
            x[1] = endTime_to_axis;
            getInstance().computeClipTimes(hClipIndex, hMediaData, x);
            startTime_to_axis = x[0];
            endTime_to_axis = x[1];

            logStickerBinding(hMediaData, null);

            CourseLogger.debug("dev02","191119q-editor_context-recoverBinding-startTime_to_axis->" + startTime_to_axis + "-endTime_to_axis->" + endTime_to_axis + "-hMediaData.getBindingId()->" + hMediaData.getBindingId() + "-sticker.getBindingId()->" + sticker.getBindingId());

            // A given target clip id wins over time matching: the sticker binds to that clip
            // whatever its start time.
            if (targetMdId != null && !targetMdId.equals("")) {//给了目标ID
                if (targetMdId.equals(hMediaData.getId())) {
                    long bindStartTime = startTime_sticker < startTime_to_axis ? startTime_to_axis : startTime_sticker;
                    int endCompare = bindStartTime < endTime_to_axis ? -1 : bindStartTime == endTime_to_axis ? 0 : 1;

                    hMediaData.add_binding(sticker);

                    updateBindingToBaseSticker(BindingType.TargetMd, sticker, hMediaData, startTime_to_axis, endTime_to_axis);
                    return;
                }
            } else if (!TextUtils.isEmpty(hMediaData.getBindingId()) && hMediaData.getBindingId().equals(sticker.getBindingId())) {//md绑定了
                BindingType hBindingType = null;
                if (pendingFlag) {//变速
                    hBindingType = BindingType.SpeedChange;
                } else if (startTime_sticker >= startTime_to_axis - 3 && startTime_sticker < endTime_to_axis + 2) {
                    hBindingType = BindingType.Recover;
                }

                CourseLogger.debug("dev02","191119q-editor_context-recoverBinding-willBindingType->" + hBindingType);

                if (hBindingType != null) {
                    long bindStartTime = startTime_sticker < startTime_to_axis ? startTime_to_axis : startTime_sticker;
                    int endCompare = bindStartTime < endTime_to_axis ? -1 : bindStartTime == endTime_to_axis ? 0 : 1;

                    hMediaData.add_binding(sticker);

                    updateBindingToBaseSticker(hBindingType, sticker, hMediaData, startTime_to_axis, endTime_to_axis);
                    return;
                }
            } else //md没绑定
            {
                // During a split, stop at the first unbound clip whose range excludes the sticker
                // start, so it is not bound to a later clip.
                if (type != null && type == UpdateBindingPositionType.MdSplit
                        && (startTime_sticker < startTime_to_axis || startTime_sticker > endTime_to_axis)) {
                    break; //md SPLIT 时，超出当前md范围后不再绑定后续的md。
                }

                if ((pendingFlag || !fileTolist_mark) && !TextUtils.isEmpty(hMediaData.getId()) && hMediaData.getId().equals(sticker.getBindingId()))  // 变速时，按md的id恢复绑定
                {
                    long bindStartTime = startTime_sticker < startTime_to_axis ? startTime_to_axis : startTime_sticker;
                    int endCompare = bindStartTime < endTime_to_axis ? -1 : bindStartTime == endTime_to_axis ? 0 : 1;

                    hMediaData.add_binding(sticker);

                    updateBindingToBaseSticker(BindingType.SpeedChange, sticker, hMediaData, startTime_to_axis, endTime_to_axis);
                    return;
                }
            }
        }

        CourseLogger.warn("dev02","191119q-editor_context-recoverBinding-error");

        // Falls back to assigning a new clip when no binding could be restored.
        boolean fff = appointBinding(sticker);
        if (!fff) {
            CourseLogger.warn("dev02","191119q-editor_context-recoverBinding-last-error");
        }
    }

    public void updateEffectSticker(FrameSlideFragment frameSlideFragment, EffectSticker mEffectSticker) {
        CourseLogger.debug("dev02","191119q-editor_context-updateEffectSticker-mEffectSticker->" + mEffectSticker);

        if (mEffectSticker == null) {
            return;
        }
        if (mEffectSticker.getQhEffectFilter() == null) {
            CourseLogger.warn("dev02","191119q-editor_context-updateEffectSticker-error11-(mQhEffectFilter == null)->");
            return;
        }

        long startTime_to_axis = 0;
        long endTime_to_axis = 0;
        int hAxisIndex = -1;// 第几个md开始从0数
        for (MediaData hMediaData : mediaList) {
            hAxisIndex++;
            long[] x = new long[2];
            x[0] = startTime_to_axis;
            x[1] = endTime_to_axis;
            getInstance().computeClipTimes(hAxisIndex, hMediaData, x);
            startTime_to_axis = x[0];
            endTime_to_axis = x[1];

            if (TextUtils.isEmpty(hMediaData.getId())) {
                continue;
            }

            if (hMediaData.getId().equals(mEffectSticker.getBindingId())) {
                QhEffectFilter mQhEffectFilter = mEffectSticker.getQhEffectFilter();
                if (mQhEffectFilter == null) {
                    CourseLogger.warn("dev02","191119q-editor_context-updateEffectSticker-error-(mQhEffectFilter == null)->");
                    return;
                }
                // The filter time is in the clip's own source time: axis offset within the clip
                // plus the clip's begin. Example: sticker at 5000, clip axis start 4000, begin
                // 1000 gives filter begin 2000.
                mQhEffectFilter.beginTime = mEffectSticker.getStartTime() - startTime_to_axis + hMediaData.beginTime;
                mQhEffectFilter.endTime = mQhEffectFilter.beginTime + mEffectSticker.getDuration();
                mQhEffectFilter.effectSticker = mEffectSticker;

                if (frameSlideFragment != null) {
                    frameSlideFragment.onStickerChanged(null);
                }
                applyEffect(hMediaData, mQhEffectFilter);
                return;
            }
        }

        CourseLogger.debug("dev02","191119q-editor_context-updateEffectSticker-99-error->");
    }

    private void recoverEffectSticker(boolean isVue, String mark) {
        CourseLogger.warn("dev02","191119q-editor_context-recoverEffectSticker-mark->" + mark);
        List<EffectSticker> mEffectStickers = new ArrayList<>();//没用到

        for (MediaData hMediaData : mediaList) {
            hMediaData.recoverEffectSticker_BindingId(isVue);
        }
    }

    public void updateBindingByMdSplit(UpdateBindingPositionType type, int index, FrameSlideFragment frameSlideFragment, OnEditPopListener onEditPopListener, SubtitleView hSubtitleText) {
        CourseLogger.warn("dev02","191119q-editor_context-updateBindingByMdSplit-index_targetMd->" + index);
        int mClipIndex = -1;
        for (MediaData mClip : mediaList) {
            mClipIndex++;
            // Only the clip at the given index is processed; each of its bound stickers is
            // re-bound under split rules with fileTolist_mark false, so id-based rebinding
            // applies.
            if (index != mClipIndex || mClipIndex < 0) {
                continue;
            }
            for (StickerObject hStickerObject : mClip.get_bindingList()) {
                if (type == UpdateBindingPositionType.MdSplit) {
                    recoverBindingTo(hStickerObject, null, type, new boolean[]{false});
                }
            }
        }

        updateBindingPosition(type, frameSlideFragment, onEditPopListener, hSubtitleText);
    }

    public void updateBindingByMdDelete(UpdateBindingPositionType type, MediaData hMediaData, FrameSlideFragment frameSlideFragment, OnEditPopListener onEditPopListener, SubtitleView hSubtitleText) {
        CourseLogger.warn("dev02","191119q-editor_context-updateBindingByMdDelete-md->" + hMediaData);

        if (hMediaData == null) {
            return;
        }

        for (StickerObject hStickerObject : hMediaData.get_bindingList()) {
            try {
                // The cast assumes every bound sticker is a BothAudioSticker; a ClassCastException
                // is caught and logged so the remaining stickers are still handled.
                if (((BothAudioSticker) hStickerObject).getBindingId().equals(hMediaData.getId())) {
                    deleteStickerAudio(frameSlideFragment, onEditPopListener, hSubtitleText, (BothAudioSticker) hStickerObject);
                    CourseLogger.warn("dev02","191119q-editor_context-updateBindingByMdDelete-hStickerObject->" + hStickerObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CourseLogger.warn("dev02","191119q-editor_context-updateBindingByMdDelete-Exception->"+e.getMessage());
            }
        }
    }

    /**
     * @param type 操作类型
     */
    public void updateBindingPosition(UpdateBindingPositionType type, FrameSlideFragment frameSlideFragment, OnEditPopListener onEditPopListener, SubtitleView hSubtitleText, boolean... flag) {
        CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-01->");

        long md_startTime_to_axis = 0;
        long md_endTime_to_axis = 0;
        int mClipIndex = -1;
        for (MediaData hMediaData : mediaList) {
            mClipIndex++;
            long[] x = new long[2];
            x[0] = md_startTime_to_axis;
            x[1] = md_endTime_to_axis;
            getInstance().computeClipTimes(mClipIndex, hMediaData, x);
            md_startTime_to_axis = x[0];
            md_endTime_to_axis = x[1];

            List<StickerObject> mStickerList = new ArrayList<>();
            CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-for-index_md->" + mClipIndex);
            int mBindingIndex = -1;
            for (StickerObject hStickerObject : hMediaData.get_bindingList()) {
                mBindingIndex++;
                if (!(hStickerObject instanceof BothAudioSticker)) {
                    continue;
                }
                BothAudioSticker hBindingSticker = (BothAudioSticker) hStickerObject;

                if (TextUtils.isEmpty(hBindingSticker.getBindingId()) || !hBindingSticker.getBindingId().equals(hMediaData.getId())) {
                    CourseLogger.warn("dev02","191119q-editor_context-updateBindingPosition-for-for-continue1-index->" + mBindingIndex + "-getBindingId()->" + hBindingSticker.getBindingId() + "-hMediaData.getId()->" + hMediaData.getId());
                    continue;
                }

                mStickerList.add(hStickerObject);

                if (TextUtils.isEmpty(hBindingSticker.getBindingId())) {
                    CourseLogger.warn("dev02","191119q-editor_context-updateBindingPosition-for-for-continue2-index->" + mBindingIndex + "-getBindingId()->" + hBindingSticker.getBindingId());
                    continue;
                }

                CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-for-for-do-index->" + mBindingIndex + "-getBindingId()->" + hBindingSticker.getBindingId()
                        + "\n" + "-md_startTime_to_axis->" + md_startTime_to_axis
                        + "-UpdateBindingPositionType->" + type
                        + "-md_endTime_to_axis->" + md_endTime_to_axis
                        + "-hMediaData.beginTime->" + hMediaData.beginTime
                        + "-hMediaData.endTime->" + hMediaData.endTime
                        + "-sticker.getStartTime()->" + hBindingSticker.getStartTime()
                        + "-sticker.getEndTime()->" + hBindingSticker.getEndTime()
                );


                // Skip when the sticker's cached clip placement (axis start/end and in-clip
                // begin/end) all still match the clip; any single difference triggers a
                // reposition.
                if (!((hBindingSticker.getBinding_md_startTime_to_axis() != md_startTime_to_axis || hBindingSticker.getBinding_md_endTime_to_axis() != md_endTime_to_axis) || (hBindingSticker.getBinding_md_startTime_to_md() != hMediaData.beginTime || hBindingSticker.getBinding_md_endTime_to_md() != hMediaData.endTime))) {
                    CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-未变->");
                    continue;
                }
                long hStartTime = 0;
                long hEndTime = 0;


                // Clip trim bounds unchanged but axis start moved means the clip was moved or
                // reordered; the sticker keeps its offset inside the clip. Example: cached self
                // start 1500 in a clip trimmed from 1000, clip now starting on the axis at 4000,
                // gives start 4000 + 1500 - 1000 = 4500.
                if (hMediaData.beginTime == hBindingSticker.getBinding_md_startTime_to_md() && hMediaData.endTime == hBindingSticker.getBinding_md_endTime_to_md()
                        && md_startTime_to_axis != hBindingSticker.getBinding_md_startTime_to_axis()) {//position
                    CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-换位置或移动->");
                    hStartTime = (md_startTime_to_axis + hBindingSticker.getBinding_self_startTime_to_md() - hMediaData.beginTime);
                    hEndTime = hStartTime + hBindingSticker.getDuration();
                } else if (hMediaData.beginTime != hBindingSticker.getBinding_md_startTime_to_md()) {
                    CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-头部裁剪->");
                    // Head trim that cuts past the sticker's whole span: the sticker lies entirely
                    // in the removed part, so it is dropped from the list and deleted.
                    if (hBindingSticker.getBinding_self_startTime_to_md() + hBindingSticker.getDuration() <= hMediaData.beginTime) {
                        CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-头部裁剪-删除->");
                        mStickerList.remove(hStickerObject);
                        deleteStickerAudio(frameSlideFragment, onEditPopListener, hSubtitleText, hBindingSticker);
                        continue;
                    }

                    // Head trim keeps the sticker at its in-clip position but clamps it to the
                    // clip's new axis start.
                    hStartTime = (hBindingSticker.getBinding_self_startTime_to_md() + md_startTime_to_axis - hMediaData.beginTime);//字幕等 md内部相对位置不变，axis变化
                    hStartTime = hStartTime < md_startTime_to_axis ? md_startTime_to_axis : hStartTime;
                    // Positive i is how much of the sticker the head trim cut off, so the end
                    // shrinks by the same amount. Example: begin moved to 2000, sticker started at
                    // 1500 with duration 1000, so i = 500 and the end becomes start + 500.
                    long i = hMediaData.beginTime - hBindingSticker.getBinding_self_startTime_to_md();//字幕等 md左侧截取掉的长度
                    if (i > 0) {
                        CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-头部裁剪,到 字幕等 内部->");
                        hEndTime = hStartTime + hBindingSticker.getDuration() - i;
                    } else {
                        CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-头部裁剪,到 字幕等 外部->");
                        hEndTime = hStartTime + hBindingSticker.getDuration();
                    }
                } else if (hMediaData.endTime == hBindingSticker.getBinding_md_endTime_to_md()) {
                    CourseLogger.warn("dev02","191119q-editor_context-updateBindingPosition-裁剪类型error->");
                    logStickerBinding(hMediaData, hBindingSticker);
                    continue;
                } else {

                    CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-尾部裁剪->");
                    hStartTime = hBindingSticker.getStartTime();
                    hEndTime = hBindingSticker.getEndTime();


                    // j is the change of the clip's in-clip end; positive means the tail grew, and
                    // the sticker is then left where it was.
                    long j = hMediaData.endTime - hBindingSticker.getBinding_md_endTime_to_md();//md右侧变化的长度
                    if (j > 0)//md 右侧，变大， 不动了
                    {
                        CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-尾部裁剪-变大,不用操作->");
                    } else {
                        CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-尾部裁剪-变小->");
                        if (hBindingSticker.getStartTime() > md_endTime_to_axis)// 字幕等超出所属md末尾
                        {
                            CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-尾部裁剪-变小-到 字幕等外->");

                            // delta is how far the sticker ran past its clip's end before the
                            // edit; zero or less means it sat wholly inside the part now trimmed
                            // away, so it is deleted.
                            long delta = hBindingSticker.getBinding_self_endTime_to_axis() - hBindingSticker.getBinding_md_endTime_to_axis();//操作前
                            if (delta <= 0)
                            {
                                CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-尾部裁剪-变小-删除->");
                                mStickerList.remove(hStickerObject);
                                deleteStickerAudio(frameSlideFragment, onEditPopListener, hSubtitleText, hBindingSticker);
                                continue;
                            } else {
                                CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-尾部裁剪-变小-覆盖多个 md，挂在当前的md的最后一帧->");
                                // A sticker spanning beyond its clip is re-anchored 26 before the
                                // clip's new axis end and keeps its overhang length, so it stays
                                // inside its own clip.
                                hStartTime = md_endTime_to_axis - 26;
                                hEndTime = hStartTime + delta;
                            }
                        } else {
                            long i = hBindingSticker.getBinding_self_endTime_to_axis() - hBindingSticker.getBinding_md_endTime_to_axis();
                            if (i > 0)
                            {
                                CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-尾部裁剪-变小-到 字幕等内-覆盖多个 stick减小相应的程度->");
                                // j is negative here, so the end pulls in by the trimmed amount;
                                // if that would reach the start, the end is set one past the start
                                // to keep a non-empty span.
                                hEndTime = hEndTime + j;
                                hEndTime = hStartTime < hEndTime ? hEndTime : hStartTime + 1;
                            } else if (md_endTime_to_axis < hBindingSticker.getEndTime()) {
                                CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-尾部裁剪-变小-到 字幕等内->");
                                hEndTime = md_endTime_to_axis;
                            } else {
                                CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-尾部裁剪-到 字幕等外 原值>");
                            }
                        }
                    }
                }

                hBindingSticker.setStartTime(hStartTime);
                hBindingSticker.setEndTime(hEndTime);

                CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-hStartTime->" + hStartTime + "-hEndTime->" + hEndTime);
                updateBindingToBaseSticker(BindingType.MdClip, hBindingSticker, hMediaData, md_startTime_to_axis, md_endTime_to_axis);

                if (hBindingSticker instanceof PIPVideoSticker) {
                    pipEditor.updatePIPTime((PIPVideoSticker) hBindingSticker, true);
                } else if (hBindingSticker instanceof SubtitleSticker) {
                    // 字幕无需额外处理
                } else if (hBindingSticker instanceof EffectSticker) {
                    updateEffectSticker(frameSlideFragment, (EffectSticker) hBindingSticker);
                } else if (hBindingSticker instanceof BaseAudioBean) {
                    removeAudio((BaseAudioBean) hBindingSticker);
                }

                CourseLogger.debug("dev02","191119q-editor_context-updateBindingPosition-do-99->");
            }

            // The clip's binding list is replaced by stickers that still name this clip;
            // mismatched and deleted ones are dropped here.
            hMediaData.replace_binding(mStickerList);
        }

        // frameSlideFragment is dereferenced without a null check, unlike in updateEffectSticker,
        // so callers must pass a non-null fragment.
        frameSlideFragment.refreshViews();

        frameSlideFragment.onStickerChanged(null);

        // Refresh runs by default; only an explicit first flag of false skips the redo and default
        // refresh.
        boolean hRefresh = flag == null || flag.length <= 0 || flag[0];
        if (hRefresh) {
            redoFromTime("editor_context-updateBindingPosition");
            refreshDefault();
        }
    }

    public enum BindingType {
        NewAdd,
        SubtitleMove,
        MdClip,
        Recover,
        SpeedChange,
        TargetMd
    }
}

package com.media.editor.uiInterface;

import android.text.TextUtils;
import android.util.Log;

import com.media.editor.material.TimelineEditor;
import com.media.editor.video.EditorController;
import com.media.editor.video.IEditorControl;
import com.media.editor.video.IFrameControl;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.ISettingControl;
import com.media.editor.video.IStickersControl;
import com.media.editor.video.OnPreviewListener;
import com.media.editor.video.PreSurfaceView;
import com.media.editor.video.data.BaseSticker;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.QEMediaCredit;
import com.qihoo.qme_glue.ChangePreviewCallback;
import com.qihoo.qme_glue.Clip;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.configs.QhClip;
import com.qihoo.vue.configs.QhElement;
import com.qihoo.vue.configs.QhLayerAdjustWrapper;
import com.qihoo.vue.configs.QhLut;
import com.qihoo.vue.configs.QhTransition;
import com.qihoo.vue.configs.QhTransitionClip;
import com.qihoo.vue.configs.QhVideo;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import common.logger.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 界面操作接口类
 */
public class editor_context implements TimelineEditor, IEditorControl, IFrameControl, IPlayerControl, ISettingControl, IStickersControl {
    static String savedPath;
    private static final String TAG = "editor_context";
    QEMediaCredit mediaCredit;
    private AssListener assListener;
    private ClipEditor audioController;
    private AudioEditor audioEditor;
    private PIPEditor pipEditor;
    private DynamicWatermarkEditor watermarkEditor;
    public String currentPath;
    List<MediaData> mediaList;
    private List<PIPVideoSticker> pipStickers;
    private Map<Integer, BaseSticker> stickerMap;
    private List<QhTransitionClip> transitionClips;
    private QhLut lut;                                        //调色
    private QhLayerAdjustWrapper layerAdjust;
    QhVideoEditor videoEditor;
    OnPreviewListener previewListener;
    ChangePreviewCallback changePreviewListener;
    private int idCounter;

    @Override
    public void initSurfaceView(PreSurfaceView tava_view) {
        initEditor(tava_view);
    }

    @Override
    public void play(int videoId) {
        videoEditor.start();
    }

    @Override
    public void playFromTo(long times1, long times2) {
        videoEditor.playFromTo(times1, times2);
    }

    public QhClip toQhClip(int index) {
        // Returns null when the path is empty or the file no longer exists, so callers must handle
        // a missing clip for that index.
        if (TextUtils.isEmpty(mediaList.get(index).path)) return null;
        File tmpFile = new File(mediaList.get(index).path);
        if (!tmpFile.exists()) return null;

        QhVideo qhclip = new QhVideo();
        qhclip.setFilePath(tmpFile.getAbsolutePath());
        MediaData data = mediaList.get(index);
        qhclip.setPlayback_loop(data.bLoop ? 1 : 0);
        qhclip.setId(data.getId());
        qhclip.setWidth(data.frame_width);
        qhclip.setHeight(data.frame_height);
        qhclip.setSpeed(1);
        // splFps is the frame rate the clip's speed maps to; in and out points are counted in
        // QhElement.FPS frames first and then rescaled to splFps by frame_to_frame.
        double splFps = QhElement.speed_to_fps(data.dbSpeed, QhElement.FPS);
        int inPoint = (int) QhElement.ms_to_frame(data.beginTime, QhElement.FPS);
        int outPoint = (int) QhElement.ms_to_frame(data.endTime, QhElement.FPS);
        if (idCounter == 2 || idCounter == 3 || idCounter == 4) {
            outPoint -= 1;
        }
        qhclip.setOriginalInAndOut((int) QhElement.frame_to_frame(inPoint, splFps, QhElement.FPS), (int) QhElement.frame_to_frame(outPoint, splFps, QhElement.FPS));

        qhclip.setSpeed(data.dbSpeed);
        qhclip.setVolume(data.volume);
        qhclip.setPitchshift(data.pitchshift);

        qhclip.setTransition(data.mStartTransition);
        qhclip.setAngle(data.mAngle);
        qhclip.setScale(data.scale_w, data.scale_h);
        qhclip.setMirrorDirection(data.mirrorDirection);
        qhclip.setCentrePer(data.centreX_Per, data.centreY_Per);
        qhclip.setTransition(data.mStartTransition);
        qhclip.setFrameTransition(data.mFrametransition);
        qhclip.setFocusType(data.focusType);
        qhclip.setFocusIntensity(data.focusIntensity);
        // A clip-specific LUT is used only when it is flagged as belonging to this video;
        // otherwise the editor-wide lut applies. The layer adjustment below follows the same rule.
        if (data.qhlut.is_CurVideo) {
            qhclip.setLut(data.qhlut);
        } else {
            qhclip.setLut(lut);
        }
        if (data.mLayerAdjust.bCurLayerAdjust) {
            qhclip.setLayerAdjust(data.mLayerAdjust.getMapLayerAdjust());
        } else {
            qhclip.setLayerAdjust(layerAdjust.getMapLayerAdjust());
        }
        qhclip.setEffect(data.mlstEffect);
        return qhclip;
    }

    public void resetAllClips() {
        if (null != audioController) {
            List<MediaData> mList = EditorController.getInstance().getClipList();
            for (MediaData mdata : mList) {
                audioController.reset(mdata);
            }
        }
    }

    @Override
    public void playAll() {
        videoEditor.start();
    }

    @Override
    public void resume() {
        videoEditor.start();
    }


    @Override
    public void pause() {
        // Pause is only issued while playing, so calling it when stopped does nothing.
        if (videoEditor.isPlaying()) {
            videoEditor.pause();
        }
    }


    @Override
    public void start() {
        videoEditor.start();
    }

    @Override
    public boolean isPlaying() {
        return videoEditor.isPlaying();
    }

    @Override
    public void seekTo(long ms) {
        videoEditor.seekTo(ms);
    }

    @Override
    public void refresh() {
        videoEditor.refresh();
    }

    public void setRectSize(int width, int height) {
        videoEditor.set_rect(width, height);
    }

    /**
     * Sums each clip's valid duration and adds the credit duration only when a credit is set.
     */
    @Override
    public long getTotalDuration() {
        long duration = 0;
        for (MediaData data : mediaList) {
            duration += data.getVaildDuration();
        }
        if (null != mediaCredit) {
            duration += mediaCredit.getDuration();
        }
        return duration;
    }

    @Override
    public void setOnPreviewListener(OnPreviewListener listener) {
        previewListener = listener;
    }


    @Override
    public void setChangePreviewListener(ChangePreviewCallback listener) {
        changePreviewListener = listener;
    }


    /**
     * Only surfaceID -1 triggers a reset; any other value is ignored.
     */
    @Override
    public void previewPrepare(int surfaceID) {
        if (surfaceID == -1) {
            resetIfNotEmpty();
        }
    }

    private void resetIfNotEmpty() {
        // Skips the reset when there are no clips.
        if (mediaList.size() == 0) return;
        reset(false);
    }

    /**
     * Rebuilds mediaList in the order of the given index values, matching each value against
     * MediaData.index. Items whose index is not found are dropped, and the inner scan covers only
     * as many entries as indexList has.
     */
    @Override
    public void sortClips(List<Integer> indexList) {
        Logger2.log("sortdbg", "sortList size:" + indexList.size() + " playlist size:" + mediaList.size());
        if (indexList == null) return;
        List<MediaData> sortList = new ArrayList<>();
        for (int i = 0; i < indexList.size(); i++) {
            int indexID = indexList.get(i);
            for (int j = 0; j < indexList.size(); j++) {
                if (indexID == mediaList.get(j).index) {
                    sortList.add(mediaList.get(j));
                    break;
                }
            }
        }
        // The list is cleared and refilled in place, so references held elsewhere to mediaList see
        // the new order.
        mediaList.clear();
        mediaList.addAll(sortList);
        pausePlayback();
        refreshDefault();
    }

    @Override
    public MediaData moveLeft(int index) {
        int toIndex = index - 1;
        if (toIndex < 0) {
            return null;
        }
        MediaData data = mediaList.get(index);
        mediaList.set(index, mediaList.get(toIndex));
        mediaList.set(toIndex, data);
        pausePlayback();
        refreshDefault();
        return data;
    }

    @Override
    public MediaData moveRight(int index) {
        int toIndex = index + 1;
        if (toIndex >= mediaList.size()) {
            return null;
        }
        MediaData data = mediaList.get(index);
        mediaList.set(index, mediaList.get(toIndex));
        mediaList.set(toIndex, data);
        pausePlayback();
        refreshDefault();
        return data;
    }

    @Override
    public void addClip(MediaData data) {
        if (null != data) {
            mediaList.add(data);
            pausePlayback();
            refreshDefault();
        }
    }

    /**
     * The item is removed first, so "to" is checked against the shortened list; to equal to the
     * new size appends at the end. An out-of-range "to" leaves the item removed and refreshes
     * nothing.
     */
    @Override
    public void sortClips(int from, int to) {
        if (from > -1 && from < mediaList.size()) {
            MediaData data = mediaList.remove(from); //先移除原位置的数据
            if (to > -1 && to < mediaList.size()) {
                mediaList.add(to, data); //添加到新位置
                assListener.onClipMoved(data,to);
                refreshDefault();
            } else if (to == mediaList.size()) {
                mediaList.add(data); //添加到最后一个位置
                assListener.onClipMoved(data,to);
                refreshDefault();
            }
        }
    }


    //按各片段的转场重建转场列表
    private void logTransitions() {
        transitionClips.clear();
        for (int i = 1; i < mediaList.size(); i++) {
            if (mediaList.get(i).mStartTransition != QhTransition.qh_transtion_end) {
                Log.d("dev16", "转场" + i + "  帧数：" + mediaList.get(i).mFrametransition);
            }
        }
        for (int i = 0; i < mediaList.size(); i++) {
            Log.d("dev16", "视频" + i + "  时长：" + (mediaList.get(i).endTime - mediaList.get(i).beginTime));
        }
        for (int i = 1; i < mediaList.size(); i++) {
            if (mediaList.get(i).mStartTransition != QhTransition.qh_transtion_end) {
                findOrCreateTransition(i, mediaList.get(i).mStartTransition, mediaList.get(i).mFrametransition);
            }
        }
    }


    @Override
    public QhTransitionClip updateTransition(int videoId, QhTransition transitionType, int frames, boolean isRefresh, boolean isupdateAll) {
        return updateTransitionAt(videoId, transitionType, frames, isRefresh, true, isupdateAll);
    }


    /**
     * Requires videoId to be in range and the JNI play list to exist; otherwise returns null.
     * videoId 0 would read mediaList.get(-1) in the duration check below.
     */
    public QhTransitionClip updateTransitionAt(int videoId, QhTransition transitionType, int frames, boolean isRefresh, boolean issave, boolean isupdateAll) { //isRefresh 是否刷新 isupdateAll 是否通过播放列表添加或更新转场
        if (videoId > -1 && videoId < mediaList.size() && videoEditor.getJniPlayList() != null) {
            MediaData mdata = mediaList.get(videoId);
            int nDataId = parseIntOrDefault(mdata.getId());
            if (nDataId == -1) return null;
            long dbDuration = ConvertDataUtils.convertTimeStamp(frames);
            // A transition longer than either adjoining clip is refused: the clip's transition is
            // reset to none with zero frames and null is returned.
            if (dbDuration > mdata.getRealDuration() || dbDuration > mediaList.get(videoId - 1).getRealDuration()) {
                mdata.mFrametransition = 0;
                mdata.mStartTransition = QhTransition.qh_transtion_end;
                return null;
            }
            mdata.mStartTransition = transitionType;
            mdata.mFrametransition = frames;
            QhTransitionClip transitionClip = findOrCreateTransition(videoId, transitionType, frames);
            Clip clip;
            boolean isAdd = false;
            // An id above 0 means a native clip was created before; if the play list no longer has
            // it, a new transition is created and the id replaced.
            if (transitionClip.id > 0) {
                clip = videoEditor.getJniPlayList().getClip(transitionClip.id);
                if (null == clip) {
                    clip = videoEditor.getJniPlayList().createTransition(-1);
                    transitionClip.id = parseIntOrDefault(clip.getId());
                    isAdd = true;
                }
            } else {
                // When isupdateAll is true the transition is created unattached (-1) and then
                // added or updated against the clip id below; otherwise it is created directly on
                // that clip id.
                clip = videoEditor.getJniPlayList().createTransition(isupdateAll ? -1 : nDataId);
                transitionClip.id = parseIntOrDefault(clip.getId());
                isAdd = true;
            }
            clip.setTransitionType(transitionType.ordinal());
            clip.setTransitionFrames(frames);
            if (isupdateAll) {
                if (isAdd) {
                    videoEditor.getJniPlayList().addTransition(nDataId, clip); //第一次添加
                } else {
                    videoEditor.getJniPlayList().updateTransition(nDataId, clip);
                }
            }
            if (isRefresh) {
                refreshDefault();
            }
            return transitionClip;
        }
        return null;
    }


    /**
     * Looks up the transition by its second clip index and updates it in place. When new, it is
     * checked against both clip durations (returning null and clearing the clip's transition if
     * too long), then inserted so the list stays ordered by videoFirst.
     */
    private QhTransitionClip findOrCreateTransition(int videoId, QhTransition transitionType, int frames) {
        for (QhTransitionClip transition : transitionClips) {
            if (transition.videoSecond == videoId) {
                transition.transitionType = transitionType;
                transition.frame = frames;
                transition.dbTime = ConvertDataUtils.convertTimeStamp(frames);
                return transition;
            }
        }
        QhTransitionClip transition = new QhTransitionClip();
        transition.videoFirst = videoId - 1;
        transition.videoSecond = videoId;
        transition.transitionType = transitionType;
        transition.frame = frames;
        transition.dbTime = ConvertDataUtils.convertTimeStamp(frames);

        MediaData mData = mediaList.get(videoId);
        long dbDuration = ConvertDataUtils.convertTimeStamp(frames);
        if ((videoId > 0 && dbDuration > mData.getRealDuration()) || dbDuration > mediaList.get(transition.videoFirst).getRealDuration()) {
            mData.mFrametransition = 0;
            mData.mStartTransition = QhTransition.qh_transtion_end;
            return null;
        }
        boolean isadd = false;
        for (int i = 0; i < transitionClips.size(); i++) { //按前一段的位置有序插入
            if (transitionClips.get(i).videoFirst > transition.videoFirst) {
                transitionClips.add(i, transition);
                isadd = true;
                break;
            }
        }
        if (!isadd) transitionClips.add(transition);
        return transition;
    }

    @Override
    public boolean delTransition(int pos) {
        return removeTransitionAt(pos, true);
    }

    /**
     * Removes at most the first transition whose second clip is pos, detaches it from the native
     * play list when the clip id parses, and clears the clip's transition fields. Returns false if
     * none matched.
     */
    public boolean removeTransitionAt(int pos, boolean isRefresh) {
        boolean isContain = false;
        int nid = -1;
        MediaData mediafrom = null;
        for (QhTransitionClip transition : transitionClips) {
            if (transition.videoSecond == pos) {
                isContain = true;
                if (mediaList.size() > transition.videoSecond) {
                    mediafrom = mediaList.get(transition.videoSecond);
                }
                nid = transition.id;
                transitionClips.remove(transition);
                break;
            }
        }
        if (isContain) {
            if (null != mediafrom && videoEditor.getJniPlayList() != null) {
                if (parseIntOrDefault(mediafrom.getId()) != -1) //删掉当前元素的前一段转场
                    videoEditor.getJniPlayList().removeTransition(parseIntOrDefault(mediafrom.getId()), nid);
            }
            if (pos < mediaList.size()) {
                mediaList.get(pos).clearTransition();
            }
            refreshDefault();
            return true;
        }
        return false;
    }

    @Override
    public boolean delClipDealTransition(int pos, MediaData audioData) { //移除视频剪辑过程中处理转场的数据 (要分清当前clip对应的转场属于前一个可能有多个转场）
        boolean isContain = false;
        int nid = -1; //要移除的转场
        MediaData mediafrom = null; //要移除的参照中的源 第一个点
        Iterator<QhTransitionClip> iterator = transitionClips.iterator();
        while (iterator.hasNext()) {
            QhTransitionClip transition = iterator.next();
            if (transition.videoSecond == pos || transition.videoFirst == pos) {
                if (nid == -1) {
                    if (mediaList.size() > transition.videoSecond) {
                        mediafrom = mediaList.get(transition.videoSecond);
                    }
                    nid = transition.id;
                }
                isContain = true;
                iterator.remove();
            }
        }
        updateTransitionID(pos, false);
        if (isContain) {
            if (null != mediafrom && videoEditor.getJniPlayList() != null) {
                parseIntOrDefault(mediafrom.getId());
            }
            if (pos < mediaList.size()) {
                mediaList.get(pos).clearTransition();
            }
            // The engine is rebuilt rather than removing the native transition, since several
            // transitions may have been dropped at once.
            resetEngine(true, null, false);
            refreshDefault();
        } else {
            // With no transition involved, only the audio listener is told about the removed clip.
            if (null != audioData) {
                assListener.onClipRemoved(audioData);
            }
        }
        return isContain;
    }

    @Override
    public void updateTransitionID(int pos, boolean isadd) {
        // Inserting at pos shifts every transition whose first clip is at or after pos up by one;
        // removal shifts them down by one.
        if (isadd) {
            for (QhTransitionClip transition : transitionClips) {
                if (transition.videoFirst >= pos) {
                    transition.videoSecond++;
                    transition.videoFirst++;
                }
            }
        } else {
            for (QhTransitionClip transition : transitionClips) {
                if (transition.videoFirst >= pos) {
                    transition.videoSecond--;
                    transition.videoFirst--;
                }
            }
        }
    }

    @Override
    public boolean updateTransitionBySort(int oldpos, int newpos) {
        boolean ret1, ret2, ret3, ret4 = false;
        if (oldpos < newpos) {
            ret1 = delTransition(newpos + 1);
            ret2 = delTransition(oldpos);
            ret3 = delTransition(oldpos + 1);
            for (int i = 0; i < transitionClips.size(); i++) {
                if (transitionClips.get(i).videoSecond > oldpos && transitionClips.get(i).videoSecond <= newpos) { //调整transitionClips中的数据
                    ret4 = true;
                    transitionClips.get(i).videoFirst--;
                    transitionClips.get(i).videoSecond--;
                }
            }
        } else {
            ret1 = delTransition(oldpos);
            ret2 = delTransition(oldpos + 1);
            ret3 = delTransition(newpos);
            for (int i = 0; i < transitionClips.size(); i++) {
                if (transitionClips.get(i).videoSecond >= newpos && transitionClips.get(i).videoSecond < oldpos) {
                    ret4 = true;
                    transitionClips.get(i).videoFirst++;
                    transitionClips.get(i).videoSecond++;
                }
            }
        }
        return (ret1 | ret2 | ret3 | ret4);
    }

    @Override
    public List<QhTransitionClip> getTransition() {
        return transitionClips;
    }

    @Override
    public void updatePosAfterTransition(int transitionPos, int gap) { //转场时长改变后更新贴纸和画中画的位置
        long playTime = 0;
        for (int i = 0; i < mediaList.size(); i++) {
            if (i >= transitionPos) {
                break;
            }
            playTime = playTime + mediaList.get(i).getVaildDuration();
        }
        for (Map.Entry<Integer, BaseSticker> entry : stickerMap.entrySet()) {
            BaseSticker s = entry.getValue();
            long startTime = s.getStartTime();
            long endTime = s.getEndTime();
            if (startTime >= playTime) {
                startTime += gap;
                endTime += gap;
                if (startTime < 0) {
                    startTime = 0;
                    endTime = s.getEndTime() - s.getStartTime();
                }
                s.setStartTime(startTime);
                s.setEndTime(endTime);
            }
        }
        for (PIPVideoSticker s : pipStickers) {
            long startTime = s.getStartTime();
            long endTime = s.getEndTime();
            if (startTime >= playTime) {
                startTime += gap;
                endTime += gap;
                if (startTime < 0) {
                    startTime = 0;
                    endTime = s.getEndTime() - s.getStartTime();
                }
                s.setStartTime(startTime);
                s.setEndTime(endTime);
                // PIP changes must also be pushed to the PIP editor; plain stickers are only
                // updated in the map.
                pipEditor.updatePIPTime(s, true);
            }
        }
    }

    public void refreshTransitionsForMedia(MediaData data) {
        resetEngine(true, null, false);
    }


    @Override
    public MediaData removeClip(int index) {
        if (mediaList.size() > index && index >= 0) {
            MediaData mediaData = mediaList.remove(index);
            refreshDefault();
            return mediaData;
        }
        return null;
    }

    @Override
    public MediaData cropClip(int index, long startTime, long endTime) {
        if (mediaList.size() > index && index > -1) {

            MediaData mediaData = mediaList.get(index);
            // deltas is how far the start moved; e.g. beginTime 2000 cropped to 2500 gives 500,
            // and key frames shift by that amount. When the start is unchanged, only key frames
            // outside the new range are dropped.
            long deltas = startTime - mediaData.beginTime;
            mediaData.beginTime = startTime;
            mediaData.endTime = endTime;

            // The audio side is updated with the new range before key frames are adjusted and the
            // tail and preview refreshed.
            audioController.updateClip(mediaData, true);
            if (deltas != 0) {
                mediaData.qhlut.moveKeyFrames(deltas);
                mediaData.mLayerAdjust.moveKeyFrames(deltas);
            } else {
                mediaData.qhlut.removeDisabledKeyFrames(startTime, endTime);
                mediaData.mLayerAdjust.removeDisabledKeyFrames(startTime, endTime);
            }
            updateEditTail();
            refreshDefault();
            return mediaData;
        }
        return null;
    }
}

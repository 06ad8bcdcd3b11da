package com.media.editor.uiInterface;

import android.text.TextUtils;

import com.media.editor.Course.CourseLogger;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.video.data.PIPVideoSticker;
import com.qihoo.qme_glue.Clip;
import com.qihoo.qme_glue.Filter;
import com.qihoo.qme_glue.PlayList;
import com.qihoo.vue.QhVideoEditor;
import com.qihoo.vue.internal.data.Group;
import com.qihoo.vue.configs.QhAss;
import com.qihoo.vue.internal.utils.ConvertDataUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主轨片段列表控制（editor_context 的片段增删改、马赛克贴纸、ASS字幕）：
 * editor_context 先改 mediaList，这里把同样的改动交给引擎主播放列表；引擎异步处理，
 * 结果经 UIUpdateCallback（ClipAddUpdateCallback / ClipRemoveCallback / ClipEventCallback /
 * PlaylistUpdateCallback）回来后再回写片段数据、关 loading、执行后续任务。
 * <p>
 * 引擎按片段 id 寻址（MediaData.getId() 即引擎 clip id，数字字符串），findIndex 把 id 换成引擎下标。
 * 马赛克贴纸是主播放列表上的 "movit.pixelation" 滤镜（pid = 贴纸 id，区域为贴纸左上/右下角，0-1）。
 */
public class AssListener {
    private static final String TAG = "AssListener";
    private static final String PIXELATION_FILTER = "movit.pixelation";

    /** 一次片段编辑在引擎里完成：target 是新产生/替换进来的片段，clip 是被编辑的片段 */
    public interface EditCompleteListener {
        void onEditComplete(MediaData target, MediaData clip);
    }

    final QhVideoEditor editor;
    final ClipEditor clipEditor;
    final List<MediaData> mediaList;
    final editor_context context;
    /** engine id of the clip whose OnClipUpdate ends the pending edit; -1 when none */
    int updateIndex = -1;
    /** engine id of the clip whose removal is awaited; -1 when none */
    int targetIndex = -1;
    /** pixelation filters on the main playlist by sticker id */
    private final Map<String, Filter> pixelationFilters = new HashMap<>();

    public AssListener(QhVideoEditor editor, ClipEditor clipEditor, List<MediaData> mediaList) {
        this.editor = editor;
        this.clipEditor = clipEditor;
        this.mediaList = mediaList;
        this.context = editor_context.getInstance();
    }

    /** Engine index of the clip or playlist with this id; -1 for an empty or non-numeric id. */
    int findIndex(String id) {
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        return ClipEditor.parseIntOrDefault(id);
    }

    /**
     * Puts data into the main playlist at index (the item is already in mediaList). With isUpdate
     * the clip data is written back once the engine has added and updated it.
     */
    public void insertMedia(MediaData data, int index, boolean isUpdate, boolean... flags) {
        if (data == null || TextUtils.isEmpty(data.path)) {
            return;
        }
        Clip clip = editor.addMediaDataToPlayList(data.path, index, true);
        if (clip == null) {
            CourseLogger.log(TAG, "insertMedia-add failed-index->" + index + "-path->" + data.path);
            return;
        }
        data.setId(clip.getId());
        updateIndex = findIndex(clip.getId());
        if (isUpdate) {
            editor.setUIUpdateCallback(new ClipAddUpdateCallback(this, data, editor.getJniPlayList(), data, null, null));
        }
        clipEditor.applyAll(data, true);
    }

    /**
     * Runs runnable once the engine has applied the pending main-playlist changes (and hides the
     * loading view); at once when there is no playlist yet.
     */
    public void runAfterUpdate(Runnable runnable) {
        PlayList playList = editor.getJniPlayList();
        if (playList == null || findIndex(playList.getId()) == -1) {
            LoadingHelper.getInstance().hide();
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        editor.setUIUpdateCallback(new PlaylistUpdateCallback(this, playList, runnable));
        playList.update();
    }

    /** data moved to position to in mediaList (sortClips): the engine clip follows. */
    public void onClipMoved(MediaData data, int to) {
        PlayList playList = editor.getJniPlayList();
        int from = findIndex(data.getId());
        if (playList == null || from == -1) {
            return;
        }
        playList.moveClip(from, to);
        playList.update();
    }

    /** data left mediaList (delete): the engine clip is removed; finishRemove runs on the event. */
    public void onClipRemoved(MediaData data) {
        PlayList playList = editor.getJniPlayList();
        int id = data == null ? -1 : findIndex(data.getId());
        if (playList == null || id == -1) {
            return;
        }
        targetIndex = id;
        editor.setUIUpdateCallback(new ClipRemoveCallback(this, null));
        playList.removeClip(id);
    }

    /** The awaited clip removal is done in the engine. */
    void finishRemove(Runnable runnable) {
        targetIndex = -1;
        LoadingHelper.getInstance().hide();
        context.refreshPreview();
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * first was split (divideClip): first keeps its id, second (right half, empty id) gets the new
     * engine clip; both halves get their own in/out points. refresh and listener run when the engine
     * has updated the first half.
     */
    public void onClipDivided(int index, MediaData first, MediaData second, Runnable refresh, EditCompleteListener listener) {
        PlayList playList = editor.getJniPlayList();
        int id = findIndex(first.getId());
        if (playList == null || id == -1) {
            if (refresh != null) {
                refresh.run();
            }
            return;
        }
        // The engine's in/out are source frames: the timeline length of the left half times its speed.
        Clip clip = playList.splitClip(id, ConvertDataUtils.convertFrameIndex((long) ((first.endTime - first.beginTime) * first.dbSpeed)));
        if (clip == null) {
            CourseLogger.log(TAG, "onClipDivided-split failed-index->" + index);
            if (refresh != null) {
                refresh.run();
            }
            return;
        }
        second.setId(clip.getId());
        updateIndex = id;
        editor.setUIUpdateCallback(new ClipAddUpdateCallback(this, first, null, second, refresh, listener));
        clipEditor.applyAll(first, true);
        clipEditor.applyAll(second, true);
    }

    /** Copies data's engine clip (copyClip) and answers the copy's id; "" when it cannot be copied. */
    public String copyClipId(MediaData data) {
        PlayList playList = editor.getJniPlayList();
        int id = data == null ? -1 : findIndex(data.getId());
        if (playList == null || id == -1) {
            return "";
        }
        Clip copy = playList.copyClip(id);
        if (copy == null) {
            return "";
        }
        playList.update();
        return copy.getId();
    }

    /**
     * oldData is replaced by newData at the same position (replaceClip): the old engine clip is
     * removed, then (ClipEventCallback) newData is added there and written back; unless
     * replaceOnly, the new media is then fitted to the frame.
     */
    public void onClipReplaced(MediaData oldData, MediaData newData, boolean replaceOnly) {
        PlayList playList = editor.getJniPlayList();
        int id = findIndex(oldData.getId());
        if (playList == null || id == -1) {
            return;
        }
        editor.setUIUpdateCallback(new ClipEventCallback(this, id, newData, oldData.index, !replaceOnly));
        playList.removeClip(id);
    }

    /** The engine removed the replaced clip: newData goes into the main playlist at position. */
    void removeMediaAt(MediaData data, int position, boolean refresh, boolean... flags) {
        Clip clip = editor.addMediaDataToPlayList(data.path, position, true);
        if (clip == null) {
            CourseLogger.log(TAG, "removeMediaAt-add failed-position->" + position);
            LoadingHelper.getInstance().hide();
            editor.setUIUpdateCallback(null);
            return;
        }
        data.setId(clip.getId());
        clipEditor.applyAll(data, refresh);
    }

    /** Adds (or refreshes) a pixelation sticker's filter on the main playlist. */
    public void addSticker(PIPVideoSticker sticker, boolean refresh) {
        updatePixelationSticker(sticker, refresh);
    }

    public void onPixelationChanged(PIPVideoSticker sticker, boolean refresh) {
        updatePixelationSticker(sticker, refresh);
    }

    /** Writes block size, area and time range of the pixelation sticker to its filter. */
    public void updatePixelationSticker(PIPVideoSticker sticker, boolean refresh) {
        if (sticker == null || !sticker.isPixelation()) {
            return;
        }
        PlayList playList = editor.getJniPlayList();
        if (playList == null) {
            return;
        }
        Filter filter = pixelationFilters.get(sticker.getId());
        if (filter == null) {
            filter = playList.createFilter(PIXELATION_FILTER);
            if (filter == null) {
                return;
            }
            filter.set("pid", sticker.getId());
            playList.addFilter(filter);
            pixelationFilters.put(sticker.getId(), filter);
        }
        filter.setDouble("pixel", sticker.getPixelationBlock());
        filter.setDouble("left", sticker.clipPointLeftTop_x);
        filter.setDouble("top", sticker.clipPointLeftTop_y);
        filter.setDouble("right", sticker.clipPointRightBottom_x);
        filter.setDouble("bottom", sticker.clipPointRightBottom_y);
        filter.setInAndOut(ConvertDataUtils.convertFrameIndex(sticker.getStartTime()),
                ConvertDataUtils.convertFrameIndex(sticker.getEndTime()));
        filter.update();
        if (refresh) {
            editor.refresh();
        }
    }

    /** Drops a pixelation sticker's filter from the main playlist. */
    public void removeSticker(PIPVideoSticker sticker, boolean refresh) {
        if (sticker == null) {
            return;
        }
        Filter filter = pixelationFilters.remove(sticker.getId());
        if (filter == null) {
            return;
        }
        filter.setRemoveFlag(true);
        filter.update();
        if (refresh) {
            editor.refresh();
        }
    }

    /** The ASS (AI) subtitle list changed: hand a group of it to the engine. */
    public void onAssListUpdated(List<QhAss> assList, boolean refresh) {
        Group<QhAss> group = new Group<>();
        for (QhAss ass : assList) {
            group.append(ass);
        }
        editor.setAssSubtitle(group);
        if (refresh) {
            editor.refresh();
        }
    }

    /**
     * The engine data was cleared (resetEngine): the old filter handles and pending edits are
     * gone, and the clips of mediaList go into a new main playlist, each taking its new engine id
     * (fillMltData only tells whether the effect stickers are recovered afterwards).
     */
    public void reset(boolean fillMltData) {
        CourseLogger.log(TAG, "reset-fillMltData->" + fillMltData + "-clips->" + mediaList.size());
        pixelationFilters.clear();
        updateIndex = -1;
        targetIndex = -1;
        for (int i = 0; i < mediaList.size(); i++) {
            MediaData data = mediaList.get(i);
            if (TextUtils.isEmpty(data.path)) {
                continue;
            }
            Clip clip = editor.addMediaDataToPlayList(data.path, -1, true);
            if (clip == null) {
                CourseLogger.log(TAG, "reset-add failed-index->" + i + "-path->" + data.path);
                continue;
            }
            // Stickers bound to the clip's old id follow it to the new one.
            data.setId(clip.getId(), false);
            clipEditor.applyAll(data, false);
        }
    }

    /** The editor was cleared or released: nothing pending remains. */
    public void clear() {
        pixelationFilters.clear();
        updateIndex = -1;
        targetIndex = -1;
    }
}

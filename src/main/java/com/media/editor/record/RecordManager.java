package com.media.editor.record;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.media.editor.Course.CourseLogger;
import com.media.editor.fragment.JsScreenInfo;
import com.media.editor.mainedit.ProjectManager;
import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.util.FileUtil;
import com.qihoo.recorder.business.Segment;
import com.qihoo.vue.configs.QhLut;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The running shooting session: the takes shot so far (in order), the rotation and camera mode
 * that the first take fixed, and the folder the takes go to. A template shoot is saved as a record
 * draft (a JSON file with materialType 1 in ProjectManager's record folder) and read back with
 * parseRecord.
 */
public class RecordManager {
    private static final String TAG = "RecordManager";
    private static final RecordManager sInstance = new RecordManager();

    /** Rotation of the first take, -1 until a take fixes it. */
    public int recordRotation = -1;
    /** Camera mode of the first take, -1 until a take fixes it. */
    public int recordMode = -1;

    private final List<RecordItem> records = new ArrayList<>();
    private final List<RecordItem> editRecords = new ArrayList<>();
    private String recordPath;
    private boolean enabled = true;
    private boolean muted;

    private RecordManager() {
    }

    public static RecordManager getInstance() {
        return sInstance;
    }

    public synchronized void setRecordPath(String path) {
        this.recordPath = path;
        if (!TextUtils.isEmpty(path)) {
            new File(path).mkdirs();
        }
    }

    public synchronized String getRecordPath() {
        return recordPath;
    }

    /** A take starts: it joins the session (once). */
    public synchronized void addRecord(RecordItem item) {
        if (item != null && !records.contains(item)) {
            records.add(item);
        }
    }

    /** A take ended: its length is read from the file when nobody set it. */
    public synchronized void completeRecord(RecordItem item) {
        if (item == null) {
            return;
        }
        addRecord(item);
        if (item.duration <= 0 && !TextUtils.isEmpty(item.videoPath) && new File(item.videoPath).exists()) {
            try {
                item.duration = new com.qihoo.vue.QhMediaInfo(item.videoPath).getDuration();
            } catch (Throwable t) {
                CourseLogger.log(TAG, "duration of " + item.videoPath + " unknown: " + t);
            }
        }
        CourseLogger.log(TAG, "completeRecord " + item.videoPath + " duration=" + item.duration);
    }

    /** Removes a take from the session and deletes its files. */
    public synchronized void removeSegment(RecordItem item) {
        if (item == null || !records.remove(item)) {
            return;
        }
        deleteFile(item.videoPath);
        deleteFile(item.thumbnailPath);
        if (item.thumbnail != null && !item.thumbnail.isRecycled()) {
            item.thumbnail.recycle();
        }
        if (records.isEmpty()) {
            recordRotation = -1;
            recordMode = -1;
        }
    }

    private static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            new File(path).delete();
        }
    }

    public synchronized boolean isEmpty() {
        return records.isEmpty();
    }

    public synchronized List<RecordItem> getRecords() {
        return new ArrayList<>(records);
    }

    /**
     * Hands the takes to the editor: the takes of the session (shot ones only) become the edit
     * list, and the session starts empty again.
     */
    public synchronized void prepareForEdit() {
        editRecords.clear();
        for (RecordItem item : records) {
            if (!TextUtils.isEmpty(item.videoPath) && new File(item.videoPath).exists()) {
                editRecords.add(item);
            }
        }
        records.clear();
        recordRotation = -1;
        recordMode = -1;
    }

    /** The takes handed to the editor by prepareForEdit. */
    public synchronized List<RecordItem> getEditRecords() {
        return new ArrayList<>(editRecords);
    }

    /** The session is left: takes that were not handed on are dropped from memory (files stay). */
    public synchronized void release() {
        for (RecordItem item : records) {
            if (item.thumbnail != null && !item.thumbnail.isRecycled()) {
                item.thumbnail.recycle();
            }
        }
        records.clear();
        recordRotation = -1;
        recordMode = -1;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized void setMuted(boolean muted) {
        this.muted = muted;
    }

    public synchronized boolean isMuted() {
        return muted;
    }

    /**
     * Saves a (template) shoot as a record draft: the media file (final combined file, else the
     * take), its segments and settings. The draft file is named after its creation time, so saving
     * the same shoot again overwrites it.
     */
    public synchronized boolean save(RecordItem item) {
        if (item == null) {
            return false;
        }
        if (item.createTime <= 0) {
            item.createTime = System.currentTimeMillis() / 1000;
        }
        if (TextUtils.isEmpty(item.path)) {
            item.path = !TextUtils.isEmpty(item.finalPath) ? item.finalPath : item.videoPath;
        }
        if (TextUtils.isEmpty(item.thumbPath)) {
            item.thumbPath = item.thumbnailPath;
        }
        if (item.segments != null) {
            item.combineSegments = new ArrayList<>(item.segments);
            long total = 0;
            for (Segment s : item.segments) {
                total += s.duration;
            }
            if (total > 0) {
                item.duration = total;
            }
        }
        JSONObject root = new JSONObject();
        try {
            root.put("materialType", ProjectManager.TYPE_RECORD);
            root.put("path", item.path);
            root.put("thumbPath", item.thumbPath);
            root.put("displayName", item.displayName);
            root.put("duration", item.duration);
            root.put("createTime", item.createTime);
            root.put("lastUpdateTime", System.currentTimeMillis());
            root.put("combine_finished", item.combineFinished);
            if (item.lut != null) {
                root.put("lut", JSON.toJSONString(item.lut));
            }
            if (item.aiSubtitles != null) {
                root.put("ai_subtitles", JSON.toJSONString(item.aiSubtitles));
            }
            if (item.aiSubtitleBean != null) {
                root.put("ai_subtitle_bean", JSON.toJSONString(item.aiSubtitleBean));
            }
            root.put("combine_list", JSON.toJSONString(item.combineSegments));
            if (item.screenInfo != null) {
                root.put("screen_info", JSON.toJSONString(item.screenInfo));
            }
        } catch (JSONException e) {
            CourseLogger.log(TAG, "save failed: " + e);
            return false;
        }
        String dir = ProjectManager.getInstance().getRecordDirPath();
        new File(dir).mkdirs();
        File file = new File(dir, "record_" + item.createTime + ".txt");
        boolean ok = FileUtil.writeFile(file, root.toString());
        CourseLogger.log(TAG, "save " + file + " ok=" + ok);
        ProjectManager.getInstance().reload();
        return ok;
    }

    /** A record draft read back from its file (see save). */
    public RecordItem parseRecord(JSONObject root, String filePath) {
        RecordItem item = new RecordItem();
        item.path = root.optString("path", null);
        item.thumbPath = root.optString("thumbPath", null);
        item.displayName = root.optString("displayName", null);
        if (TextUtils.isEmpty(item.displayName) && filePath != null) {
            item.displayName = new File(filePath).getName();
        }
        item.duration = root.optLong("duration");
        item.createTime = root.optLong("createTime");
        item.combineFinished = root.optBoolean("combine_finished");
        try {
            if (root.has("lut")) {
                item.lut = JSON.parseObject(root.getString("lut"), QhLut.class);
            }
            if (root.has("ai_subtitles")) {
                item.aiSubtitles = JSON.parseArray(root.getString("ai_subtitles"), RecordSubtitleStickerNew.class);
            }
            if (root.has("ai_subtitle_bean")) {
                item.aiSubtitleBean = JSON.parseObject(root.getString("ai_subtitle_bean"), SubtitleBean.class);
            }
            if (root.has("combine_list")) {
                List<Segment> list = JSON.parseArray(root.getString("combine_list"), Segment.class);
                item.combineSegments = list != null ? list : new ArrayList<Segment>();
            }
            if (root.has("screen_info")) {
                item.screenInfo = JSON.parseObject(root.getString("screen_info"), JsScreenInfo.class);
            }
        } catch (Exception e) {
            CourseLogger.log(TAG, "parseRecord " + filePath + ": " + e);
        }
        return item;
    }
}

/*
 * Keeps the list of saved draft files from two directories and sorts them into editing projects,
 * alternate projects and recordings. init() or reload() lists both directories into allFiles and
 * orders them with FileUtil.sortFiles. notifyListeners then parses every file through rebuildLists
 * and calls each registered listener. The getters return the lists built by the last rebuild, and
 * toMediaBeans turns the recordings into MediaBean entries. A single shared instance is created
 * lazily by getInstance.
 */
package com.media.editor.mainedit;

import android.content.Context;
import android.text.TextUtils;

import com.media.editor.R;
import com.media.editor.material.MaterialConfig;
import com.media.editor.record.RecordItem;
import com.media.editor.record.RecordManager;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;

import common.logger.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectManager {
    /**
     * These are the materialType values read from each draft's JSON. Types 0 and 2 are edit
     * projects and type 1 is a recording. Types 3 to 5 are not handled in this class, so
     * rebuildLists drops such drafts.
     */
    public static final int TYPE_PROJECT = 0;
    public static final int TYPE_RECORD = 1;
    public static final int TYPE_PROJECT_ALT = 2;
    public static final int TYPE_SLOT_3 = 3;
    public static final int TYPE_SLOT_4 = 4;
    public static final int TYPE_SLOT_5 = 5;

    private Context context;
    private String tag = ProjectManager.class.getSimpleName();
    private static ProjectManager instance;
    private File projectDir;
    private File recordDir;
    private List<File> files = new ArrayList<>();
    /**
     * Draft files from both directories in sorted order. readProjectJson and rebuildLists address
     * files by index into this list, so it must not change during a rebuild.
     */
    private List<File> allFiles = new ArrayList<>();
    private List<ProjectChangeListener> listeners = new ArrayList<>();

    /**
     * Holds type 0 items; rebuildLists replaces this and the two lists below with new objects, so
     * a list returned by a getter before a rebuild keeps its old contents.
     */
    private List<MyProjectItem> projectItems = new ArrayList<>();
    private List<RecordItem> recordItems = new ArrayList<>();
    private List<MyProjectItem> secondaryItems = new ArrayList<>();

    public static ProjectManager getInstance(){
        if(instance == null){
            instance = new ProjectManager();
        }
        return instance;
    }

    public void addListener(ProjectChangeListener l){
        listeners.add(l);
    }

    public void removeListener(ProjectChangeListener l){
        // Removing a listener that was never added changes nothing.
        if(listeners.contains(l)){
            listeners.remove(l);
        }
    }

    public String getProjectDirPath(){
        return MaterialConfig.getPrimaryPath("flowlog");
    }

    public String getRecordDirPath(){
        return MaterialConfig.getSecondaryPath("flowlog");
    }

    /**
     * Copies a listFiles() result into a new list and logs each name; a null array, which
     * listFiles returns for a missing or unreadable directory, gives an empty list.
     */
    private List<File> toFileList(File[] files){
        List<File> fileList = new ArrayList<>();
        if(files == null)return fileList;
        for(File f : files){
            fileList.add(f);
            Logger2.debug(tag, "arrayTOList:" + f.getName());
        }
        return fileList;
    }

    /**
     * Writes the project being edited into its draft file (packaging page closing) and
     * reloads the draft list; a project without clips is not written.
     */
    public void saveProject(Context context){
        // One-element array through which toJson reports whether the project has any clip,
        // alongside the JSON it returns.
        boolean[] hasClip = new boolean[1];
        String projectJson = com.media.editor.uiInterface.editor_context.getInstance().toJson(hasClip);
        // A project with no clips, or with empty JSON, is neither written nor reloaded, so the
        // lists and listeners are left as they were.
        if (!hasClip[0] || android.text.TextUtils.isEmpty(projectJson)) {
            return;
        }
        com.media.editor.uiInterface.FlowLogToFile.getInstance().writeLog(projectJson, false);
        // Relists both directories so the written draft appears in the lists, and listeners are
        // told.
        reload();
    }

    /**
     * Uses the projectDir and recordDir set by init, so init must have run first. Unlike init, it
     * lists the record directory without an existence check; a missing directory still adds
     * nothing, through toFileList's null handling.
     */
    public void reload(){
        if(allFiles != null) {
            allFiles.clear();
            allFiles.addAll(toFileList(projectDir.listFiles()));
            allFiles.addAll(toFileList(recordDir.listFiles()));
            FileUtil.sortFiles(allFiles);
        }
        notifyListeners();
    }

    /**
     * 初始化
     * 读取工程目录和录制目录下的文件，初始化工程文件列表
     * @param context
     * @return 总是返回 true
     */
    public boolean init(Context context){
        this.context = context;
        projectDir = new File(getProjectDirPath());
        // allFiles is replaced with the project files, or with an empty list if the project
        // directory does not exist (listFiles() then returns null); the record files are then
        // appended to it.
        allFiles = toFileList(projectDir.listFiles());
        recordDir = new File(getRecordDirPath());
        if(recordDir.exists()) {
            allFiles.addAll(toFileList(recordDir.listFiles()));
        }

        FileUtil.sortFiles(allFiles);

        notifyListeners();
        return true;
    }

    /**
     * The lists are rebuilt before any listener runs, so onChanged always sees the new contents.
     */
    private void notifyListeners(){
        rebuildLists();
        for(ProjectChangeListener l : listeners){
            l.onChanged();
        }
    }

    /**
     * 读取配置文件
     */
    private JSONObject readProjectJson(int index){
        // index refers to allFiles; an index at or past its end gives null.
        if(allFiles==null || index >= allFiles.size()){
            return null;
        }

        File file = allFiles.get(index);

        // An invalid file, empty text or unparsable JSON all give null; a JSON error is printed
        // rather than thrown.
        if (FileUtil.isInvalidFile(file)) {
            return null;
        }
        String content = FileUtil.readFileText(file);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<MyProjectItem> getProjectItems(boolean second){
        if(second){
            return secondaryItems;
        }else {
            return projectItems;
        }
    }

    public List<RecordItem> getRecordItems() {
        return recordItems;
    }

    /**
     * Looks up projectItems whatever the second flag is; type 2 items are read through
     * getSecondaryItemAt instead.
     */
    public MyProjectItem getProjectItemAt(int position, boolean second){
        if(projectItems == null || position < 0 || position >= projectItems.size()){
            return null;
        }
        return projectItems.get(position);
    }

    public String getProjectThumbAt(int position, boolean second){
        MyProjectItem item = getProjectItemAt(position, second);
        // Gives an empty string when the position is out of range.
        return (item != null) ? item.thumb : "";
    }

    public MyProjectItem getSecondaryItemAt(int position){
        if(secondaryItems == null || position < 0 || position >= secondaryItems.size()){
            return null;
        }
        return secondaryItems.get(position);
    }

    public String getSecondaryThumbAt(int position){
        MyProjectItem item = getSecondaryItemAt(position);
        return (item != null) ? item.thumb : "";
    }

    private void rebuildLists(){
        // With no files, the three lists are cleared in place rather than replaced, so lists
        // already handed out become empty too.
        if(allFiles == null || allFiles.size() <= 0){
            projectItems.clear();
            recordItems.clear();
            secondaryItems.clear();
            return;
        }
        List<MyProjectItem>main = new ArrayList<>();
        List<MyProjectItem>second = new ArrayList<>();
        List<RecordItem>third = new ArrayList<>();
        // i indexes allFiles, while id counts only accepted edit projects across both project
        // lists. For example, files [type 0, type 1, type 2] give the type 0 item id 0 and the
        // type 2 item id 1.
        for(int i = 0, id = 0; i < allFiles.size(); i++){
            File file = allFiles.get(i);
            if(file == null || file.getAbsolutePath().equals("")){
                continue;
            }
            // Files ending in .backups or .nv are never turned into entries themselves.
            if (file.getAbsolutePath().endsWith(".backups") || file.getAbsolutePath().endsWith(".nv")) {
                continue;
            }

            MyProjectItem item = new MyProjectItem();
            JSONObject root = getInstance().readProjectJson(i);
            if (root == null) {
                // When the draft cannot be read, FileUtil.copyFile is called with its ".backups"
                // path and the draft path, and the read is retried once. If it still fails, the
                // file is skipped.
                String data = file.getPath();
                FileUtil.copyFile(data + ".backups", data);
                root = getInstance().readProjectJson(i);
            }
            if (root == null) {
                continue;
            }
            // A missing materialType counts as TYPE_PROJECT. Values other than 0, 1 and 2 match no
            // branch, so those drafts are dropped.
            item.type = root.optInt("materialType", TYPE_PROJECT);
            if(item.type == TYPE_PROJECT || item.type == TYPE_PROJECT_ALT) {
                // 不管是 0 还是 2，都属于编辑工程项
                item.thumb = root.optString("customThumb", "");
                // customThumb is preferred; projectThumb is the fallback, and the thumb stays ""
                // when both are absent.
                if(item.thumb.isEmpty()){
                    item.thumb = root.optString("projectThumb", "");
                }
                item.name = root.optString("projectName");
                item.lDuring = root.optLong("recordDuring");
                item.lastTime = root.optLong("lastUpdateTime");
                item.clipsCount = root.optInt("clipsCount");
                if (TextUtils.isEmpty(item.name)) {
                    item.name = ResourceUtil.getString(R.string.unnamed_project);
                }
                item.id = id++;
                item.file = allFiles.get(i);

                if (item.type == TYPE_PROJECT) {
                    main.add(item);
                } else if (item.type == TYPE_PROJECT_ALT) {
                    second.add(item);
                }
            }else if(item.type == TYPE_RECORD){
                String path = allFiles.get(i).getAbsolutePath();
                RecordItem ri = RecordManager.getInstance().parseRecord(root, path);
                // A recording is kept when it has combine segments, or else when its path names an
                // existing file; otherwise it is dropped.
                if(!ri.combineSegments.isEmpty()){
                    third.add(ri);
                }else if(!TextUtils.isEmpty(ri.path) && new File(ri.path).exists()){
                    third.add(ri);
                }
            }
        }

        // The new lists are swapped in only after the whole loop finishes, so the getters never
        // return a half-built list.
        projectItems = main;
        recordItems = third;
        secondaryItems = second;
    }

    public List<MediaBean> toMediaBeans(){
        List<MediaBean> data = new ArrayList<>();
        for(RecordItem ri : recordItems){
            MediaBean bean = new MediaBean();
            bean.type = MediaBean.TYPE_DRAFT;
            bean.thumbPath = ri.thumbPath;
            bean.duration = ri.duration;
            // A zero duration marks the bean as damaged.
            bean.damage = (bean.duration == 0);
            bean.path = ri.path;
            bean.displayName = ri.displayName;

            if(bean.mediaData == null){
                bean.mediaData = new MediaData();
            }
            // The lut, subtitle and combine-segment fields are copied only when non-null, while
            // screenInfo and combineFinished below are copied as they are.
            if(ri.lut != null){
                bean.mediaData.qhlut = ri.lut;
            }
            if(ri.aiSubtitles !=null){
                bean.mediaData.mlstAISubtilte = ri.aiSubtitles;
            }

            if(ri.aiSubtitleBean != null){
                bean.mediaData.mAiSubtitleBean = ri.aiSubtitleBean;
            }

            if(ri.combineSegments != null){
                bean.mediaData.mlistCombineSegments = ri.combineSegments;
            }

            bean.mediaData.mJsScreenInfo = ri.screenInfo;

            bean.mediaData.bCombineFinished = ri.combineFinished;
            data.add(bean);
        }
        return data;
    }
}

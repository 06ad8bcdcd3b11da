/*
 * Keeps one draft file and a sibling .backups file for the project being edited, writes the
 * project JSON to them, and reads drafts back in. A single shared instance holds the file state:
 * logFile, backupFile, their paths and logName, which initLogFile, readLog, resetFiles and
 * releaseFile replace. writeLog and saveThumb always do their file work on the main thread, either
 * directly or by posting LogWriteTask or ThumbSaveTask. writeWithBackup then refreshes the backup
 * at most once per three seconds, rewrites the draft, and may post EditorRefreshTask to reload the
 * project. A draft must first be set by createNewFileLog or readLog, since writes to a null or
 * missing file are skipped. Static helpers also prepare tail and split-screen assets in
 * directories resolved by MaterialConfig.getDirPath.
 */
package com.media.editor.uiInterface;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;

import com.media.editor.Course.CourseLogger;
import com.media.editor.Course.Tools;
import com.media.editor.material.MaterialConfig;
import com.media.editor.util.BitmapLoader;
import com.media.editor.util.FileUtil;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowLogToFile {

    /**
     * Subdirectory name, resolved through MaterialConfig.getDirPath, under which initLogFile
     * creates new drafts.
     */
    public static final String flowLogDir = "flowlog";
    /**
     * Directory that holds the split-screen background image written by createSplitBgPath.
     */
    public static final String splitDir = "spilt";
    /**
     * Directory shared by the tail background image, assets copied by prepareTailAsset, and the
     * two text-size JSON files.
     */
    public static final String tailDir = "tail";
    public static final String tailTopSizeFile = "tail_top_text_size.json";
    public static final String tailCenterSizeFile = "tail_center_text_size.json";
    /**
     * Appended to both the draft and the backup path when createNewFileLog asks for an invisible
     * draft.
     */
    public static final String nvSuffix = ".nv";

    public static final String draftDir = "draft";//从草稿箱进入
    public static final String multiJointDir = "multiJoint";//多片拼接
    public static final String lutDir = "lut";//滤镜lut
    public static final String recordVideoDir = "recordVideo";//录屏
    public static final String splitScreenDir = "splitScreen";//分屏
    public static final String templateDir = "template";//模板
    public static final String backupSuffix = ".backups";//备份文件
    public static final String recordScreenDraftDir = "recordScreenDraft";//录屏草稿
    public static final String editDir = "edit";//剪辑模块
    public static final String defaultDir = "default"; //默认模块
    /**
     * Created lazily by getInstance; every caller shares this one object and its file fields.
     */
    private static FlowLogToFile instance;
    /**
     * Both are null until a draft is created or read, and again after resetFiles or releaseFile;
     * writes are skipped while they are null.
     */
    private File logFile, backupFile;
    private String logFilePath, backupFilePath, logName;
    private long lastReadTime = -1;
    /**
     * Time of the last backup attempt in milliseconds; because it starts at 0, the first write
     * after launch always refreshes the backup.
     */
    private long lastWriteTime = 0;

    // 供 LogWriteTask 调用私有写入方法
    static void runWriteWithBackup(FlowLogToFile flowLog, String jsonStr, boolean bRefresh) {
        flowLog.writeWithBackup(jsonStr, bRefresh);
    }

    private FlowLogToFile() {

    }

    /**
     * Synchronized so that two threads calling this at the same time cannot each build an
     * instance.
     */
    public static final synchronized FlowLogToFile getInstance() {
        if (instance == null) {
            instance = new FlowLogToFile();
        }
        return instance;
    }

    /**
     * Debug helper that logs nothing while no draft is set.
     */
    public void printFilePath(){
        if (FlowLogToFile.getInstance().getLogFile() != null) {
            CourseLogger.debug("dev02", "trackbg-FlowLogToFile-test-getPath-bgcolor->"+ FlowLogToFile.getInstance().getLogFile().getPath());
        }
    }
    /**
     * Builds a fresh draft name from the current time in milliseconds, such as
     * flow_log<millis>.txt with backup flow_log<millis>.txt.backups. It creates both files empty
     * if they are missing and makes them current, and logName gets the name without .txt.
     */
    private void initLogFile(boolean... args) throws Exception {
        // Only an explicit true as the first argument marks the draft as invisible; calling with
        // no arguments gives a visible draft.
        boolean noVisible = args != null && args.length > 0 && args[0];
        CourseLogger.info("dev02", "FlowLogToFile-init-noVisible->" + noVisible);
        String flowLogDir = MaterialConfig.getDirPath(FlowLogToFile.flowLogDir);
        File logDir = new File(flowLogDir);
        // If the directory still cannot be made, createNewFile below throws IOException, and
        // createNewFileLog catches it by clearing the files.
        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        String fileName = "flow_log" + System.currentTimeMillis();

        String projectPath = flowLogDir + File.separator + fileName + ".txt";
        logName = fileName;
        Logger2.info("Robin", "create file:" + projectPath);
        logFilePath = projectPath;
        // The backup path is derived before the .nv step, so an invisible draft gets
        // name.txt.backups.nv rather than name.txt.nv.backups.
        backupFilePath = logFilePath + backupSuffix;
        // In the .nv case logFilePath gets the suffix, and logFile below is created from it.
        if (noVisible) {
            logFilePath = logFilePath + nvSuffix;
            backupFilePath = backupFilePath + nvSuffix;
        }
        logFile = new File(logFilePath);
        boolean newFile;
        if (!logFile.exists()) {
            newFile = logFile.createNewFile();
            CourseLogger.debug("dev02", "190423f-FlowLogToFile-init-file.createNewFile()-mark->" + newFile);
        }
        backupFile = new File(backupFilePath);
        if (!backupFile.exists()) {
            newFile = backupFile.createNewFile();
            CourseLogger.debug("dev02", "190423f-FlowLogToFile-init-file_backup.createNewFile()-mark->" + newFile);
        }
        CourseLogger.debug("dev02", "190423f-FlowLogToFile-init-projectPath->" + logFilePath);
        CourseLogger.debug("dev02", "FlowLogToFile--init-file.getPath()->" + logFile.getPath());
        Logger2.info("WriteToFile     ", FlowLogToFile.class.getName() + "   init  file: " + logFile.getPath());
    }


    /**
     * Writes a 2x2 opaque black PNG named bg.png and returns its path. The name is appended
     * straight onto the directory path from MaterialConfig. If anything throws, it returns the
     * path reached so far, which may be empty.
     */
    public String createSplitBgPath() {
        String path = "";
        try {
            path = MaterialConfig.getDirPath(splitDir);
            File pathFile = new File(path);
            // File.delete removes a directory only when it is empty; mkdirs below runs only if the
            // directory is really gone.
            if (pathFile.exists()) {
                pathFile.delete();
            }

            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
            Bitmap bgBitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
            Canvas cacheBmCanvas = new Canvas(bgBitmap);
            // In ARGB, 0xff000000 is fully opaque black.
            cacheBmCanvas.drawColor(0xff000000);
            path += "bg.png";
            BitmapLoader.saveBitmap(bgBitmap, path);

        } catch (Exception e) {
            e.printStackTrace();
        }
        CourseLogger.debug("dev02", "FlowLogToFile-createSplitPathData-path->" + path);
        return path;
    }


    /**
     * Returns the path of tail_bg.png in the tail directory. An existing image that loads is
     * reused, unless Tools.shouldIgnoreCache asks for a rebuild; otherwise a fresh 2x2 black PNG
     * is saved there. It returns null if anything throws.
     */
    public static String createTailBgPath() {
        String path = "", path_total;

        try {
            path = MaterialConfig.getDirPath(tailDir);
            File pathFile = new File(path);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }

            Bitmap bgBitmap = null;

            // A separator is added only when the directory path lacks one; for example, both tail
            // and tail/ become tail/tail_bg.png.
            if (path.endsWith(File.separator)) {
                path_total = path + "tail_bg.png";
            } else {
                path_total = path + File.separator + "tail_bg.png";
            }
            CourseLogger.debug("dev02", "190918t-FlowLogToFile-createTailPathData-File.separator->" + File.separator + "\n-path->" + path + "\n-path_total->" + path_total);

            bgBitmap = Tools.loadBitmap(path_total);
            // Forcing null here makes the method overwrite the cached image with a newly drawn
            // one.
            if (Tools.shouldIgnoreCache()) {
                bgBitmap = null;
            }
            if (bgBitmap != null) {
                return path_total;
            }
            bgBitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
            Canvas cacheBmCanvas = new Canvas(bgBitmap);
            cacheBmCanvas.drawColor(0xff000000);
            BitmapLoader.saveBitmap(bgBitmap, path_total);

            CourseLogger.debug("dev02", "190918t-FlowLogToFile-createTailPathData-last-path_total->" + path_total);
            return path_total;

        } catch (Exception e) {
            e.printStackTrace();
        }
        CourseLogger.debug("dev02", "190918t-FlowLogToFile-createTailPathData-error-path_total->");

        return null;

    }


    /**
     * Mirrors an asset into the tail directory under the same relative name and returns the copy's
     * path. An existing copy is kept only when its MD5 matches the asset's stream; otherwise it is
     * copied over again. It returns null only when that check or the recopy throws.
     */
    public static String prepareTailAsset(Context context, String assetsPath) {
        String path = "", path_total;
        path = MaterialConfig.getDirPath(tailDir);
        if (path.endsWith(File.separator)) {
            path_total = path + assetsPath;
        } else {
            path_total = path + File.separator + assetsPath;
        }
        CourseLogger.debug("dev02", "190918t-FlowLogToFile-checkTailVideoData-path->" + path_total);

        File videoOutFile = new File(path_total);
        // The name alone does not prove the content, so the file on disk is compared with the
        // bundled asset before it is reused.
        if (videoOutFile.exists()) {
            //存在文件但是需要检测是否为我们需要的文件
            try {
                InputStream myInput;

                AssetManager assetManager = context.getResources().getAssets();
                myInput = assetManager.open(assetsPath);
                String inputMD5 = Tools.getStreamMd5(myInput);
                String existMD5 = Tools.getFileMd5(videoOutFile.getAbsolutePath());
                if (inputMD5.equals(existMD5)) {
                    return path_total;
                } else {
                    Tools.copyAssetToFile(assetManager, assetsPath, videoOutFile.getAbsolutePath());
                }

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        } else {
            AssetManager assetManager = context.getResources().getAssets();
            Tools.copyAssetToFile(assetManager, assetsPath, videoOutFile.getAbsolutePath());
        }

        return path_total;

    }

    /**
     * Overwrites tail_center_text_size.json in the tail directory with the given string, creating
     * the directory if needed, and returns the file path, or null on any exception.
     */
    public static String writeTailCenterTextSize(Context context,
                                                 String centersizeString) {
        try {
            String path = MaterialConfig.getDirPath(tailDir);
            File pathFile = new File(path);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
            String path_total;
            if (path.endsWith(File.separator)) {
                path_total = path + tailCenterSizeFile;
            } else {
                path_total = path + File.separator + tailCenterSizeFile;
            }
            // Passing false truncates the file, so each call replaces the whole file rather than
            // appending to it.
            try (FileWriter writer = new FileWriter(path_total, false)) {
                writer.write(centersizeString);
            }

            return path_total;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }



    /**
     * Same steps as writeTailCenterTextSize, but the target is tail_top_text_size.json.
     */
    public static String writeTailTopTextSize(Context context,
                                                 String toptextsizeString) {
        try {
            String path = MaterialConfig.getDirPath(tailDir);
            File pathFile = new File(path);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
            String path_total;
            if (path.endsWith(File.separator)) {
                path_total = path + tailTopSizeFile;
            } else {
                path_total = path + File.separator + tailTopSizeFile;
            }
            try (FileWriter writer = new FileWriter(path_total, false)) {
                writer.write(toptextsizeString);
            }

            return path_total;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }



    /**
     * Keeps the current 720p preview choice by feeding editor_context's isPreview720p value back
     * into setPreviewSupport720p.
     */
    public void enterFromSimpleEdit() {
        CourseLogger.debug("dev02", "dc19031416-FlowLogToFile-enterFromSimpleEdit-01->");
        editor_context.getInstance().setPreviewSupport720p(editor_context.getInstance().isPreview720p());

    }

    /**
     * Same preview handling as enterFromSimpleEdit, used when a project is opened from the draft
     * box.
     */
    public void enterFromDraft() {
        CourseLogger.debug("dev02", "dc19031416-FlowLogToFile-enterFromDraft-01->");
        editor_context.getInstance().setPreviewSupport720p(editor_context.getInstance().isPreview720p());

    }

    /**
     * @param args args[0]： 进入新项目的来源模块，为 edit 时沿用720p预览设置
     *             args[1]： 非空时创建不可见（.nv）草稿文件
     */
    public void createNewFileLog(String... args) {
        CourseLogger.debug("dev02", "dc19031416-FlowLogToFile-createNewFileLog-01-from->" + args);
        try {
            // A new project starts with a black background; the 720p preview setting is kept only
            // for the edit source and is switched off for any other source, including none.
            editor_context.getInstance().setBgColorRaw("#000000");
            if (args != null && args.length > 0 && args[0] != null && args[0].equals("edit")) {
                editor_context.getInstance().setPreviewSupport720p(editor_context.getInstance().isPreview720p());

            } else {
                editor_context.getInstance().setPreviewSupport720p(false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Any non-empty second argument, whatever its value, selects the invisible .nv draft;
            // for example, createNewFileLog("edit", "1").
            if (args != null && args.length > 1 && args[1] != null && !args[1].equals("")) {
                initLogFile(true);

            } else {
                initLogFile();
            }
        } catch (Exception e) {
            CourseLogger.info("dev02", "FlowLogToFile--createNewFileLog-Exception->" + e);
            // On failure the draft and backup are cleared, so later writes skip the file instead
            // of writing to a half-created one.
            resetFiles();
            e.printStackTrace();
            Logger2.error(getClass().getName(), e);
        }

    }

    /**
     * Null while no draft is set.
     */
    public String getLogFileAbsolutePath() {
        if (logFile != null) {
            return logFile.getAbsolutePath();

        }
        return null;
    }

    /**
     * @param jsonStr  日志字符串
     * @param bRefresh 写入完之后是否需要刷新ui
     */
    public void writeLog(String jsonStr, boolean bRefresh) {
        // File writes always run on the main thread: directly when the caller is already there,
        // otherwise through a posted LogWriteTask, in which case this method returns before the
        // write happens.
        boolean bMainThread;
        bMainThread = isMainThread();
        CourseLogger.debug("dev02", "190423f-FlowLogToFile-writeLogToFile-01-mark->" + bMainThread);
        if (bMainThread) {
            writeWithBackup(jsonStr, bRefresh);
        } else {
            ThreadUtils2.runOnMainThread(new LogWriteTask(this,jsonStr,bRefresh));
        }
    }

    /**
     * Uses the same main-thread routing as writeLog, applied to embedThumb.
     */
    public void saveThumb(String projectThumbPath) {
        boolean bMainThread;
        bMainThread = isMainThread();
        CourseLogger.debug("dev02", "190423f-FlowLogToFile-saveThumb-01-mark->" + bMainThread);
        if (bMainThread) {
            embedThumb(projectThumbPath);
        } else {
            ThreadUtils2.runOnMainThread(new ThumbSaveTask(this,projectThumbPath));
        }
    }

    /**
    * 缩略图文件不存在时，把路径写入草稿的 projectThumb 并保存
    * @param saveThumbPath  缩略图路径
    */
    final void embedThumb(String saveThumbPath) {
        try {
            // Nothing is written when the thumbnail file already exists; an empty or null path
            // still goes on and is stored as it is.
            if (!TextUtils.isEmpty(saveThumbPath) && new File(saveThumbPath).exists()) {
                return;
            }
            // Takes the current project JSON from editor_context, sets projectThumb, and saves it
            // through writeLog without a UI refresh; malformed JSON is only printed.
            String jsonRaw = editor_context.getInstance().toJson();
            if (TextUtils.isEmpty(jsonRaw)) {
                return;
            }

            JSONObject jsonObject = new JSONObject(jsonRaw);
            jsonObject.put("projectThumb", saveThumbPath);
            writeLog(jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes to the backup only when more than 3000 ms separate this call from the last backup
     * attempt, in either direction. For example, writes at 0 s, 2 s and 4 s update the backup only
     * at 0 s and 4 s. The backup file must already exist.
     */
    private void writeWithBackup(String jsonStr, final boolean bRefresh) {
        long thisTime = System.currentTimeMillis();
        long differTime = thisTime - lastWriteTime;
        CourseLogger.debug("dev02", "190423f-FlowLogToFile-writeLogToFile_prepare-file_backup->" + backupFile + "-differ->" + differTime);
        if (Math.abs(differTime) > 3000 && backupFile != null && backupFile.exists()) {
            // The timestamp is set before writing, so even a failed backup attempt starts a new
            // three-second window.
            lastWriteTime = thisTime;
            boolean bSuccess = false;
            try {
                try (FileWriter writer = new FileWriter(backupFile, false)) {
                    writer.write(jsonStr);
                }
                bSuccess = true;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CourseLogger.debug("dev02", "190423f-FlowLogToFile-writeLogToFile_prepare-finally-bSuccess->" + bSuccess);
                if (!bSuccess) {
                    // If FileWriter failed, one more attempt is made with a raw byte stream that
                    // uses the platform default charset.
                    writeStringToFile(backupFilePath, backupFile, jsonStr);
                }
            }
        }
        // The draft itself is rewritten on every call, regardless of the backup throttle.
        writeLogFile(jsonStr, bRefresh);
    }

    /**
     * Overwrites the whole draft with jsonStr only when a draft is set and exists on disk. If the
     * refresh flag is set, EditorRefreshTask is posted after either the first attempt or the
     * fallback attempt.
     */
    private void writeLogFile(String jsonStr, final boolean bRefresh) {
        CourseLogger.debug("dev02", "190423f-FlowLogToFile-writeLogToFile_next--file->" + logFile);
        if (logFile != null && logFile.exists()) {
            boolean bSuccess = false;
            try {
                try (FileWriter writer = new FileWriter(logFile, false)) {
                    writer.write(jsonStr);
                }
                bSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CourseLogger.debug("dev02", "190423f-FlowLogToFile-writeLogToFile_next-finally-bSuccess->" + bSuccess);
                if (bSuccess) {
                    if (bRefresh) {
                        ThreadUtils2.postToMainThread(new EditorRefreshTask(this));
                    }
                } else {
                    // The fallback swallows its own errors, so the refresh below is posted even if
                    // this attempt also fails.
                    writeStringToFile(logFilePath, logFile, jsonStr);
                    if (bRefresh) {
                        ThreadUtils2.postToMainThread(new EditorRefreshTask(this));
                    }
                }
            }
        }
    }

    /**
     * Fallback writer: it builds a File from filePath when none is given, then overwrites it with
     * the content's bytes, printing and swallowing every exception.
     */
    private void writeStringToFile(String filePath, File file, String content) {
        if (file == null) {
            try {
                file = new File(filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            fileOutputStream.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only on the thread bound to the main Looper; a thread with no Looper gets null from
     * myLooper and so false.
     */
    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Returns the text between the last slash and the last dot, including the slash; for example,
     * a/b/draft.txt gives /draft.
     */
    private String fileBaseName(String path) {
        if (path != null) {
            int start = path.lastIndexOf("/");
            int end = path.lastIndexOf(".");
            return path.substring(start, end);
        }
        return null;
    }

    /**
     * 1.读取草稿文件
     * 2.读取成功后文件后建一个该草稿文件的备份文件(.backups结尾)
     */
    public String readLog(String filePath) {
        CourseLogger.debug("dev02", "190423f-FlowLogToFile-readLog-filePath->" + filePath);
        if (!FileUtil.pathExists(filePath)) {
            CourseLogger.debug("dev02", "190423f-FlowLogToFile-readLog-no-existFile");
            return null;
        }
        // For a path without keyfiles, this name is replaced by the new draft's name once
        // createNewFileLog runs below.
        logName = fileBaseName(filePath);
        File file = null;
        String fileContent = "";
        try {
            FileInputStream fileInputStream = null;
            // A path containing keyfiles is opened in place and becomes the current draft. Any
            // other file is opened, deleted, and replaced by a fresh default draft that takes over
            // its content through the backup step below.
            if (!filePath.contains("keyfiles")) {
                file = new File(filePath);
            } else {
                logFile = new File(filePath);
            }
            if (file != null) {
                fileInputStream = new FileInputStream(file);
                // The stream is already open, so on Android's Linux file system it can still read
                // the deleted file.
                file.delete();
                // The default source also sets a black background and turns off 720p preview, and
                // it resets logFile, backupFile and their paths.
                createNewFileLog("default");
            } else if (logFile != null) {
                fileInputStream = new FileInputStream(logFile);
            }

            if (fileInputStream != null) {
                byte[] buffer;
                try (FileInputStream in = fileInputStream) {
                    // available() is used as the file size, so an empty file gives empty content.
                    int length = in.available();
                    buffer = new byte[length];
                    in.read(buffer);
                }
                fileContent = new String(buffer, "UTF-8");
            }
        } catch (Exception e) {
            CourseLogger.debug("dev02", "190423f-FlowLogToFile-readLog-Exception" + e);
            return null;
        }
        try {
            // logFile now points either at the keyfiles draft or at the new draft. A missing
            // backup is created and seeded with the content just read, while an existing backup is
            // left untouched.
            logFilePath = logFile.getAbsolutePath();
            // When the file read is itself a .backups file, no backup of the backup is made.
            if (!logFilePath.endsWith(backupSuffix)) {
                backupFilePath = logFilePath + backupSuffix;
                backupFile = new File(backupFilePath);
                if (!backupFile.exists()) {
                    backupFile.createNewFile();
                    try (FileWriter writer = new FileWriter(backupFile, false)) {
                        writer.write(fileContent);
                    }
                    CourseLogger.debug("dev02", "190423f-FlowLogToFile-readLog-99-backup-have-no-create");
                } else {
                    CourseLogger.debug("dev02", "190423f-FlowLogToFile-readLog-99-backup-have");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            CourseLogger.debug("dev02", "190423f-FlowLogToFile-readLog-80-Exception-" + e);
        }

        return fileContent;
    }

    public File getLogFile() {
        return logFile;
    }

    /**
     * 查看草稿文件是否存在
     */
    public boolean logFileExists() {
        return FileUtil.fileExists(logFile);
    }

    /**
     * 获取草稿文件内容
     */
    public String getLogFileContent() {
        return FileUtil.readFileContent(logFile);
    }

    /**
     * Forgets the draft and backup without touching disk; logFilePath, backupFilePath and logName
     * keep their old values.
     */
    public void resetFiles() {
        logFile = null;
        backupFile = null;
        CourseLogger.debug("dev02", "190423f-FlowLogToFile-setFile_null");

    }

    /**
     * 释放文件
     *
     * @param bDelFile:释放的时候是否删除文件
     */
    public void releaseFile(boolean bDelFile) {
        // Does nothing when no draft is set; the backup file is never deleted here, only forgotten
        // along with the draft.
        if (logFile == null) {
            return;
        } else {
            if (bDelFile) {
                FileUtil.deleteFile(logFile.getAbsolutePath());
            }

        }
        logFile = null;
        backupFile = null;
        CourseLogger.debug("dev02", "190423f-FlowLogToFile-releaseFile");
    }

    public String getLogName() {
        return logName;
    }

    public String getLogFilePath() {
        return logFilePath;
    }

    /**
     * Only updates the stored path; logFile keeps pointing at the file it already held.
     */
    public void setLogFilePath(String logFilePath) {
        this.logFilePath = logFilePath;
    }
}

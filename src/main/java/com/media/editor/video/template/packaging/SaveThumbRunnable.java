/*
 * Builds a project thumbnail on a background thread and records it. The thumbnail path is derived
 * from the project log file. Image media is compressed with Luban and renamed to that path, while
 * video media is handed to ThumbFrameRunnable on a new thread. The path is then written as
 * projectThumb into the log file's JSON and set as the project thumbnail, unless a custom
 * thumbnail exists.
 */
package com.media.editor.video.template.packaging;

import android.text.TextUtils;

import com.media.editor.fragment.CoverFragment;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.FileUtil;
import com.media.editor.video.VideoSettingController;

import common.logger.Logger2;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;

class SaveThumbRunnable implements Runnable{

    Fragment_Packaging_Template fragmentPackagingTemplate;
    MediaData data;

    SaveThumbRunnable(Fragment_Packaging_Template fragmentPackagingTemplate,MediaData data){
        this.fragmentPackagingTemplate = fragmentPackagingTemplate;
        this.data = data;
    }

    @Override
    public void run() {
        Logger2.info("saveThumb","saveThumb start");
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        File logFile = FlowLogToFile.getInstance().getLogFile();
        // Without the log file there is neither a name for the thumbnail nor a JSON to update, so
        // nothing is done.
        if(FileUtil.notExists(logFile)) {
            return;
        }
        String parentDir;
        try {
            // A failure resolving the external cache directory, such as a null result, ends the
            // task before any file is touched.
            parentDir = fragmentPackagingTemplate.mContext.getExternalCacheDir().getAbsolutePath() + File.separator + "cover";
        }catch (Exception e){
            e.printStackTrace();
            return;
        }

        FileUtil.makeDirs(parentDir);
        // One thumbnail per project: if getFileName returns p1, the path is the cache cover folder
        // plus thumb_p1.jpg. An existing file there is reused rather than regenerated.
        String thumb =  parentDir + File.separator + "thumb_" + FileUtil.getFileName(logFile)+".jpg";
        String path = data.path;
        if(data.type==MediaData.TYPE_IMAGE) {
            try {
                File thumbFile = new File(thumb);
                if(!thumbFile.exists()) {
                    List<File> list;
                    list = Luban.with(fragmentPackagingTemplate.mContext).load(data.path).setTargetDir(parentDir).get();
                    // No compressed output ends the task without updating the JSON or the project
                    // thumbnail.
                    if(list == null||list.size()==0){
                        return;
                    }
                    // Luban writes its result under its own name in parentDir; renaming moves it
                    // to the fixed thumbnail path.
                    boolean ret = list.get(0).renameTo(new File(thumb));
                    if(ret) {
                        CoverFragment.compressCoverFile(thumb);
                        Logger2.info("saveThumb", "重命名成功");

                    } else {
                        Logger2.info("saveThumb", "重命名失败");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.info("saveThumb", "saveThumb IO error");
            }
        } else {
            File thumbFile = new File(thumb);
            if(!thumbFile.exists()) {

                File temp = new File(path);
                if(!(temp.exists())) {
                    Logger2.info("saveThumb not exists path:", path);
                    return;
                }
                // Frame extraction runs on its own thread and is not awaited, so the steps below
                // can record a path whose file is not written yet.
                new Thread(new ThumbFrameRunnable(path, thumbFile)).start();
            }
        }

        String json = FileUtil.readFile(logFile);
        JSONObject jsonObject;
        try {
            // A log file whose content is not valid JSON is left unchanged.
            jsonObject = new JSONObject(json);
            jsonObject.put("projectThumb", thumb);
            FileUtil.writeFile(logFile, jsonObject.toString());
        } catch (JSONException e) {

        }
        String customThumbPath = ProjectJsonHelper.getCustomThumb();
        // A custom thumbnail overrides only the controller's setting; the JSON still gets the
        // generated path.
        if(!TextUtils.isEmpty(customThumbPath)){
            VideoSettingController.getInstance().setProjectThumb(customThumbPath);
        } else {
            VideoSettingController.getInstance().setProjectThumb(thumb);
        }
        Logger2.info("saveThumb","saveThumb end");
    }
}

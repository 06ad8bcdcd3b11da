package com.media.editor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.FileUtil;
import com.media.editor.video.VideoSettingController;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

import common.logger.Logger2;

/**
 * Pool thread (PackagingFragment.saveThumb, EditFragment): writes the project thumbnail from the first clip that
 * is not a preset (the picture itself, or the video's frame at the clip's start) next to the
 * draft, records it in the draft JSON and gives it to the settings — as the template packaging
 * page does (SaveThumbRunnable). A custom thumbnail chosen by the user wins for the settings.
 */
class ThumbSaveTask implements Runnable {
    final androidx.fragment.app.Fragment fragment;
    final MediaData data;

    ThumbSaveTask(androidx.fragment.app.Fragment fragment, MediaData data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void run() {
        Logger2.info("saveThumb", "saveThumb start");
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        File logFile = FlowLogToFile.getInstance().getLogFile();
        Context context = fragment.getContext();
        if (FileUtil.notExists(logFile) || context == null || context.getExternalCacheDir() == null) {
            return;
        }
        String parentDir = context.getExternalCacheDir().getAbsolutePath() + File.separator + "cover";
        FileUtil.makeDirs(parentDir);
        String thumb = parentDir + File.separator + "thumb_" + FileUtil.getFileName(logFile) + ".jpg";
        File thumbFile = new File(thumb);
        if (!thumbFile.exists()) {
            Bitmap bitmap = readFrame();
            if (bitmap == null) {
                Logger2.info("saveThumb", "no frame for " + data.path);
                return;
            }
            try (FileOutputStream fos = new FileOutputStream(thumbFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(FileUtil.readFile(logFile));
            jsonObject.put("projectThumb", thumb);
            FileUtil.writeFile(logFile, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String customThumbPath = ProjectJsonHelper.getCustomThumb();
        VideoSettingController.getInstance().setProjectThumb(TextUtils.isEmpty(customThumbPath) ? thumb : customThumbPath);
        Logger2.info("saveThumb", "saveThumb end");
    }

    private Bitmap readFrame() {
        if (data.path == null || !new File(data.path).exists()) {
            return null;
        }
        // Type 1 is a picture; everything else is a video.
        if (data.type == MediaData.TYPE_IMAGE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            return BitmapFactory.decodeFile(data.path, options);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(data.path);
            return retriever.getFrameAtTime(Math.max(0, data.beginTime) * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}

package com.media.editor.record;

import android.app.Activity;

import com.media.editor.helper.ThreadPoolHelper;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * Handles the response from the beauty configuration request, caching it to disk only when it
 * holds both categories.
 */
class BeautyInfoCallback extends HttpCallback {
    final BeautyInfoManager beautyManager;
    final Activity activity;

    BeautyInfoCallback(BeautyInfoManager beautyInfoManager, Activity activity) {
        this.beautyManager = beautyInfoManager;
        this.activity = activity;
    }

    @Override
    public void onResponse(String url) {
        // A response that fails to parse or misses either category is not saved, so the earlier
        // cached file stays in place.
        if (!beautyManager.parseBeautyJson(url) || beautyManager.reshapeItems.isEmpty() || beautyManager.beautyItems.isEmpty()) {
            return;
        }
        File file = FileUtil.getDirectory("beauty_info");
        // If the directory is null, the response is not cached to disk.
        if (file != null) {
            String path = file.getPath() + "/beauty_info.txt";
            File fileTxt = new File(path);
            if (!fileTxt.exists()) {
                try {
                    fileTxt.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileUtil.writeFile(fileTxt, url);
        }
        ThreadPoolHelper.runOnUi(activity, new BeautyInfoListener(this));
    }

    @Override
    public void onFailure(int statusCode, String url) {

    }
}

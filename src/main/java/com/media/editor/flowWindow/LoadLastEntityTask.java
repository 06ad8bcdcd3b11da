/*
 * Reads the saved recommendation JSON from a file on a background thread. If the text is not
 * empty, it restores the recommendation into FlowWindowManager without writing it back, then
 * schedules the windows to be shown on the UI thread. Any exception, including JSON that fails to
 * parse, is printed, and setRecommend is never reached.
 */
package com.media.editor.flowWindow;

import android.text.TextUtils;

import com.media.editor.homepage.VideoListRecommend;
import com.media.editor.util.JsonUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class LoadLastEntityTask implements Runnable {

    final FlowWindowManager flow;
    final File file;

    LoadLastEntityTask(FlowWindowManager flow, File file) {
        this.flow = flow;
        this.file = file;
    }

    @Override
    public void run() {
        FileReader fileReader = null;
        BufferedReader lastEntityStream = null;
        try {
            fileReader = new FileReader(file);
            lastEntityStream = new BufferedReader(fileReader);
            StringBuilder sb = new StringBuilder();
            String line;
            // Lines are joined without their line breaks. SaveLastEntityTask writes the JSON in a
            // single write call.
            while ((line = lastEntityStream.readLine()) != null) {
                sb.append(line);
            }
            String json = sb.toString();
            // An empty file, as written after reset, means there is nothing to restore.
            if (!TextUtils.isEmpty(json)) {
                VideoListRecommend entity = JsonUtils2.fromJson(json, VideoListRecommend.class);
                entity.init();
                // saveToFile is false so that the file just read is not rewritten.
                FlowWindowManager.getInstance().setRecommend(entity, false);
                FlowWindowManager.getInstance().scheduleRestore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (lastEntityStream != null) {
                try {
                    lastEntityStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

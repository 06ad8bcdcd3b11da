/*
 * Writes a recommendation as JSON over lastEntity.txt on a background thread. A null
 * recommendation writes an empty file, which LoadLastEntityTask treats as nothing to restore. The
 * task writes only to a file that already exists, which FlowWindowManager.init creates.
 */
package com.media.editor.flowWindow;

import com.media.editor.homepage.VideoListRecommend;
import com.media.editor.util.JsonUtils2;

import java.io.FileWriter;
import java.io.IOException;

class SaveLastEntityTask implements Runnable {

    final FlowWindowManager flow;
    final VideoListRecommend recommend;

    SaveLastEntityTask(FlowWindowManager flow, VideoListRecommend recommend) {
        this.flow = flow;
        this.recommend = recommend;
    }

    @Override
    public void run() {
        if (flow.lastEntityFile == null || !flow.lastEntityFile.exists()) {
            return;
        }
        FileWriter fileWriter = null;
        try {
            String json = "";
            if (recommend != null) {
                json = JsonUtils2.toJson(recommend);
            }
            // false opens the file in overwrite mode, so it holds only the latest recommendation.
            fileWriter = new FileWriter(flow.lastEntityFile, false);
            fileWriter.write(json);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

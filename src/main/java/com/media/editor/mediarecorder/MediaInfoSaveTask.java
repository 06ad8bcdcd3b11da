/*
 * Runs on a thread started by MediaRecorderConfig.createMediaBean, reading the video's width,
 * height and duration with QhMediaInfo and saving them through FileUtil2.saveVideoInfo, printing
 * and dropping any failure.
 */
package com.media.editor.mediarecorder;

import com.media.editor.MediaApplication;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.FileUtil2;
import com.qihoo.vue.QhMediaInfo;

final class MediaInfoSaveTask implements Runnable {
    final MediaBean mediaBean;

    MediaInfoSaveTask(MediaBean mediaBean) {
        this.mediaBean = mediaBean;
    }


    @Override
    public void run() {
        try {
            QhMediaInfo mediaInfo = new QhMediaInfo(mediaBean.path);
            // The timestamp is when this task runs, not the file's lastModified time.
            FileUtil2.saveVideoInfo(MediaApplication.getAppContext(),mediaBean.path,System.currentTimeMillis(),
                    mediaInfo.getWidth(),
                    mediaInfo.getHeight(),
                    mediaInfo.getDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Rebuilds MediaRecorderConfig's shared recorded media list from the files in the recorder folder.
 * It runs on a thread started by scanRecordedMediaAsync, empties the existing list in place, and
 * adds one MediaBean for each readable video with a non-zero duration. Then it sorts the list by
 * last-modified time and runs the optional callback on the same thread. If the folder is missing,
 * it creates it and calls back with an empty list.
 */
package com.media.editor.mediarecorder;

import com.media.editor.scan.MediaBean;
import com.media.editor.scan.MediaListHelper;
import com.media.editor.scan.MediaScanner2;
import com.qihoo.vue.QhMediaInfo;

import java.io.File;
import java.util.ArrayList;

final class RecorderFolderScanTask implements Runnable{

    /**
     * Optional; may be null, as it is from loadRecordedMedia.
     */
    final Runnable callback;

    RecorderFolderScanTask(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Clearing rather than replacing keeps the list object that getRecordedMedia callers
        // already hold.
        if (MediaRecorderConfig.recordedMediaList == null) {
            MediaRecorderConfig.recordedMediaList = new ArrayList<>();
        }else {
            MediaRecorderConfig.recordedMediaList.clear();
        }
        File recorderDir = new File(MediaRecorderConfig.recorderDir);
        // A missing folder cannot hold recordings, so the callback runs early and the sort step is
        // skipped.
        if (!recorderDir.exists()) {
            recorderDir.mkdirs();
            if (callback != null) {
                callback.run();
            }
            return;
        }
        if(recorderDir.isDirectory()){
            File[] files = recorderDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Only regular files whose names MediaScanner2 accepts as video are probed.
                    if(file.isFile()
                            && MediaScanner2.isVideoFile(file.getName())
                            && file.exists()
                            ){
                        // Names containing "audio" are left out of the list.
                        if (!file.getName().contains("audio")) {
                            try {
                                QhMediaInfo qhMediaInfo = new QhMediaInfo(file.getAbsolutePath());
                                MediaBean mediaBean = new MediaBean();
                                mediaBean.type = MediaBean.TYPE_VIDEO;
                                mediaBean.duration = qhMediaInfo.getDuration();
                                // Zero-duration files are skipped, so a file that QhMediaInfo
                                // cannot read does not appear.
                                if (mediaBean.duration != 0) {
                                    mediaBean.width = qhMediaInfo.getWidth();
                                    mediaBean.height = qhMediaInfo.getHeight();
                                    mediaBean.direct_ori = qhMediaInfo.getDirect();
                                    mediaBean.path = file.getAbsolutePath();
                                    mediaBean.size = file.length();
                                    mediaBean.lastModified = file.lastModified();
                                    MediaRecorderConfig.recordedMediaList.add(mediaBean);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }

                        }
                    }
                }
            }
        }
        // Sorting happens after every file is added, so the callback sees the final order.
        MediaListHelper.sortByLastModified(MediaRecorderConfig.recordedMediaList);
        // Runs on this background thread; any UI work in it must be posted to the main thread.
        if (callback != null) {
            callback.run();
        }
    }
}

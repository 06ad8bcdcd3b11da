/*
 * Requests one thumbnail frame for the video at path through QhThumbnail. It passes a single
 * ClipsTimeData with lTimeDiff 10 and -1 for both size arguments, and ThumbFrameCallback writes
 * the result to file.
 */
package com.media.editor.video.template.packaging;

import com.qihoo.ffmpegcmd.ClipsTimeData;
import com.qihoo.ffmpegcmd.QhThumbnail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ThumbFrameRunnable implements Runnable{

    String path;
    File file;

    ThumbFrameRunnable(String path,File file) {
        this.path = path;
        this.file = file;
    }

    @Override
    public void run() {

        ClipsTimeData videoTimeData = new ClipsTimeData();
        videoTimeData.strFilePath = path;
        videoTimeData.lTimeDiff = 10;

        List<ClipsTimeData> list = new ArrayList<ClipsTimeData>();
        list.add(videoTimeData);
        QhThumbnail.getInstance().getVideoThumbnail(list, -1, -1, new ThumbFrameCallback(file), false);

    }

}

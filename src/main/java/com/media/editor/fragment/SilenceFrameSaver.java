/*
 * Index callback that turns a captured frame into an image clip. When the index changes, it saves
 * SilenceFrameTask's bitmap to a .png path named with the current millisecond time. It then builds
 * an image MediaBean with that path and the frame's dimensions, and replaces the original clip at
 * the given position. Finally it hides the loading dialog.
 */
package com.media.editor.fragment;

import com.media.editor.scan.MediaBean;
import com.media.editor.Course.CourseLogger;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.simpleEdit.LightVideoHelper;
import com.media.editor.util.BitmapLoader;

class SilenceFrameSaver implements IndexCallback {
    final SilenceFrameTask task;

    SilenceFrameSaver(SilenceFrameTask silenceFrameTask) {
        this.task = silenceFrameTask;
    }

    @Override
    public void onIndexChange(int position) {
        long currentTime = System.currentTimeMillis();
        String filePath = LightVideoHelper.SILENCE_FRAME_DIR+"silence"+currentTime+".png";
        BitmapLoader.saveBitmap(this.task.frameBitmap,filePath);
        CourseLogger.log("trace02","190617s-Fragment_Edit-videoSilenceFrame-reToVideoSilenceFrame-path->"+filePath);
        MediaBean pipMediaBean = new MediaBean();
        pipMediaBean.type = MediaBean.TYPE_IMAGE;
        pipMediaBean.path = filePath;
        pipMediaBean.thumbPath = filePath;
        // This is the byte length of the raw pixel buffer, not the size of the saved file.
        pipMediaBean.size = this.task.byteSize;
        pipMediaBean.lastModified = currentTime;
        pipMediaBean.width = this.task.frameWidth;
        pipMediaBean.height = this.task.frameHeight;
        this.task.callback.fragment.timelineController.replaceClip(this.task.callback.mediaData,pipMediaBean,position);
        LoadingHelper.getInstance().hide();
    }
}

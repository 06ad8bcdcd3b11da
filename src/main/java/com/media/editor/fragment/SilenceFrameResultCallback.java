/*
 * Final step of turning a video frame into a still clip. Once the timeline controller reports the
 * split index, it writes the captured bitmap to a PNG file and wraps that file in an image
 * MediaBean. It then replaces the clip at that index with the bean and hides the loading
 * indicator.
 */
package com.media.editor.fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.scan.MediaBean;
import com.media.editor.simpleEdit.LightVideoHelper;
import com.media.editor.util.BitmapLoader;

// IndexCallback for silence frame
class SilenceFrameResultCallback implements IndexCallback {
    final SilenceFrameSaveRunnable args;

    SilenceFrameResultCallback(SilenceFrameSaveRunnable silenceFrameSaveRunnable) {
        this.args = silenceFrameSaveRunnable;
    }

    public void onIndexChange(int index) {
        String path;
        // One timestamp serves as both the file name suffix and lastModified, so the file and the
        // bean agree.
        long currentTimeMillis = System.currentTimeMillis();
        path = LightVideoHelper.SILENCE_FRAME_DIR + "silence" + currentTimeMillis + ".png";
        BitmapLoader.saveBitmap(args.bitmap, path);
        CourseLogger.log("wjw02", "190617s-Fragment_Edit-videoSilenceFrame-reToVideoSilenceFrame-path->" + path);
        MediaBean mediaBean = new MediaBean();
        mediaBean.type = MediaBean.TYPE_IMAGE;
        mediaBean.path = path;
        mediaBean.thumbPath = path;
        // Size is the byte length of the raw pixel buffer taken from the thumbnail, not the size
        // of the PNG file.
        mediaBean.size = args.length;
        mediaBean.lastModified = currentTimeMillis;
        mediaBean.width = args.width;
        mediaBean.height = args.height;
        // The index comes from splitAtSilence, and the clip being replaced is the one whose frame
        // was captured.
        args.parent.owner.editFragment.timelineController.replaceClip(args.parent.data, mediaBean, index);
        LoadingHelper.getInstance().hide();
    }
}

/*
 * Receives a captured video frame from the native thumbnail engine and turns it into an ARGB_8888
 * bitmap. It then hands the bitmap to handler2 to start replacing the clip with a still image. The
 * chain continues from this callback to SilenceFrameSaveRunnable and then to
 * SilenceFrameResultCallback. Along the way the bitmap is split at the clip index and saved, and
 * the clip is replaced.
 */
package com.media.editor.fragment;

import android.graphics.Bitmap;

import com.media.editor.Course.CourseLogger;
import com.media.editor.R;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.qihoo.qme_glue.ScreenCallback;
import com.qihoo.qme_glue.ThumbData;

import java.nio.ByteBuffer;

/**
 * 封装了保存静帧及设置静帧至视频的操作
 */
class VideoFrameCallback implements ScreenCallback {
    final FragmentEditPopListener owner;
    final MediaData data;

    VideoFrameCallback(FragmentEditPopListener editPopAdapter, MediaData clip) {
        this.owner = editPopAdapter;
        this.data = clip;
    }

    public void onScreenCallBack(long thumbHandle, int index) {
        CourseLogger.log("wjw02", "190617s-Fragment_Edit-videoSilenceFrame-getBmpFromVideo-01->");
        // The ThumbData wraps the native handle and must be released with Uninit on every path.
        final ThumbData thumbData = new ThumbData(thumbHandle);
        byte[] image = thumbData.getImage();
        int height = thumbData.getHeight();
        final int width = thumbData.getWidth();
        // The raw buffer length is kept as the new image's size.
        final long length = (long) image.length;
        CourseLogger.log("wjw02", "190617s-Fragment_Edit-videoSilenceFrame-getBmpFromVideo-width->" + width + "-height->" + height);
        // A zero dimension means the capture failed. The user is told to retry, the loading
        // indicator is hidden, the data is released, and the method stops.
        if (height == 0 || width == 0) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.get_video_pic_fail_retry));
            LoadingHelper.getInstance().hide();
            thumbData.Uninit();
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(thumbData.getWidth(), thumbData.getHeight(), Bitmap.Config.ARGB_8888);
        // copyPixelsFromBuffer needs at least width*height*4 bytes. For example, a 1280x720 frame
        // needs 3,686,400 bytes.
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(image));
        thumbData.Uninit();
        CourseLogger.log("wjw02", "190617s-Fragment_Edit-videoSilenceFrame-getBmpFromVideo-89->");
        // Posting moves the split and save work off this callback and onto handler2.
        this.owner.editFragment.handler2.post(new SilenceFrameSaveRunnable(this, bitmap, length, width, height));
    }
}

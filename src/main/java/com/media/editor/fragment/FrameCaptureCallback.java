/*
 * Receives a captured video frame from the native screen callback and copies it into an ARGB_8888
 * bitmap. It then posts SilenceFrameTask to the edit fragment's handler with the bitmap, the raw
 * byte count and the frame size. A frame with zero width or height instead releases the native
 * thumb, shows a retry toast and hides the loading dialog.
 */
package com.media.editor.fragment;

import android.graphics.Bitmap;

import com.media.editor.R;
import com.media.editor.Course.CourseLogger;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.qihoo.qme_glue.ScreenCallback;
import com.qihoo.qme_glue.ThumbData;

import java.nio.ByteBuffer;

class FrameCaptureCallback implements ScreenCallback {
    final EditFragment fragment;
    final MediaData mediaData;

    FrameCaptureCallback(EditFragment fragment, MediaData mediaData) {
        this.fragment = fragment;
        this.mediaData = mediaData;
    }

    @Override
    public void onScreenCallBack(long thumbHandle, int i) {
        CourseLogger.log("trace02","190617s-Fragment_Edit-videoSilenceFrame-getBmpFromVideo-01->");
        // Creates a ThumbData Instance
        final ThumbData thumb = new ThumbData(thumbHandle);
        // Gets data of video frame
        byte[] mbyte = thumb.getImage();
        final int mheight = thumb.getHeight();
        final int mwidth = thumb.getWidth();
        // This is the length of the raw pixel array; it later becomes the image clip's size.
        final long size = mbyte.length;
        CourseLogger.log("trace02","190617s-Fragment_Edit-videoSilenceFrame-getBmpFromVideo-width->"+mwidth+"-height->"+mheight);
        if (mheight != 0 && mwidth != 0) {
            // ARGB_8888 uses 4 bytes per pixel, and copyPixelsFromBuffer throws if the buffer is
            // shorter than width × height × 4. For example, a 1280×720 frame needs 3,686,400
            // bytes.
            final Bitmap bmbitmap = Bitmap.createBitmap(thumb.getWidth(), thumb.getHeight(),
                    Bitmap.Config.ARGB_8888);
            try {
                bmbitmap.copyPixelsFromBuffer(ByteBuffer.wrap(mbyte));
            } finally {
                // The native thumb is released once its pixels are copied, or if the copy fails.
                thumb.Uninit();
            }
            CourseLogger.log("trace02","190617s-Fragment_Edit-videoSilenceFrame-getBmpFromVideo-89->");
            // Timeline work continues on the fragment's handler, and the return skips the failure
            // path below.
            fragment.handler.post(new SilenceFrameTask(this, bmbitmap, size, mwidth, mheight));
            return;
        }
        thumb.Uninit();
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.get_video_pic_fail_retry));
        LoadingHelper.getInstance().hide();
    }
}

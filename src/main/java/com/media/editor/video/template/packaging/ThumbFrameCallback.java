/*
 * Turns a decoded video frame into the project thumbnail. The frame is scaled and composed onto an
 * opaque black canvas sized to the project resolution, then written to the target file as a JPEG
 * at quality 100.
 */
package com.media.editor.video.template.packaging;

import android.graphics.Bitmap;

import com.media.editor.util.BitmapLoader;
import com.media.editor.video.VideoSettingController;
import com.qihoo.ffmpegcmd.ClipsTimeData;
import com.qihoo.ffmpegcmd.QhException;
import com.qihoo.ffmpegcmd.QhFrameCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

class ThumbFrameCallback implements QhFrameCallback{

    File file;

    ThumbFrameCallback(File file) {
        this.file = file;
    }

    @Override
    public void onFrameAvailable(Bitmap bitmap, ClipsTimeData clipsTimeData) {
        try {
            Bitmap bmp = Bitmap.createBitmap(VideoSettingController.getInstance().getResolutionWidth(),
                    VideoSettingController.getInstance().getResolutionHeight(), Bitmap.Config.ARGB_8888);
            // Opaque black fills any area the scaled frame leaves uncovered.
            bmp.eraseColor(0xff000000);
            double scaleRatio = BitmapLoader.getScaleRatio(bmp, bitmap);
            bitmap = BitmapLoader.scaleBitmap(bitmap,(float) (1.0 / scaleRatio));
            bitmap = BitmapLoader.composeBitmap(bmp,bitmap);
            // The stream is closed even if compress fails; failures are only printed, so the file
            // may be missing or partial.
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG,100,bos);
                bos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors produce no thumbnail file and are not reported.
     */
    @Override
    public void onError(QhException e) {

    }
}

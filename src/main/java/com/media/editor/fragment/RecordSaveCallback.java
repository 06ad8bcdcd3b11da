/*
 * Receives progress from the pipeline that encodes a segment. On completion it gives the output an
 * .mp4 name, adds it to the device media store with the encoded size and the record's duration,
 * and shows a saved toast. On failure it shows a failure toast.
 */
package com.media.editor.fragment;

import android.util.Log;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.record.RecordItem;
import com.media.editor.util.FileUtil2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.qihoo.recorder.session.ProgressListener;

import common.logger.Logger2;

import java.io.File;

class RecordSaveCallback implements ProgressListener {

    final SeparatePreviewFragment fragment;
    final RecordItem record;

    RecordSaveCallback(SeparatePreviewFragment fragment, RecordItem record) {
        this.fragment = fragment;
        this.record = record;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int progress) {
        Log.d("aaaaaaa", "onProgress " + progress);
    }

    @Override
    public void onCompleted(boolean success, int width, int height) {


        // The outputPath built in encodeRecording has no extension, so the file is renamed to
        // outputPath + ".mp4" before it is registered; for example ".../QV_RECORD123" becomes
        // ".../QV_RECORD123.mp4".
        File file = new File(record.outputPath);
        String renameName = record.outputPath + ".mp4";
        File renameFile = new File(renameName);

        file.renameTo(renameFile);

        // A media store failure is only logged, so the saved toast still shows.
        try {
            FileUtil2.insertVideoToMediaStore(MediaApplication.getInstance(), renameName, System.currentTimeMillis(), width, height, record.duration);
        } catch (Exception e) {
            Logger2.e("Dana", "exception:" + e);
        }
        ToastUtils.showLongToast(ResourceUtil.getString(R.string.save_local));
    }

    @Override
    public void onFailed() {
        ToastUtils.showLongToast(ResourceUtil.getString(R.string.save_fail));
    }

}

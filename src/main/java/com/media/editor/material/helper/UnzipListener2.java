/*
 * Reports the unzipping of a downloaded typeface archive to the UI. Each callback is dropped with
 * a log once the host activity is gone, and otherwise posts a runnable to the UI thread. Progress
 * sets the unzipping text. Success sets the complete text, hides the label, and passes the zip
 * path, file list and target folder to the TypefaceDownloadListener. Failure sets the fail text
 * and hides the label. The label and callback may be null, and the runnables check them.
 */
package com.media.editor.material.helper;

import android.widget.TextView;

import com.media.editor.material.callback.TypefaceDownloadListener;
import com.media.editor.util.ZipUtil;

import java.util.ArrayList;

class UnzipListener2 implements ZipUtil.UnZipCallback {
    final String unzipDir;
    final TypefaceHelper helper;
    final TextView label;
    final TypefaceDownloadListener callback;
    final String zipPath;

    UnzipListener2(TypefaceHelper typefaceHelper, TextView textView, final TypefaceDownloadListener callback, String zipPath, String unzipDir) {
        helper = typefaceHelper;
        label = textView;
        this.callback = callback;
        this.zipPath = zipPath;
        this.unzipDir = unzipDir;
    }

    @Override
    public void onUnZipProgress(long current, long total) {
        if (helper.getHostActivity() == null) {
            common.logger.Logger2.e(SubtitleHelper.class.getName(), " onUnZipProgress getActivity() is null");
            return;
        }
        // The progress values are not shown; the same text is posted on every call.
        helper.getHostActivity().runOnUiThread(new SetUnzippingTextRunnable(this));
    }

    @Override
    public void onUnZipSuccess(ArrayList<String> srcFileList) {
        if (helper.getHostActivity() == null) {
            common.logger.Logger2.e(SubtitleHelper.class.getName(), " onUnZipSuccess getActivity() is null");
            return;
        }
        helper.getHostActivity().runOnUiThread(new ZipCompleteRunnable2(this, srcFileList));
    }

    @Override
    public void onUnZipFail(String errorMsg) {
        if (helper.getHostActivity() == null) {
            common.logger.Logger2.e(SubtitleHelper.class.getName(), " onUnZipFail getActivity() is null");
            return;
        }
        helper.getHostActivity().runOnUiThread(new ZipFailRunnable2(this));
    }
}

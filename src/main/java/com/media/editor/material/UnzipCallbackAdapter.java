/*
 * Receives ZipUtil's unzip results and moves each one onto the host activity's UI thread. Success,
 * failure and progress are each wrapped in their own runnable, and those runnables read
 * statusView, callback and zipPath from this adapter. When the host activity is gone, the event is
 * logged and dropped, so the callback never hears of it.
 */
package com.media.editor.material;

import android.widget.TextView;

import com.media.editor.material.helper.SubtitleHelper;
import com.media.editor.util.ZipUtil;
import common.logger.Logger2;

import java.util.ArrayList;

class UnzipCallbackAdapter implements ZipUtil.UnZipCallback {
    final MaterialBaseHelper owner;
    final TextView statusView;
    final MaterialBaseHelper.UnzipCallback callback;
    /**
     * Holds the destination folder that MaterialBaseHelper passes in, and this path is what
     * onSuccess reports, not the archive's location.
     */
    final String zipPath;

    UnzipCallbackAdapter(MaterialBaseHelper owner, TextView statusView, MaterialBaseHelper.UnzipCallback callback, String zipFile) {
        this.owner = owner;
        this.statusView = statusView;
        this.callback = callback;
        this.zipPath = zipFile;
    }

    @Override
    public void onSuccess(ArrayList<String> fileList) {
        if (owner.getHostActivity() == null) {
            Logger2.e(SubtitleHelper.class.getName(), " onUnZipSuccess getActivity() is null");
            return;
        }

        owner.getHostActivity().runOnUiThread(new UnzipSuccessRunnable(this, fileList));
    }

    @Override
    public void onFail(String message) {
        if (owner.getHostActivity() == null) {
            Logger2.e(SubtitleHelper.class.getName(), " onUnZipFail getActivity() is null");
            return;
        }

        owner.getHostActivity().runOnUiThread(new UnzipFailRunnable(this, message));
    }

    @Override
    public void onProgress(long current, long total) {
        if (owner.getHostActivity() == null) {
            Logger2.e(SubtitleHelper.class.getName(), " onUnZipProgress getActivity() is null");
            return;
        }
        // The current and total counts are not carried on to the UI thread.
        owner.getHostActivity().runOnUiThread(new UnzipProgressRunnable(this));
    }
}

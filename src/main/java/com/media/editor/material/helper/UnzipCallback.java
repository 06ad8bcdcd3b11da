/*
 * Receives unzip events from ZipUtil and forwards each to the host activity's UI thread as a
 * runnable that updates textView and, on success, notifies downloadCallback. When the host has no
 * activity, the event is only logged, so neither the view nor the callback hears of it.
 */
package com.media.editor.material.helper;

import android.widget.TextView;

import com.media.editor.material.callback.DownloadCallback;
import com.media.editor.util.ZipUtil;

import java.io.File;
import java.util.ArrayList;

import common.logger.Logger2;

class UnzipCallback implements ZipUtil.UnZipCallback {
    final SubtitleHelper host;
    final TextView textView;
    final DownloadCallback downloadCallback;
    final String unzipPath;

    UnzipCallback(SubtitleHelper host, TextView textView, DownloadCallback downloadCallback, String unzipPath) {
        this.host = host;
        this.textView = textView;
        this.downloadCallback = downloadCallback;
        this.unzipPath = unzipPath;
    }

    @Override
    public void onUnZipProgress(long totalSize, long readSize) {
        if (this.host.getHostActivity() != null) {
            this.host.getHostActivity().runOnUiThread(new UnzipProgressRunnable(this));
        } else {
            Logger2.e(SubtitleHelper.class.getName(), " onUnZipProgress getActivity() is null");
        }
    }

    @Override
    public void onUnZipSuccess(ArrayList<String> unzipFilePathList) {
        if (this.host.getHostActivity() != null) {
            try {
                if (unzipFilePathList != null && unzipFilePathList.size() > 0) {
                    String rootFile = unzipFilePathList.get(0);
                    String parentPath = new File(rootFile).getParentFile().getAbsolutePath();
                    File indexFile = new File(parentPath, "show_index.json");
                    long fileSize = indexFile.length();
                    // File.length returns 0 for a missing file, so this holds exactly when
                    // show_index.json is absent; the index is then written from the unzipped
                    // paths.
                    if (!indexFile.exists() && fileSize == 0) {
                        SubtitleHelper.writeIndexFile(unzipFilePathList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.host.getHostActivity().runOnUiThread(new ZipCompleteRunnable(this));
        } else {
            Logger2.e(SubtitleHelper.class.getName(), " onUnZipSuccess getActivity() is null");
        }
    }

    @Override
    public void onUnZipFail(String source) {
        if (this.host.getHostActivity() != null) {
            this.host.getHostActivity().runOnUiThread(new ZipFailRunnable(this));
        } else {
            Logger2.e(SubtitleHelper.class.getName(), " onUnZipFail getActivity() is null");
        }
    }
}

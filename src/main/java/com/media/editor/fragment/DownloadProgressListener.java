/*
 * Receives download callbacks for the screen info fragment. Completion is handed to the UI thread
 * as a DownloadCompletedTask, and failure shows a network toast and closes the download dialog.
 * The pause, pending, warn and dialog callbacks do nothing.
 */
package com.media.editor.fragment;

import com.engine.logger.EngineLogger;
import com.media.editor.R;
import com.media.editor.helper.FileDownloader;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class DownloadProgressListener implements FileDownloader.DownloadCallback {

    final ScreenInfoFragment fragment;

    DownloadProgressListener(ScreenInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void paused(long completeSize, long totalSize) {

    }

    @Override
    public void progress(final long completeSize, final long totalSize, final int progress) {
        // Progress values are not used; this only logs when the fragment is detached.
        if (fragment.getContext() == null) {
            EngineLogger.e(ScreenInfoFragment.class.getName(), " downloadFile onProgress context is null");
        }
    }

    @Override
    public void pending(long completeSize, long totalSize) {

    }

    @Override
    public void completed() {
        // A null context means the fragment is detached, so getActivity() cannot be used to reach
        // the UI thread and the completion is dropped.
        if (fragment.getContext() == null) {
            EngineLogger.e(ScreenInfoFragment.class.getName(), " downloadFile onProgress context is null");
            return;
        }
        fragment.getActivity().runOnUiThread(new DownloadCompletedTask(this));
    }

    @Override
    public void error(Throwable e) {
        ToastUtils.showLongToast(ResourceUtil.getString(R.string.download_error_check_net));
        // The dialog may be absent or already closed, so it is dismissed only while it is showing.
        if (fragment.downloadDialog != null && fragment.downloadDialog.isShowing()) {
            fragment.downloadDialog.dismiss();
        }
    }

    @Override
    public void warn() {

    }

    @Override
    public void dialogCancel() {

    }

    @Override
    public void dialogSure() {

    }
}

/*
 * Passes FileDownloader callbacks for one grid cell to the UI. Each callback that changes the
 * screen posts a Runnable to the activity's UI thread, but only while the fragment still has its
 * context and activity; otherwise it logs the event and drops the update. Changes to the bean's
 * status happen before that check, so they are kept even after the fragment detaches.
 */
package com.media.editor.material.fragment;

import android.widget.ImageView;

import com.media.editor.helper.FileDownloader;
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.view.ProgressWheel;

import common.logger.Logger2;

/**
 * 下载进度监听实现
 */
class DownloadProgressListener implements FileDownloader.DownloadCallback {
    /**
     * The cell views and bean are fixed for each download, so every task touches only the cell
     * that started it.
     */
    final DecorationMaterialFragment fragment;
    final ProgressWheel progressWheel;
    final DecorationBean.ListBean bean;
    final ImageView iconView;
    final String filePath;

    DownloadProgressListener(DecorationMaterialFragment fragment, ProgressWheel progressWheel, 
                            DecorationBean.ListBean bean, ImageView iconView, String filePath) {
        this.fragment = fragment;
        this.progressWheel = progressWheel;
        this.bean = bean;
        this.iconView = iconView;
        this.filePath = filePath;
    }

    @Override
    public void progress(long elapsed, long total, int percent) {
        if (fragment.context != null && fragment.getActivity() != null) {
            // The percent is forwarded unchanged; UpdateProgressTask converts it for the wheel.
            fragment.getActivity().runOnUiThread(new UpdateProgressTask(this, percent));
        } else {
            Logger2.error("FragmentDecorationMaterial", " downloadFile onProgress context is null");
        }
    }

    @Override
    public void paused(long elapsed, long total) {
        if (fragment.context != null && fragment.getActivity() != null) {
            // A pause is handled as a reset: the status goes back to NONE, so the next tap starts
            // a new download.
            fragment.getActivity().runOnUiThread(new ResetDownloadTask(this));
        } else {
            Logger2.error("FragmentDecorationMaterial", " downloadFile onProgress context is null");
        }
    }

    @Override
    public void pending(long elapsed, long total) {
        // 不处理
    }

    @Override
    public void completed() {
        bean.setDownloadStatus(DownloadStatus.LOADED);
        // Storing the path lets later taps go straight to applyMaterial.
        bean.setFilePath(filePath);
        if (fragment.context != null && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new DownloadCompleteTask(this));
        } else {
            Logger2.error("FragmentDecorationMaterial", " downloadFile onProgress context is null");
        }
    }

    @Override
    public void error(Throwable e) {
        // Resetting to NONE lets a later tap try the download again.
        bean.setDownloadStatus(DownloadStatus.NONE);
        if (fragment.context != null && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new DownloadErrorTask(this));
        } else {
            Logger2.error("FragmentDecorationMaterial", " downloadFile onProgress context is null");
        }
    }

    @Override
    public void warn() {
        // 不处理
    }

    @Override
    public void dialogCancel() {
        // Cancelling the dialog returns the item to NONE so it can be tapped again.
        bean.setDownloadStatus(DownloadStatus.NONE);
        if (fragment.context != null && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new DownloadCancelTask(this));
        } else {
            Logger2.error("FragmentDecorationMaterial", " downloadFile onProgress context is null");
        }
    }

    @Override
    public void dialogSure() {
        // Stored on the fragment so that its later downloads pass false for the confirmation flag.
        fragment.mobileConfirmed = true;
    }
}

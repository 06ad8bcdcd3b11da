/*
 * Relays FileDownloader events for one light-effect item to its list row. The bean's download
 * status is changed on the calling thread. Each view change is wrapped in a small Runnable from
 * this package and posted to the owner's activity UI thread. Every post needs both the owner's
 * context and its activity. When either is missing, the event only logs an error. Status changes
 * made before that check in completed, error and dialogCancel still stand.
 */
package com.media.editor.material.fragment;

import android.widget.ImageView;

import com.media.editor.helper.FileDownloader;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.LightEffectBean;
import com.media.editor.view.ProgressWheel;

import common.logger.Logger2;

class DownloadCallback implements FileDownloader.Listener {
    final LightEffectFragment owner;

    final ProgressWheel progressView;
    final LightEffectBean.ListBean bean;
    final ImageView downloadIcon;
    final ImageView vipIcon;
    /**
     * Local file path that is written to the bean on completion and passed to applyEffect.
     */
    final String filePath;

    DownloadCallback(LightEffectFragment lightEffectFragment, ProgressWheel progressView, LightEffectBean.ListBean bean, ImageView downloadIcon, ImageView vipIcon, String file) {
        owner = lightEffectFragment;
        this.progressView = progressView;
        this.bean = bean;
        this.downloadIcon = downloadIcon;
        this.vipIcon = vipIcon;
        this.filePath = file;
    }

    @Override
    public void pending(long loaded, long total) {
    }

    @Override
    public void paused(long loaded, long total) {
        if (owner.context != null && owner.getActivity() != null) {
            // Paused sets the status to NONE inside the posted task, so a detached owner leaves
            // the bean's status unchanged.
            owner.getActivity().runOnUiThread(new ShowIdleStateTask(this));
        } else {
            Logger2.error(owner.logTag, " downloadFile onProgress context is null");
        }
    }

    @Override
    public void progress(long loaded, long total, int progress) {
        if (owner.context != null && owner.getActivity() != null) {
            // progress is a percentage; ProgressUpdateTask turns it into an angle for the wheel.
            owner.getActivity().runOnUiThread(new ProgressUpdateTask(this, progress));
        } else {
            Logger2.error(owner.logTag, " downloadFile onProgress context is null");
        }

    }

    @Override
    public void completed() {
        // Status and path are set before the context check, so the bean counts as loaded even when
        // the UI update is dropped.
        bean.setDownloadStatus(DownloadStatus.LOADED);
        bean.setFilePath(filePath);
        if (owner.context != null && owner.getActivity() != null) {
            owner.getActivity().runOnUiThread(new OnDownloadCompleteTask(this));
        } else {
            Logger2.error(owner.logTag, " downloadFile onProgress context is null");
        }

    }

    @Override
    public void error(Throwable e) {
        // Failure puts the bean back to NONE before any view is touched.
        bean.setDownloadStatus(DownloadStatus.NONE);
        if (owner.context != null && owner.getActivity() != null) {
            owner.getActivity().runOnUiThread(new OnDownloadErrorTask(this));
        } else {
            Logger2.error(owner.logTag, " downloadFile onProgress context is null");
        }

    }

    @Override
    public void warn() {

    }

    @Override
    public void dialogCancel() {
        bean.setDownloadStatus(DownloadStatus.NONE);
        if (owner.context != null && owner.getActivity() != null) {
            owner.getActivity().runOnUiThread(new OnDownloadCancelTask(this));
        } else {
            Logger2.error(owner.logTag, " downloadFile onProgress context is null");
        }
    }

    @Override
    public void dialogSure() {
        // Confirming the mobile-data dialog only sets the owner's mobileDenied flag and changes no
        // view.
        owner.mobileDenied = true;
    }
}

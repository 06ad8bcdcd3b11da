/*
 * Receives one material's FileDownloader events and keeps the bean's status and its grid row in
 * step. Progress and completion are posted to the UI thread through DownloadProgressTask and
 * DownloadCompleteTask2, and both are dropped while the fragment has no context. Pause, error and
 * dialog cancel reset the bean to NONE and swap the progress view back for the download button, so
 * the item can be tapped again.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.fragment.PackagingTitleFragment;
import com.media.editor.helper.FileDownloader;
import com.media.editor.material.adpter.MaterialAdapter2;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.PIPMaterialBean;

import common.logger.Logger2;

class PipDownloadCallback implements FileDownloader.DownloadCallback {

    final PipMaterialFragment2 fragment;
    final MaterialAdapter2.MaterialViewHolder holder;
    final FileDownloader downloader;
    final PIPMaterialBean bean;
    final String path;

    PipDownloadCallback(PipMaterialFragment2 fragment, MaterialAdapter2.MaterialViewHolder holder, FileDownloader downloader, PIPMaterialBean m, String filePath) {
        this.fragment = fragment;
        this.holder = holder;
        this.downloader = downloader;
        this.bean = m;
        this.path = filePath;
    }

    @Override
    public void progress(long totalLength, long loadedLength, int percent) {
        //down loading
        if (fragment.context == null) {
            Logger2.error(PackagingTitleFragment.class.getName(), " downloadFile onProgress" + " context is null");
            return;
        }
        // context is set in onAttach and cleared in onDetach, so a detached page gets no progress
        // updates and getActivity is not reached.
        fragment.getActivity().runOnUiThread(new DownloadProgressTask(this, percent));
    }

    @Override
    public void paused(long totalLength, long curLength) {
        bean.setDownloadStatus(DownloadStatus.NONE);
        holder.downloadButton.setVisibility(View.VISIBLE);
        holder.progressView.setVisibility(View.GONE);
    }

    @Override
    public void completed() {
        //download fined
        bean.setDownloadStatus(DownloadStatus.LOADED);
        if (fragment.context == null) {
            Logger2.error(PackagingTitleFragment.class.getName(), " downloadFile onProgress" + " context is null");
            return;
        }
        fragment.getActivity().runOnUiThread(new DownloadCompleteTask2(this));

    }

    @Override
    public void pending(long totalLength, long progressLength) {
    }

    @Override
    public void error(Throwable e) {
        bean.setDownloadStatus(DownloadStatus.NONE);
        holder.downloadButton.setVisibility(View.VISIBLE);
        holder.progressView.setVisibility(View.GONE);
    }

    @Override public void warn() {
    }

    @Override
    public void dialogCancel() {
        bean.setDownloadStatus(DownloadStatus.NONE);
        holder.progressView.setVisibility(View.GONE);
        holder.downloadButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void dialogSure() {
        // Sets the shared flag that startDownload reads; later downloads pass its negation to
        // FileDownloader.download.
        PipMaterialFragment.active = true;
    }
}

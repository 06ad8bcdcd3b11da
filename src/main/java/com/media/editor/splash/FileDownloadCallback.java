/*
 * Adapts the download library's listener to FileDownloadHelper.DownloadListener2: each library
 * event is passed on with the same byte counts, and every forward is skipped when the caller gave
 * no listener. Only the error path does more, clearing the task's stored data and showing a
 * network toast when the device is offline before reporting.
 */
package com.media.editor.splash;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.media.editor.helper.ToastHelper;
import com.media.editor.util.NetworkUtil;

import common.logger.Logger2;

class FileDownloadCallback extends FileDownloadLargeFileListener {

	final FileDownloadHelper.DownloadListener2 listener;
	final Context context;
	final String path;
	final FileDownloadHelper owner;

	FileDownloadCallback(FileDownloadHelper _owner, FileDownloadHelper.DownloadListener2 _listener, String _path, Context _context) {
		owner = _owner;
		listener = _listener;
		path = _path;
		context = _context;
	}

	@Override
	protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
		Logger2.log("FileDownloadHelper", "pending");
		if (listener != null) {
			listener.onPending(soFarBytes, totalBytes);
		}
	}

	@Override
	protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
		// Percentage comes from integer division on longs before the cast; for example 512 of 2048
		// bytes gives 51200 / 2048 = 25.
		int progress = (int) (soFarBytes * 100 / totalBytes);
		if (listener != null) {
			listener.onProgress(soFarBytes, totalBytes, progress);
		}
	}

	@Override
	protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
		Logger2.log("FileDownloadHelper", "paused");
		if (listener != null) {
			listener.onPaused(soFarBytes, totalBytes);
		}
	}

	@Override
	protected void completed(BaseDownloadTask task) {
		Logger2.log("FileDownloadHelper", "completed");
		if (listener != null) {
			listener.onCompleted();
		}
	}

	@Override
	protected void error(BaseDownloadTask task, Throwable e) {
		Logger2.log("FileDownloadHelper", "error");
		// Clears the library's stored state for this task id and target path before the listener
		// hears of the error.
		FileDownloader.getImpl().clear(task.getId(), path);
		// The toast appears only when no network is available; other errors reach only the
		// listener.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastHelper.showNetDisconnectToast(context);
		}
		if (listener != null) {
			listener.onError(e);
		}
	}

	@Override
	protected void warn(BaseDownloadTask task) {
		Logger2.log("FileDownloadHelper", "warn");
		if (listener != null) {
			listener.onWarn();
		}
	}
}

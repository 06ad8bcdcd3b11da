/*
 * Tracks one classify zip download and drives its UI. Progress goes to the wheel, and a
 * non-positive total or an error puts the page layout into its error state. The end of the
 * download marks the bean LOADED and unpacks the zip through SubtitleHelper.downloadFile. Every
 * view change is posted with runOnUiThread on the helper's host activity, so the listener needs
 * that activity; without it, calls are logged and dropped.
 */
package com.media.editor.material.helper;

import android.widget.TextView;

import com.media.editor.commonui.PageStateLayout;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.SubtitleClassifyBean;
import com.media.editor.material.callback.DownloadCallback;
import com.media.editor.util.FileUtil;
import com.media.editor.view.ProgressWheel;
import common.logger.Logger2;

class DownloadProgressListener3 implements MaterialBaseHelper.DownloadCallback {
    final SubtitleHelper owner;
    final ProgressWheel wheel;
    final PageStateLayout mesLayout;
    final SubtitleClassifyBean bean;
    final TextView mTxtTip;
    final DownloadCallback callback;

    DownloadProgressListener3(SubtitleHelper owner, ProgressWheel wheel, PageStateLayout mesLayout,
                              SubtitleClassifyBean bean, TextView mTxtTip, DownloadCallback callback) {
        this.owner = owner;
        this.wheel = wheel;
        this.mesLayout = mesLayout;
        this.bean = bean;
        this.mTxtTip = mTxtTip;
        this.callback = callback;
    }

    @Override
    public void onProgress(long start, long total, boolean isEnd) {
        if (owner.getHostActivity() == null) {
            Logger2.error(SubtitleHelper.class.getName(), " onProgress getActivity() is null");
            return;
        }
        // A non-positive total means nothing usable was received, so the wheel is hidden and the
        // layout shows its error state while the bean status stays unchanged. Returning here also
        // keeps UpdateProgressRunnable from dividing by zero.
        if (total <= 0L) {
            if (wheel != null) {
                owner.getHostActivity().runOnUiThread(new HideWheelRunnable(this));
            }
            if (mesLayout != null) {
                owner.getHostActivity().runOnUiThread(new ResetLayoutRunnable(this));
            }
            return;
        }
        if (isEnd) {
            // The bean is marked LOADED before unpacking. downloadFile then gets dir plus the
            // zip's file name, the same name downloadClassify saved it under, and unpacks it into
            // dir.
            bean.setDownloadStatus(DownloadStatus.LOADED);
            if (wheel != null) {
                owner.getHostActivity().runOnUiThread(new HideWheelOnLoadedRunnable(this));
            }
            owner.downloadFile(owner.dir + FileUtil.getFileName(bean.getFile()), owner.dir, mTxtTip, callback);
        } else {
            if (wheel != null) {
                owner.getHostActivity().runOnUiThread(new UpdateProgressRunnable(this, start, total));
            }
        }
    }

    @Override
    public void onError(String errorMsg) {
        if (owner.getHostActivity() == null) {
            Logger2.error(SubtitleHelper.class.getName(), " onProgress onFailure getActivity() is null");
            return;
        }
        owner.getHostActivity().runOnUiThread(new ShowErrorRunnable(this));
    }
}

/*
 * Receives download progress for one PIP material item and shows it on that item's row. Each
 * partial update writes a percentage into the row holder's progress view. The final call marks the
 * bean LOADED and posts a NotifyAdapterRunnable to the host activity's UI thread, which hides the
 * progress view and refreshes the adapter. Errors are ignored.
 */
package com.media.editor.material.helper;

import android.content.Context;

import com.media.editor.fragment.PackagingTitleFragment;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.adpter.MaterialAdapter2;
import com.media.editor.material.adpter.MaterialAdapter2.MaterialViewHolder;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.PIPMaterialBean;

import common.logger.Logger2;

class DownloadProgressListener implements MaterialBaseHelper.DownloadCallback {
    final PIPMaterialListHelper helper;
    final PIPMaterialBean bean;
    final Context context;
    final MaterialViewHolder holder;
    final MaterialAdapter2 adapter;

    DownloadProgressListener(PIPMaterialListHelper helper, PIPMaterialBean bean, Context context, MaterialViewHolder holder, MaterialAdapter2 adapter) {
        this.helper = helper;
        this.bean = bean;
        this.context = context;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onError(String errorMsg) {
    }

    @Override
    public void onProgress(long length, long totalLength, boolean isFinish) {
        if (isFinish) {
            this.bean.setDownloadStatus(DownloadStatus.LOADED);
            // The bean is already marked LOADED before this check, so a null context only skips
            // the UI refresh.
            if (this.context == null) {
                Logger2.e(PackagingTitleFragment.class.getName(), " downloadFile onProgress context is null");
                return;
            }
            this.helper.getHostActivity().runOnUiThread(new NotifyAdapterRunnable(this));
            return;
        }
        // Turns bytes into a whole percent, e.g. 512 of 2048 gives (100 * 512) / 2048 = 25.
        int i = (int) ((100 * length) / totalLength);
        // Scales the percent to a 0 to 360 range for the progress view: 25 becomes 90 and 100
        // becomes 360.
        this.holder.progressView.setProgress((int) (((double) i) * 3.6d));
        this.holder.progressView.setText(i + "%");
    }
}

/*
 * Applies one upload progress report on the UI thread, queued by onUploadProgress; reports are
 * dropped once the fragment is no longer alive.
 */
package com.media.editor.helper;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

class UploadProgressRunnable implements Runnable {
    final VideoUploadListener owner;
    final int percent;

    UploadProgressRunnable(VideoUploadListener owner, int percent) {
        this.owner = owner;
        this.percent = percent;
    }

    @Override
    public void run() {
        if (!owner.presenter.isAlive()) {
            return;
        }
        if (owner.presenter.progressBar != null) {
            owner.presenter.progressBar.setProgress(percent);
        }
        // Reaching 100 with jumpToDouyin set switches the status text and shows the global loader,
        // which onEvent or finishUpload later hides; a report of 99 only moves the bar.
        if (percent >= 100 && owner.presenter.jumpToDouyin) {
            // 发布成功，正在跳转抖音
            if (owner.presenter.statusText != null) {
                owner.presenter.statusText.setText(ResourceUtil.getString(R.string.publish_success_turn_to_douyin));
            }

            LoadingHelper.getInstance().showLoading(owner.presenter.fragment.getActivity());
        }
    }
}

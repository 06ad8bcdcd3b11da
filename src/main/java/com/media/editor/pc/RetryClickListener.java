/*
 * Returns a download row to its idle state when retry is tapped: it clears the task's stored state
 * for the path, resets the progress wheel to 0 and hides it, and shows the action icon again.
 */
package com.media.editor.pc;

import android.view.View;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

class RetryClickListener implements View.OnClickListener {
    final PCMsgAdapter adapter;
    final BaseDownloadTask task;
    final String path;
    final PCMsgAdapter.PCMsgViewHolder holder;

    RetryClickListener(PCMsgAdapter adapter, BaseDownloadTask task, String path, PCMsgAdapter.PCMsgViewHolder holder) {
        this.adapter = adapter;
        this.task = task;
        this.path = path;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Clearing by id and path means the next download of this row starts fresh.
        FileDownloader.getImpl().clear(this.task.getId(), this.path);
        this.holder.progressWheel.setVisibility(View.GONE);
        this.holder.progressWheel.setText("0%");
        this.holder.progressWheel.setProgress(0);
        // With the wheel hidden and reset, the action icon is what the user taps to start again.
        this.holder.actionIcon.setVisibility(View.VISIBLE);
    }
}

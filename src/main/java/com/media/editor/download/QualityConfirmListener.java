/*
 * Confirms the quality choice: closes the list dialog and downloads the entry of listBean at the
 * index currently selected in the fragment's adapter.
 */
package com.media.editor.download;

import android.view.View;

class QualityConfirmListener implements View.OnClickListener {

    final QualityChoiceTask task;

    QualityConfirmListener(QualityChoiceTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.callback.fragment.qualityDialog.dismiss();
        task.callback.fragment.startDownload(task.listBean.list.get(task.callback.fragment.qualityAdapter.getSelectedIndex()));
    }
}

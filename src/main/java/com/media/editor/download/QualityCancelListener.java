/*
 * Cancel button of the quality list dialog; closes it and leaves the download unstarted.
 */
package com.media.editor.download;

import android.view.View;

class QualityCancelListener implements View.OnClickListener {

    final QualityChoiceTask task;

    QualityCancelListener(QualityChoiceTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.callback.fragment.qualityDialog.dismiss();
    }
}

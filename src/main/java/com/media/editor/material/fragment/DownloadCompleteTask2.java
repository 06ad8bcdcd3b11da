/*
 * UI-thread step that runs once a material download finishes. It hides the row's progress view and
 * redraws the grid so the LOADED status shows. If a progress listener is set, it also receives the
 * saved file path.
 */
package com.media.editor.material.fragment;

import android.view.View;

import common.logger.Logger2;

class DownloadCompleteTask2 implements Runnable {

    final PipDownloadCallback parent;

    DownloadCompleteTask2(PipDownloadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Logger2.info(PipMaterialFragment2.class.getName(), " completed: ");

        parent.holder.progressView.setVisibility(View.GONE);
        parent.fragment.adapter.notifyDataSetChanged();
        if (parent.fragment.progressListener != null) {
            parent.fragment.progressListener.onFileReady(
                    parent.path);
        }
    }
}

/*
 * Runnable run after a download completes, and the order matters: the fragment releases resources
 * first, then the bean gets its local path before updatePlayState and the row's audio view read
 * it, and loading is dismissed last.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.helper.LoadingHelper;

class DownloadSuccessTask implements Runnable {
    final DownloadProgressListener parent;

    DownloadSuccessTask(DownloadProgressListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.releaseResources();
        parent.bean.setFilePath(parent.path);
        parent.fragment.updatePlayState(parent.bean, true);
        parent.bean.mainViewHolder.audioView.setData(parent.bean);
        LoadingHelper.getInstance().dismiss();
    }
}

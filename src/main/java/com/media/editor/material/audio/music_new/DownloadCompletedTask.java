/*
 * Runs on the fragment's handler after a music download completes. It notifies the fragment,
 * stores the downloaded path on the bean, starts playback and refreshes the row's audio view.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.helper.LoadingHelper;

class DownloadCompletedTask implements Runnable {

    final DownloadListener2 listener;

    DownloadCompletedTask(DownloadListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.onDownloadFinished();
        listener.bean.setFilePath(listener.path);
        listener.fragment.playMusic(listener.bean, true);
        listener.bean.mainViewHolder.audioView.setData(listener.bean);
        // The loading indicator was shown before the download began and is closed here last.
        LoadingHelper.getInstance().dismiss();
    }
}

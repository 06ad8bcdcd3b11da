/*
 * On the UI thread after merging, fills the progress dialog to 100 and closes it, then opens
 * DownloadDisplayFragment for the merged file. Its done action pops the fragment reached through
 * the parent callbacks.
 */
package com.media.editor.download;

import com.media.editor.scan.MediaBean;

class DownloadStartRunnable implements Runnable {
    final MediaBean bean;
    final MergeAudioTask parent;

    DownloadStartRunnable(MergeAudioTask p, MediaBean b) {
        parent = p;
        bean = b;
    }

    @Override
    public void run() {
        if (parent.callback.callback.fragment.downloader != null) {
            parent.callback.callback.fragment.downloader.setProgress(100);
            parent.callback.callback.fragment.downloader.dismiss();
        }
        DownloadDisplayFragment f = new DownloadDisplayFragment()
                .setMediaBean(bean)
                .setOnDoneListener(new ShowPlayerCallback(this));
        parent.callback.callback.fragment.showFragment(f);
    }
}

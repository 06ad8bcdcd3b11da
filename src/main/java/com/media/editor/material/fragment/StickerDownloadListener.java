package com.media.editor.material.fragment;

import com.media.editor.helper.FileDownloader;
import com.media.editor.material.bean.PIPMaterialBean;
import common.ThreadUtils2;

/**
 * Download of one sticker material started from a StickerListFragment page; the result is handed
 * back on the main thread.
 */
class StickerDownloadListener implements FileDownloader.DownloadCallback {
    final StickerListFragment fragment;
    final PIPMaterialBean bean;

    StickerDownloadListener(StickerListFragment fragment, PIPMaterialBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    private void finish(final boolean success) {
        ThreadUtils2.postToMain(new Runnable() {
            @Override
            public void run() {
                fragment.onDownloadFinished(bean, success);
            }
        });
    }

    @Override
    public void pending(long loaded, long total) {
    }

    @Override
    public void paused(long loaded, long total) {
        finish(false);
    }

    @Override
    public void progress(long loaded, long total, int percent) {
    }

    @Override
    public void completed() {
        finish(true);
    }

    @Override
    public void error(Throwable e) {
        finish(false);
    }

    @Override
    public void warn() {
    }

    @Override
    public void dialogCancel() {
        finish(false);
    }

    @Override
    public void dialogSure() {
    }
}

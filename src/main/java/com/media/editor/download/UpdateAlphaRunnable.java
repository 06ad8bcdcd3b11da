/*
 * Dims the download button to 0.3 alpha while the link field is empty and restores full alpha once
 * it has text.
 */
package com.media.editor.download;

/**
 * 更新透明度
 */
class UpdateAlphaRunnable implements Runnable {
    final DownloadVideoFragment parent;

    UpdateAlphaRunnable(DownloadVideoFragment p) {
        parent = p;
    }

    @Override
    public void run() {
        if (parent.linkEditText.getText().toString().isEmpty()) {
            parent.downloadButton.setAlpha(0.3f);
        } else {
            parent.downloadButton.setAlpha(1.0f);
        }
    }
}

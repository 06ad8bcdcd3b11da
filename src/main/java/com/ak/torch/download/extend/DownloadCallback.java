package com.ak.torch.download.extend;

/**
 * Runs once the "download finished" notification has been shown.
 */
interface DownloadCallback {
    void onComplete();
}

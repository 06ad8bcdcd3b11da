/*
 * Runnable posted by the EGL snapshot callback when a capture fails; it forwards the error code
 * and message unchanged to that callback's listener onError.
 */
package com.qihoo.videocloud;

class QHVCPlayer$3$2 implements Runnable {
    final QHVCPlayer$3 snapshotCallback;
    final int errCode;
    final String errMsg;

    QHVCPlayer$3$2(QHVCPlayer$3 snapshotCallback, int errCode, String errMsg) {
        this.snapshotCallback = snapshotCallback;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    @Override
    public void run() {
        snapshotCallback.snapshotListener.onError(errCode, errMsg);
    }
}

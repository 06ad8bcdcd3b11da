/*
 * Adapts upload events to a PublishHelper.ShareCallback: progress, success and error are logged
 * under PublishHelper.STEP_TAG and then forwarded. Block info, messages and block progress are
 * dropped.
 */
package com.media.editor.publish;

import com.media.editor.upload.callback.UploadCallback;

import common.logger.Logger2;

class PublishUploadListener extends UploadCallback {
    private static final String logTag = PublishHelper.STEP_TAG;
    final PublishHelper.ShareCallback callback;

    PublishUploadListener(PublishHelper.ShareCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onBlockInfo(int blockIndex, int blockCount, String uploadId, String blockId, String message) {
        // 未使用
    }

    @Override
    public void onProgress(long arg0, long arg1) {
        // The product is computed in long before the cast, so large byte counts do not overflow
        // int; for example, arg0 2,000,000 and arg1 500,000 give 25. An arg0 of zero makes the
        // long division throw ArithmeticException.
        int percent = (int) (arg1 * 100 / arg0);
        Logger2.info(logTag, "onProgress arg0 " + arg0 + " arg1 " + arg1 + " percent " + percent);
        // The callback may be null; each event is still logged but not forwarded.
        if (callback != null) {
            callback.onUploadProgress(percent);
        }
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onSuccess(String result) {
        Logger2.info(logTag, "onSuccess " + result);
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        Logger2.info(logTag, "errMsg " + errMsg);
        if (callback != null) {
            callback.onError(errCode, errMsg);
        }
    }

    @Override
    public void onBlockProgress(int block, int progress) {
    }
}

package com.qihoo.livecloud.upload;

import com.qihoo.livecloud.upload.utils.UploadError;

/**
 * How an upload goes: bytes sent of the file, blocks done (block uploads), and the end — the
 * server's answer (e.g. the file's etag / CDN url) or the error.
 */
public interface OnUploadListener {
    void onSuccess(String result);

    void onFailed(UploadError error);

    void onBlockProgress(int block, int totalBlocks);

    void onProgress(long completed, long total);
}

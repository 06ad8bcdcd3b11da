package com.media.editor.upload.callback;

/**
 * Progress and result of a video upload to the publishing platforms (VideoTypeLoader). All calls
 * come on the main thread; a page overrides the ones it shows.
 */
public abstract class UploadCallback {

    /** Bytes sent of the whole file. */
    public void onProgress(long sent, long total) {
    }

    /** The file is sent in blocks: block index of blockCount, with the server's ids. */
    public void onBlockInfo(int blockIndex, int blockCount, String uploadId, String blockId, String message) {
    }

    public void onBlockProgress(int block, int progress) {
    }

    /** A message of the server while it processes the upload. */
    public void onMessage(String message) {
    }

    /**
     * The answer for one platform: queryId 0 means the platform refused the video, another id is
     * the id to query the platform's review state with.
     */
    public void onFinishResponse(int code, int queryId, String platform, String url, String desc) {
    }

    public void onSuccess(String result) {
    }

    public void onError(int code, String message) {
    }
}

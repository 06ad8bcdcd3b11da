package com.media.editor.aialbum;

/**
 * AiScanThread 扫描结束（完成、取消或没有模型）时的回调。
 */
public interface AiAlbumService {
    void onScanFinished();
}

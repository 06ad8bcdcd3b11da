package com.media.editor.simpleEdit;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 拼接页的主线程消息：10001 是播放进度（obj 为时间戳）。收到第二帧进度后说明预览已经出画面，
 * 隐藏盖在预览上的封面图（onPreviewStoped / onPreviewPaused 会把计数清零）。
 */
class MultiJointHandler extends Handler {
    static final int MSG_PLAY_PROGRESS = 10001;
    private static final int FRAMES_BEFORE_HIDE_COVER = 2;

    final Fragment_MultiJoint fragment;

    MultiJointHandler(Fragment_MultiJoint fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_PLAY_PROGRESS) {
            fragment.previewFrameCount++;
            if (fragment.previewFrameCount == FRAMES_BEFORE_HIDE_COVER) {
                fragment.hidePreviewCover();
            }
            return;
        }
        super.handleMessage(msg);
    }
}

/*
 * Posted by BatchSetListener.onApply after it has positioned one child view; when run, it pushes
 * that view's state into the sticker at the same index, and the task carrying lastIndex also asks
 * StickerController for a closing update.
 */
package com.media.editor.view;

import android.util.Log;

import com.media.editor.video.StickerController;

/**
 * A task class for applying batch setting for a subtitle view.
 */
class BatchApplyTask implements Runnable {
    final BatchSetListener parent;
    final SubtitleView.BaseChildView childView;
    final int index;

    BatchApplyTask(BatchSetListener batchSetListener, SubtitleView.BaseChildView baseChildView, int idx) {
        parent = batchSetListener;
        childView = baseChildView;
        index = idx;
    }

    @Override
    public void run() {
        parent.subtitleView.updateSticker4(childView);
        parent.subtitleView.syncStickerFromView(index, false, false);
        Log.d("mtest", "批量设置语音字幕的位置 index: " + index);
        // Only the task whose index equals the listener's lastIndex makes the controller call, so
        // with distinct indices the refresh happens once per batch rather than once per child.
        if (index == parent.lastIndex) {
            Log.d("mtest", "批量设置语音字幕的位置 这是最后一个");
            StickerController.getInstance().updateSticker(null, false);
        }
    }
}

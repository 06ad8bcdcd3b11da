/*
 * Bridges ReversePlayHelper events to ReversePlayDialogFragment. Each event becomes a small task
 * posted through ThreadUtils2.runOnMainThread, and that task reads the fragment's package-private
 * fields.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.helper.ReversePlayHelper;
import common.ThreadUtils2;
import common.logger.Logger2;

/**
 * 倒放任务需要执行的回调动作
 * 一共3个回调
 * 正在运行中：只会修改progressBar的进度
 * 倒放成功：倒放成功后将剪辑的内容进行修改
 * 倒放失败（手动取消和运行出错）：撤销倒放操作，不用修改剪辑内容
 */
class ReversePlayCallback implements ReversePlayHelper.ReverseCallback {


    ReversePlayCallback(ReversePlayDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The tasks reach the dialog through this field, as callback.fragment.
     */
    final ReversePlayDialogFragment fragment;

    @Override
    public void onProgress(int progress) {
        // Progress arriving before the views are bound is dropped rather than posted.
        if (fragment.progressText != null && fragment.progressBar != null) {
            ThreadUtils2.runOnMainThread(new ReversePlayProgressTask(this, progress));
        }
    }

    @Override
    public void onFinish(final boolean success) {
        Logger2.log("FragmentDialogReversePlay", "onfinish " + success);
        // Success is posted whether or not a listener exists, because the finish task also
        // rewrites the clip. Failure and cancel are posted only when finishListener is set.
        if (success) {
            ThreadUtils2.runOnMainThread(new ReversePlayFinishTask(this));
        } else {
            if (fragment.finishListener != null) {
                ThreadUtils2.runOnMainThread(new ReversePlayFailTask(this));
            }
        }

    }

    @Override
    public void onCancel() {
        Logger2.log("FragmentDialogReversePlay", "onCancel");
        if (fragment.finishListener != null) {
            // Cancel reports to the listener the same way as a failure, with onFinish(false).
            ThreadUtils2.runOnMainThread(new ReversePlayCancelTask(this));
        }
    }
}

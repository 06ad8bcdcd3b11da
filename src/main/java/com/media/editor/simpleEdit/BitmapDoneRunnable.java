package com.media.editor.simpleEdit;

/**
 * 图片压缩全部完成后（在 helper 的主线程 Handler 上）继续视频的优化确认流程，
 * 参数按 OptimizeThread 收到的顺序原样交给 showConfirmDialog（它也会关掉图片进度框）。
 */
class BitmapDoneRunnable implements Runnable {
    final OptimizeThread optimizeThread;

    BitmapDoneRunnable(OptimizeThread optimizeThread) {
        this.optimizeThread = optimizeThread;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        OptimizeThread t = optimizeThread;
        t.helper.showConfirmDialog(t.autoMode, t.immediateOptimize, t.mp4OptimizeEnabled, t.activity,
                t.pendingList, t.callback, t.imageTasks, t.videoTasks);
    }
}

/*
 * Shows image compression progress on the helper's handler, as the number of images done out of
 * the current task list size.
 */
package com.media.editor.simpleEdit;

class PicProgressRunnable implements Runnable {
    final OptimizeThread optimizeThread;
    final int done;

    PicProgressRunnable(OptimizeThread optimizeThread, int done) {
        this.optimizeThread = optimizeThread;
        this.done = done;
    }

    @Override
    public void run() {
        try {
            // The total is read when this runs; for example, done 2 with 5 tasks shows 2 of 5.
            // Exceptions from the update are printed and swallowed.
            this.optimizeThread.helper.updatePicProgress(this.done, this.optimizeThread.helper.mImageTasks.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

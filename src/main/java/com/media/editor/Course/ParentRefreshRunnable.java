/*
 * Task that asks the outer player's renderer to refresh; any exception is printed and kept from
 * leaving run.
 */
package com.media.editor.Course;

class ParentRefreshRunnable implements Runnable {
    final VideoSurfaceViewPlayer.PlayerChildHolder holder;

    ParentRefreshRunnable(VideoSurfaceViewPlayer.PlayerChildHolder holder) {
        this.holder = holder;
    }

    public void run() {
        try {
            this.holder.outer.renderer.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

package com.media.editor.Course;

class HideViewRunnable implements Runnable {
    final PositionCheckRunnable check;

    HideViewRunnable(PositionCheckRunnable check) {
        this.check = check;
    }

    public void run() {
        // 4 is View.INVISIBLE, so the hint keeps its layout space.
        this.check.SurfaceView.overlay.hintView.setVisibility(4);
    }
}

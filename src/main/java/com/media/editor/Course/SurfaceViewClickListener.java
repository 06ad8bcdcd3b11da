/*
 * Click listener tied to a video surface view; its onClick ignores every click.
 */
package com.media.editor.Course;

import android.view.View;

class SurfaceViewClickListener implements View.OnClickListener {
    final VideoSurfaceView SurfaceView;

    SurfaceViewClickListener(VideoSurfaceView surfaceView) {
        this.SurfaceView = surfaceView;
    }

    public void onClick(View v) {
    }
}

/*
 * Click listener that forwards every click on its view to the parent video frame's handleClick.
 */
package com.media.editor.Course;

import android.view.View;

class ParentFrameClickListener implements View.OnClickListener {
    final VideoParentFrame frame;

    ParentFrameClickListener(VideoParentFrame frame) {
        this.frame = frame;
    }

    public void onClick(View v) {
        this.frame.handleClick();
    }
}

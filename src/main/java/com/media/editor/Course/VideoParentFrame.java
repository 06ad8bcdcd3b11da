package com.media.editor.Course;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of one course page. A tap shows the next page; when the page's video starts rendering
 * the page's preview image is taken away.
 */
public class VideoParentFrame extends FrameLayout {

    private CourseVideoControl control;

    public VideoParentFrame(Context context) {
        super(context);
        init();
    }

    public VideoParentFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoParentFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(new ParentFrameClickListener(this));
    }

    public void setCourseVideoControl(CourseVideoControl control) {
        this.control = control;
    }

    /** tag is "course_<index>" (VideoSurfaceView.bind). */
    public void onRenderingStart(String tag) {
        if (control == null || tag == null) {
            return;
        }
        int sep = tag.lastIndexOf('_');
        if (sep < 0) {
            return;
        }
        try {
            control.hidePreview(Integer.parseInt(tag.substring(sep + 1)));
        } catch (NumberFormatException ignored) {
        }
    }

    void handleClick() {
        if (control != null) {
            control.nextPageClickListener.onClick(this);
        }
    }
}

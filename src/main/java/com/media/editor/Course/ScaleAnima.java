package com.media.editor.Course;

/**
 * Short name of {@link SubtitleScaleAnimation} (the subtitle clip's scale in/out animation),
 * used by view/SubtitleView.
 */
public class ScaleAnima extends SubtitleScaleAnimation {
    public ScaleAnima(boolean reversed) {
        super(reversed);
    }
}

package com.media.editor.Course;

/**
 * Short name of {@link SubtitleRotateAnimation} (the subtitle clip's rotate in/out animation),
 * used by view/SubtitleView.
 */
public class RotateAnima extends SubtitleRotateAnimation {
    public RotateAnima(boolean reversed) {
        super(reversed);
    }
}

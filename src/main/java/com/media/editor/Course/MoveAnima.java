package com.media.editor.Course;

/**
 * Short name of {@link SubtitleMoveAnimation} (the subtitle clip's move in/out animation),
 * used by view/SubtitleView.
 */
public class MoveAnima extends SubtitleMoveAnimation {
    public MoveAnima(boolean reversed, boolean landscape) {
        super(reversed, landscape);
    }
}

package com.media.editor.xunfei.lrc;

/**
 * One line of text in the LrcView.
 */
public class LrcLine {
    private final String text;

    public LrcLine(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }
}

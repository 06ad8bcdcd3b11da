package com.media.editor.helper;

/**
 * Whether the packaging screen's loading indicator is currently hidden; set when the screen hides
 * it so late loading callbacks can tell.
 */
public class LoadingStateHelper {

    private static final LoadingStateHelper sInstance = new LoadingStateHelper();

    private volatile boolean hidden = true;

    public static LoadingStateHelper getInstance() {
        return sInstance;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }
}

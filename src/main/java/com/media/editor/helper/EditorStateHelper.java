package com.media.editor.helper;

/**
 * Whether an edit (title / watermark change) is in progress on its screen; set false when the
 * screen leaves that state.
 */
public class EditorStateHelper {

    private static final EditorStateHelper sInstance = new EditorStateHelper();

    private volatile boolean state;

    public static EditorStateHelper getInstance() {
        return sInstance;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public boolean getState() {
        return state;
    }
}

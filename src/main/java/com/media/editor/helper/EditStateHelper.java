package com.media.editor.helper;

/**
 * Whether an edit (title / watermark change) is in progress on its screen; set false when the
 * screen leaves that state.
 */
public class EditStateHelper {

    private static final EditStateHelper sInstance = new EditStateHelper();

    private volatile boolean state;

    public static EditStateHelper getInstance() {
        return sInstance;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public boolean getState() {
        return state;
    }
}

package com.media.editor.helper;

/**
 * The edit-screen guide waiting for the editor to be ready; the edit screen calls onEditReady()
 * on the registered instance once its engine is set up.
 */
public class EditGuideHelper {

    public static EditGuideHelper instance;

    private Runnable onReady;

    public EditGuideHelper(Runnable onReady) {
        this.onReady = onReady;
        instance = this;
    }

    public void onEditReady() {
        Runnable task = onReady;
        onReady = null;
        if (instance == this) {
            instance = null;
        }
        if (task != null) {
            task.run();
        }
    }
}

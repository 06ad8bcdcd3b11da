package com.media.editor.helper;

/**
 * Callbacks of the publish flow's dialogs: the mobile-data retry prompt (NetworkConfirmDialog) and
 * the done dialog with a "home" button.
 */
public class DialogHelper {

    /** Answer of a retry prompt. */
    public interface RetryListener {
        void onRetry();

        void onCancel();
    }

    /** Buttons of a confirm dialog that also offers going home. */
    public interface DialogCallback {
        void onConfirm();

        void onHomeClick();

        void onCancel();
    }
}

package com.media.editor.fragment;

/**
 * The user confirmed deleting while the AI subtitle transfer is running: the transfer is stopped,
 * then the delete runs again, now without the warning.
 */
class DeleteConfirmedRunnable implements Runnable {
    final EditFragment fragment;

    DeleteConfirmedRunnable(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.aiSubtitleHelper != null) {
            fragment.aiSubtitleHelper.cancelTransfer();
            fragment.aiSubtitleHelper.isTransferring = false;
        }
        fragment.deleteCurrentItem();
    }
}

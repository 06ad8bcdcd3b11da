package com.media.editor.fragment;

/**
 * Shows on the timeline toolbar whether undo and redo are possible: the buttons take taps only
 * when enabled, and icon and label are dimmed otherwise (as the copy/delete buttons are).
 */
class UndoRedoStateTask implements Runnable {
    final SlideController controller;
    final boolean enableUndo;
    final boolean enableRedo;

    UndoRedoStateTask(SlideController controller, boolean enableUndo, boolean enableRedo) {
        this.controller = controller;
        this.enableUndo = enableUndo;
        this.enableRedo = enableRedo;
    }

    @Override
    public void run() {
        if (controller.undoView != null) {
            controller.undoView.setEnabled(enableUndo);
        }
        if (controller.redoView != null) {
            controller.redoView.setEnabled(enableRedo);
        }
        if (controller.undoIcon != null) {
            controller.undoIcon.setAlpha(enableUndo ? 1f : .15f);
        }
        if (controller.redoIcon != null) {
            controller.redoIcon.setAlpha(enableRedo ? 1f : .15f);
        }
        if (controller.undoText != null) {
            controller.undoText.setAlpha(enableUndo ? 1f : .15f);
        }
        if (controller.redoText != null) {
            controller.redoText.setAlpha(enableRedo ? 1f : .15f);
        }
    }
}

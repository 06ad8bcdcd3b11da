package com.media.editor.simpleEdit;

/**
 * Runs right after a slot was selected, when its frame has its new state: moves the drag lines
 * to the selected slot.
 */
class SelectRefreshRunnable implements Runnable {
    final Fragment_SplitScreen screen;

    SelectRefreshRunnable(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (screen.selectedItem != null) {
            screen.updateDragViews(screen.selectedItem);
        }
    }
}

/*
 * Runnable that trims the shared pop stack down to its top pop through
 * EditPopManager.clearAllButFirst.
 */
package com.media.editor.pop;

class ClearAllButFirstRunnable implements Runnable {
    final LayoutPop pop;

    ClearAllButFirstRunnable(LayoutPop pop) {
        this.pop = pop;
    }

    @Override
    public void run() {
        EditPopManager.getInstance().clearAllButFirst();
    }
}

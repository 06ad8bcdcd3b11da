/*
 * Runnable that calls the fragment's updateSelectCount and catches any Exception, printing its
 * stack trace so the failure never leaves run.
 */
package com.media.editor.selectResoure.fragment;

class RefreshRunnable implements Runnable {
    final SelectResFragment fragment;

    RefreshRunnable(SelectResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            fragment.updateSelectCount();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}

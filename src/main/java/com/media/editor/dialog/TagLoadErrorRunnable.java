/*
 * Posted by TagLoadCallback when the tag load fails; that callback is its only state.
 */
package com.media.editor.dialog;

class TagLoadErrorRunnable implements Runnable {

    final TagLoadCallback callback;

    TagLoadErrorRunnable(TagLoadCallback callback) {
        this.callback = callback;

    }

    @Override
    public void run() {

    }
}

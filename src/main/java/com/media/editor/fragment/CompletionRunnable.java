/*
 * Runnable that hands the callback's stored items to its fragment's startEditing once an
 * image-to-video generation has finished.
 */
package com.media.editor.fragment;

class CompletionRunnable implements Runnable {
    final ImageToVideoCompletionCallback owner;

    CompletionRunnable(ImageToVideoCompletionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.outerFragment.startEditing(owner.items);
    }
}

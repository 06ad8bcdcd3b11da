/*
 * Hands the helper's current classifyList to its listener on the UI thread; nothing happens while
 * no listener is set.
 */
package com.media.editor.material.helper;

class NotifyClassifiesRunnable implements Runnable {
    final SubtitleHelper owner;

    NotifyClassifiesRunnable(SubtitleHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onClassifiesLoaded(owner.classifyList);
        }
    }
}

/*
 * Posted by TagLoadCallback on success; it hands the loaded list to TagDialog.applyTags, which
 * ignores an empty list.
 */
package com.media.editor.dialog;

import java.util.List;

class TagApplyRunnable implements Runnable {

    final List tags;
    final TagLoadCallback callback;

    TagApplyRunnable(TagLoadCallback callback, List tags) {
        this.callback = callback;
        this.tags = tags;
    }

    public void run() {
        callback.dialog.applyTags(tags);
    }
}

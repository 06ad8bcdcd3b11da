/*
 * Image-to-video controller bound to a SelectResFragment that keeps the item list it was given.
 * When generation completes, it posts a CompletionRunnable through ThreadUtils2 rather than
 * calling the fragment directly, so startEditing receives those items from the posted task.
 */
package com.media.editor.fragment;

import com.media.editor.video.manager.ImageToVideoController;

import common.ThreadUtils2;

import java.util.List;

class ImageToVideoCompletionCallback extends ImageToVideoController {
    final SelectResFragment outerFragment;
    final List items;

    ImageToVideoCompletionCallback(SelectResFragment outerFragment, List sources, List items) {
        super(sources);
        this.outerFragment = outerFragment;
        this.items = items;
    }

    @Override
    public void onGenCompleted() {
        ThreadUtils2.post(new CompletionRunnable(this));
    }
}

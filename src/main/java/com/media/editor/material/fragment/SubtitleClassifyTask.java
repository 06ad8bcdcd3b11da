/*
 * Runnable that switches the classify page's state layout: an index of -1 shows the empty state,
 * any other index shows the content.
 */
package com.media.editor.material.fragment;

class SubtitleClassifyTask implements Runnable {
    final FragmentSubtitleClassify classify;
    final int index;

    SubtitleClassifyTask(FragmentSubtitleClassify classify, int i) {
        this.classify = classify;
        index = i;
    }

    @Override
    public void run() {
        if (index == -1) {
            classify.pageStateLayout.showEmpty();
        } else {
            classify.pageStateLayout.showContent();
        }
    }
}

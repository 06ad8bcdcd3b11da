/*
 * Delayed task that builds the container fragment's pager and title bar, skipping both if the
 * fragment no longer has a context.
 */
package com.media.editor.material.fragment;

class InitTabsTask implements Runnable {
    final SubtitleStickerContainerFragment owner;

    InitTabsTask(SubtitleStickerContainerFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        if (owner.getContext() == null) {
            return;
        }
        owner.setupPager();
        owner.setupTitleHelper();
    }
}

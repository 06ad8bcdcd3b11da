package com.media.editor.material.fragment;

/**
 * 选择变化后从片段起点重新播放，让效果立刻可见
 */
class FocusChangeSelectionTask implements Runnable {
    final FragmentFocusChange fragment;

    FocusChangeSelectionTask(FragmentFocusChange fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.startPlayback();
        }
    }
}

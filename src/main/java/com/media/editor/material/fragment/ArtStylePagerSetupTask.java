package com.media.editor.material.fragment;

/**
 * 样式分页完成后在主线程建立翻页适配器
 */
class ArtStylePagerSetupTask implements Runnable {
    final FragmentFontArtStyleMain mainFragment;

    ArtStylePagerSetupTask(FragmentFontArtStyleMain mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void run() {
        mainFragment.setupAdapter();
    }
}

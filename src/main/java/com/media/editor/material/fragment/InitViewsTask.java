/*
 * Deferred setup step that builds the fragment's pager and tabs first, and then its title bar with
 * the close button.
 */
package com.media.editor.material.fragment;

/**
 * 初始化Views任务
 * 延迟初始化视图相关组件
 */
class InitViewsTask implements Runnable {
    
    private final SubtitleStickerContainerFragment2 fragment;
    
    InitViewsTask(SubtitleStickerContainerFragment2 fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        
        // 初始化ViewPager和TabLayout
        fragment.setupViewPager();
        
        // 初始化标题栏
        fragment.setupTitleBar();
    }
}

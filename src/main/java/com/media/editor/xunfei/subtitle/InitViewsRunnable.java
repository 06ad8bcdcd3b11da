/*
 * Deferred task posted when the subtitle fragment's view is created; it builds the tab pager
 * first, then wires the title bar buttons.
 */
package com.media.editor.xunfei.subtitle;

class InitViewsRunnable  implements Runnable {

    final XunfeiSubtitleFragment fragment;

    InitViewsRunnable(XunfeiSubtitleFragment _fragment){
        this.fragment = _fragment;
    }

    @Override
    public void run() {
        fragment.initViewPager();
        fragment.initTitleBar();
    }
}

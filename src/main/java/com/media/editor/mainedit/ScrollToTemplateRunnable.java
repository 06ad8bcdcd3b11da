package com.media.editor.mainedit;

/** After scrollToTemplate moved the pager: the category page now shown gets selected. */
class ScrollToTemplateRunnable implements Runnable {

    final MainEditFragment fragment;

    ScrollToTemplateRunnable(MainEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null || fragment.getView() == null) {
            return;
        }
        fragment.onScrollIdle();
    }
}

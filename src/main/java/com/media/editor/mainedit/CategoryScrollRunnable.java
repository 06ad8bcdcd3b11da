package com.media.editor.mainedit;

/** Runs once the template pager has laid out its first pages: the shown page gets selected. */
class CategoryScrollRunnable implements Runnable {

    final MainEditFragment fragment;

    CategoryScrollRunnable(MainEditFragment fragment) {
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

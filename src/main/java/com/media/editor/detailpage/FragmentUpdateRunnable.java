package com.media.editor.detailpage;

/**
 * Runnable that starts the detail fragment's enter animation when posted.
 */
class FragmentUpdateRunnable implements Runnable {
    final DetailFragment fragment;

    FragmentUpdateRunnable(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.animateEnter();
    }
}

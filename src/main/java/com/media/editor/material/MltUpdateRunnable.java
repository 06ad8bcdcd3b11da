package com.media.editor.material;

/**
 * The engine has applied a transition (type, length in frames): the duration label follows the
 * seek bar again (main thread).
 */
class MltUpdateRunnable implements Runnable {
    final CutToFragment fragment;
    final int type;
    final int cutToDuring;

    MltUpdateRunnable(CutToFragment fragment, int type, int cutToDuring) {
        this.fragment = fragment;
        this.type = type;
        this.cutToDuring = cutToDuring;
    }

    @Override
    public void run() {
        if (fragment.isActive) {
            fragment.updatePerTextPosition();
        }
    }
}

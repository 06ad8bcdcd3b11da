package com.media.editor.fragment;

/**
 * The cover frame did not arrive within 2 s: export goes on without it (once; a frame arriving
 * later is ignored).
 */
class ComposeTimeoutRunnable implements Runnable {
    final PackagingFragment fragment;
    final boolean isSize;

    ComposeTimeoutRunnable(PackagingFragment fragment, boolean isSize) {
        this.fragment = fragment;
        this.isSize = isSize;
    }

    @Override
    public void run() {
        if (fragment.bSuc) {
            return;
        }
        fragment.bSuc = true;
        fragment.endWait();
        fragment.doCompose(isSize);
    }
}

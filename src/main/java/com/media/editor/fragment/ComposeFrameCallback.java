package com.media.editor.fragment;

import android.graphics.Bitmap;

import com.media.editor.view.CoverSelectView;

/**
 * The frame at the chosen cover time arrived before export: it is saved as the project cover, the
 * wait ends and composing starts — once, unless the timeout (ComposeTimeoutRunnable) came first.
 */
class ComposeFrameCallback implements CoverSelectView.FrameListener {
    final PackagingFragment fragment;
    final boolean isSize;

    ComposeFrameCallback(PackagingFragment fragment, boolean isSize) {
        this.fragment = fragment;
        this.isSize = isSize;
    }

    @Override
    public void onCoverUnavailable() {
        compose(null);
    }

    @Override
    public void onCoverLoaded(Bitmap frame) {
        compose(frame);
    }

    private void compose(final Bitmap frame) {
        fragment.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.bSuc) {
                    return;
                }
                fragment.bSuc = true;
                if (frame != null) {
                    fragment.setCoverBitmap(frame);
                }
                fragment.endWait();
                fragment.doCompose(isSize);
            }
        });
    }
}

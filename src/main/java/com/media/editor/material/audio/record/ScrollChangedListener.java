package com.media.editor.material.audio.record;

/**
 * Redraws the time marks and the wave background as the wave is dragged.
 */
class ScrollChangedListener implements RecordHorizontalScrollView.OnDealScrollChanged {
    final RecordFragment fragment;

    ScrollChangedListener(RecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (fragment.waveBg != null) {
            fragment.waveBg.refresh();
        }
        if (fragment.timeDividingView != null) {
            fragment.timeDividingView.invalidate();
        }
    }
}

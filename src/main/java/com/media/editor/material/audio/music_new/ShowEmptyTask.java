package com.media.editor.material.audio.music_new;

import android.view.View;

/**
 * Shows the empty/retry layout and hides the tabs and the pager.
 */
class ShowEmptyTask implements Runnable {
    final TypeListRequest request;

    ShowEmptyTask(TypeListRequest typeListRequest) {
        this.request = typeListRequest;
    }

    @Override
    public void run() {
        request.owner.emptyLayout.setVisibility(View.VISIBLE);
        request.owner.typeViewPager.setVisibility(View.GONE);
        request.owner.typeRecycler.setVisibility(View.GONE);
    }
}

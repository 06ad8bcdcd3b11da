package com.media.editor.material.audio.music_new;

/**
 * Shows the empty/retry layout and hides the tabs and the pager; 0 is VISIBLE and 8 is GONE.
 */
class ShowEmptyTask implements Runnable {
    final TypeListRequest request;

    ShowEmptyTask(TypeListRequest typeListRequest) {
        this.request = typeListRequest;
    }

    @Override
    public void run() {
        request.owner.emptyLayout.setVisibility(0);
        request.owner.typeViewPager.setVisibility(8);
        request.owner.typeRecycler.setVisibility(8);
    }
}

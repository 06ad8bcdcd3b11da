/*
 * Reacts to taps on the subtitle dialog's page-state overlay. Network-error and server-error taps
 * both call hideNetError, while login and empty-state taps do nothing.
 */
package com.media.editor.record;

import com.media.editor.commonui.PageStateLayout;

class RecordPageStateListener implements PageStateLayout.StateClickListener {
    final RecordSubtitleDialog owner;

    RecordPageStateListener(RecordSubtitleDialog recordSubtitleDialog) {
        this.owner = recordSubtitleDialog;
    }

    @Override
    public void onLoginStateClick() {

    }

    @Override
    public void onErrorNetStateClick() {
        owner.hideNetError();
    }

    @Override
    public void onErrorServerStateClick() {
        owner.hideNetError();
    }

    @Override
    public void onEmptyStateClick() {

    }
}

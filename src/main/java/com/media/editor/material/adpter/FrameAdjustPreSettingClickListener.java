/*
 * Handles a click on one preset row by passing the bind-time position to the adapter's listener.
 * The listener is read at click time, so one set after binding still gets the call; with none set,
 * the click is ignored.
 */
package com.media.editor.material.adpter;

import android.view.View;

class FrameAdjustPreSettingClickListener implements View.OnClickListener {
    final FrameAdjustPreSettingAdapter adapter;
    final int position;

    FrameAdjustPreSettingClickListener(FrameAdjustPreSettingAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onPreSettingClick(position);
        }
    }
}

/*
 * Listener for VoiceConsumeDialog acting on the shared SubtitleHelperRef. onExchange either shows
 * the insufficient-credit prompt or records the cost and finishes consumption; onClose clears the
 * busy flag and hides the panel.
 */
package com.media.editor.xunfei.record;

import android.view.View;

import com.media.editor.dialog.VoiceConsumeDialog;
import com.media.editor.eventbus.EventBusHelper;

class ProgressCallback implements VoiceConsumeDialog.VoiceConsumeListener {

    final SubtitleHelperRef ref;
    final int limit;

    ProgressCallback(SubtitleHelperRef ref, int limit) {
        this.ref = ref;
        this.limit = limit;
    }

    @Override
    public void onExchange(int cost, int balance) {
        // Equal cost and balance still proceed; only a cost strictly above the balance is refused,
        // and the stored limit is passed along.
        if (cost > balance) {
            ref.showInsufficientCredit(cost, limit);
            return;
        } else {
            // The ref is registered on the EventBus before pendingCost is stored and finishConsume
            // runs.
            EventBusHelper.register(ref);
            ref.pendingCost = cost;
            ref.finishConsume();
        }
    }

    @Override
    public void onClose() {
        ref.busy = false;
        // The panel is dismissed only while it is shown.
        if (ref.panelView != null && ref.panelView.getVisibility() == View.VISIBLE) {
            ref.dismissPanel();
        }
    }
}

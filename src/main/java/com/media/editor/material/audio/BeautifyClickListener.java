/*
 * Confirm-button handler for the MeihuaFragment panel. It hides the VIP badge, and for a non-VIP
 * user who used a VIP light effect it posts VipRequiredEvent and clears that flag. It then commits
 * the panel's edits, empties the handler queue, dismisses the panel and schedules an editor
 * refresh.
 */
package com.media.editor.material.audio;

import android.view.View;

import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.vip.VipManager;

class BeautifyClickListener implements View.OnClickListener {
    final MeihuaFragment fragment;

    BeautifyClickListener(MeihuaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(fragment.bottomFragment != null){
            fragment.bottomFragment.showVipTopSign(false,"beautify");
        }
        if (fragment.lightEffectFragment != null && fragment.lightEffectFragment.isVipEffectUsed()
                && !VipManager.getInstance().isVip()) {
            EventBusHelper.post(new EventbusEvents.VipRequiredEvent());
            fragment.lightEffectFragment.setVipEffectUsed(false);
        }
        fragment.commitChanges();
        fragment.handler.removeCallbacksAndMessages(null);

        fragment.dismiss();
        // Posted after the queue was emptied above, so this 800 ms refresh is the only task left
        // on the shared handler from this click.
        fragment.handler.postDelayed(new DelayedEditorRefreshTask(BeautifyClickListener.this), 800);
    }
}

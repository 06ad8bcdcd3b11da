/*
 * Handles a tap on a level in the list. The index is read from the BeautyViewHolder stored as the
 * item view's tag, highlighted, and saved as the soft or big-eye index depending on which tab is
 * selected. When CloudConfig.getFaceupStatus() returns 1, the effect view gets params built from
 * both indexes.
 */
package com.media.editor.record;

import android.view.View;

import com.media.editor.util.CloudConfig;

class BeautyTabClickListener implements View.OnClickListener {
    final BeautyDialogFragment owner;

    BeautyTabClickListener(BeautyDialogFragment beautyDialogFragment) {
        this.owner = beautyDialogFragment;
    }

    @Override
    public void onClick(View v) {
        BeautyViewHolder holder = (BeautyViewHolder) v.getTag();
        int index = holder.index;
        owner.beautyAdapter.setSelectedIndex(index);
        if (owner.softTab.isSelected()) {
            owner.softIndex = index;
        } else {
            owner.bigEyeIndex = index;
        }
        if(CloudConfig.getFaceupStatus() == 1)
            owner.effectView.setBeauty(BeautyInfoManager.getInstance().createBeautyParam(owner.softIndex, owner.bigEyeIndex), owner.actionApi);
    }
}

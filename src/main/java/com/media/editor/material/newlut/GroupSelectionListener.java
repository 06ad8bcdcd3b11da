/*
 * Controls taps on group cards. A tap on an already selected group goes through untouched. For
 * other groups the tap's scroll flag and view are stored on the owner, and the tap is blocked with
 * a reward dialog when that group needs one. Taps that are allowed reach onTypeSelected, which
 * passes them on to the owner.
 */
package com.media.editor.material.newlut;

import android.view.View;

import com.media.editor.util.IncentiveVideoChannelTypeEnum;
import com.media.editor.view.cardrecycle.CardScrollView;

class GroupSelectionListener implements CardScrollView.TypeClickListener {
    final NewLutFragment owner;

    GroupSelectionListener(NewLutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTypeSelected(int typeIndex, View itemView, boolean selected, boolean smoothScroll) {
        owner.onTypeClicked(typeIndex, itemView, selected, smoothScroll);
    }

    @Override
    public boolean interceptTypeClick(int typeIndex, View itemView, boolean selected, boolean smoothScroll) {
        if (selected) {
            return false;
        }

        // The smoothScroll flag is stored as selectAllFlag, along with the anchor view, before the
        // reward check, so both are set even when the tap goes through.
        owner.selectAllFlag = smoothScroll;
        owner.anchorView = itemView;

        IncentiveVideoChannelTypeEnum rewardType = owner.getRewardTypeAt(typeIndex);
        if (owner.shouldShowReward(rewardType)) {

            owner.showRewardDialog(rewardType);

            return true;
        }

        return false;
    }
}

/*
 * Tracks selection on the SubtitleView for the owner helper. Each event looks up the sticker id in
 * StickerController first, then AudioBeanManager, and stores the result as the owner's
 * currentSticker. onActionChanged then picks the panel state, and onActionStart builds an edit
 * fragment for subtitles.
 */
package com.media.editor.material.helper;

import android.widget.RelativeLayout;

import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.fragment.SubtitleViewEditFragment;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;

class SubtitleViewListener implements SubtitleView.SelectionListener {
    final StickerEncapsulationHelper owner;

    SubtitleViewListener(StickerEncapsulationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onActionChanged(int action) {
        // If neither lookup finds the id, currentSticker becomes null.
        owner.currentSticker = StickerController.getInstance().getSticker(action);

        if (owner.currentSticker == null) {
            owner.currentSticker = AudioBeanManager.getInstance().findSticker(action);
        }

        // Id -1 takes the cancel path, which hides the edit pops; any other id, for example 5,
        // clears all pops and shows the delete or text pop for sticker 5.
        if (action == -1) {
            owner.handlePanelState(8);
        } else {
            owner.handlePanelState(0);
        }
    }

    @Override
    public void onActionStart(int actionId) {
        owner.currentSticker = StickerController.getInstance().getSticker(actionId);
        if (owner.currentSticker == null) {
            owner.currentSticker = AudioBeanManager.getInstance().findSticker(actionId);
        }

        if (owner.currentSticker != null && owner.currentSticker instanceof SubtitleSticker) {
            // Assumes the view has a current child; the fragment is built only when its action
            // container has children.
            SubtitleView.BaseChildView childView = owner.subtitleView.getCurImageView();

            RelativeLayout rlActionContainer = childView.getRlActionContainer();
            if (rlActionContainer == null || rlActionContainer.getChildCount() <= 0) {
                return;
            }

            owner.editFragment = SubtitleViewEditFragment.newInstance(((SubtitleSticker) owner.currentSticker).getEditType());
            owner.editFragment.setEditTargets(childView, ((SubtitleSticker) owner.currentSticker), owner.subtitleView);
            // Passes the owner's panelType, which was set by setPanelType.
            owner.editFragment.initFragmentHelper(owner.hostFragment, owner.panelType);
        }
    }

    @Override
    public void onActionEnd() {

    }
}

/*
 * Handles the subtitle text pop's buttons for the owner's current subtitle. Typeface, colour,
 * outline and projection each open a DialogFragment in the host's child fragment manager under a
 * fixed tag; a dialog is opened only if none is present under that tag, the owner's state listener
 * is told true, and a dismiss listener follows. onEdit opens a text edit dialog bound to the
 * selected child's action container, and onStyle reopens the subtitle panel in MODIFY mode.
 * Several callbacks are empty.
 */
package com.media.editor.material.helper;

import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.material.bean.SubtitleOperateStyleEnum;
import com.media.editor.material.fragment.FontColorFragment;
import com.media.editor.material.fragment.FontProjectionDialogFragment;
import com.media.editor.material.fragment.FragmentDialogFontTypeface;
import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.fragment.OutlineDialogFragment;
import com.media.editor.material.fragment.SubtitleEditDialogFragment;
import com.media.editor.pop.subpop.StickerTextEditPop;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.StickerController;
import com.media.editor.video.data.SubtitleSticker;
import com.media.editor.view.SubtitleView;

class SubtitleEditPopListener implements StickerTextEditPop.StickerEditCallback {
    final StickerEncapsulationHelper owner;

    SubtitleEditPopListener(StickerEncapsulationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onEdit() {
        // Returns unless the current sticker is a subtitle.
        if (owner.currentSticker == null || !(owner.currentSticker instanceof SubtitleSticker)) {
            return;
        }
        if (owner.subtitleClassify != null) {
            // The static dirty flag is cleared only when the subtitle panel exists.
            FragmentSubtitleClassify.keepSubtitleDirty = false;
        }

        SubtitleView.BaseChildView chartImageView = owner.subtitleView.getCurImageView();
        if (chartImageView == null) {
            return;
        }

        RelativeLayout rlActionContainer = chartImageView.getRlActionContainer();
        // The edit dialog needs an action container with at least one child.
        if (rlActionContainer == null || rlActionContainer.getChildCount() <= 0) {
            return;
        }

        // DialogFragment.show throws IllegalStateException when the fragment state is already
        // saved; the exception is caught and printed, so the tap has no effect.
        try {
            owner.editDialog = SubtitleEditDialogFragment.newInstance();
            owner.editDialog.bind(rlActionContainer, null, (SubtitleSticker) owner.currentSticker);
            owner.editDialog.show(owner.hostFragment.getChildFragmentManager(),
                    "FragmentSubtitleEdit");

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEffect() {

    }

    @Override
    public void onArtStyle() {

    }


    @Override
    public void onStyle() {
        if (owner.subtitleClassify != null) {
            owner.subtitleClassify.setOperateStyle(SubtitleOperateStyleEnum.MODIFY);
            // The panel gets the result of copy() and the sticker's index; the casts require a
            // SubtitleSticker.
            owner.subtitleClassify.setEditingSticker((SubtitleSticker) ((SubtitleSticker) owner.currentSticker).copy());
            owner.subtitleClassify.setSubtitleId(owner.currentSticker.getIndex());
        }

        // The subtitle panel is shown and marked active even when the classify fragment is null,
        // and playback is paused.
        owner.subtitleHelper.show();
        owner.activeHelper = owner.subtitleHelper;
        PlayerLayoutControler.getInstance().pause();
    }

    @Override
    public void onExtraAction() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onDelete() {
        // The view is toggled before the sticker is removed by its index; currentSticker must not
        // be null here.
        owner.subtitleView.toggleCurrentView();
        StickerController.getInstance().removeSticker(owner.currentSticker.getIndex());
    }

    @Override
    public void onCopy() {
        // Delegates to insertSticker, which makes the clone the current sticker.
        owner.insertSticker(owner.currentSticker);
    }

    @Override
    public void onTypeface() {
        FragmentDialogFontTypeface typefaceDialog = FragmentDialogFontTypeface.newInstance();
        if (owner.subtitleView != null) {
            SubtitleView.BaseChildView subtitleImageView = owner.subtitleView.getCurImageView();
            if (subtitleImageView == null) {
                return;
            }
            FragmentManager manager = owner.hostFragment.getChildFragmentManager();
            // The tag check stops a second typeface dialog when one is already in the manager.
            if (manager != null && !typefaceDialog.isAdded()) {
                if (manager.findFragmentByTag("FragmentDialogFontTypeface") != null) {
                    return;
                }
                typefaceDialog.applyTypefaceFromSticker(typefaceDialog, subtitleImageView, owner.currentSticker, owner.subtitleView);
                typefaceDialog.show(manager, "FragmentDialogFontTypeface");
                // The state listener is told true after show, and the dismiss listener attached
                // next reports false.
                if (owner.stateListener != null) {
                    owner.stateListener.onEditStateChanged(MaterialTypeEnum.SUBTITLE, true);
                }
                typefaceDialog.setOnDismissListener(new TypefaceDismissListener(this));
            }
        }
    }

    @Override
    public void onColor() {
        FontColorFragment colorDialog = FontColorFragment.newInstance();
        if (owner.subtitleView != null) {
            SubtitleView.BaseChildView subtitleImageView = owner.subtitleView.getCurImageView();
            if (subtitleImageView == null) {
                return;
            }
            FragmentManager manager = owner.hostFragment.getChildFragmentManager();
            // The colour dialog follows the same guard and notification order as the typeface
            // dialog, under its own tag.
            if (manager != null && !colorDialog.isAdded()) {
                if (manager.findFragmentByTag("FragmentDialogFontColor") != null) {
                    return;
                }
                colorDialog.openFromSticker(colorDialog, subtitleImageView, owner.currentSticker, owner.subtitleView);
                colorDialog.show(manager, "FragmentDialogFontColor");
                if (owner.stateListener != null) {
                    owner.stateListener.onEditStateChanged(MaterialTypeEnum.SUBTITLE, true);
                }
                colorDialog.setOnDismissListener(new FontColorDismissListener(this));
            }
        }
    }

    @Override
    public void onOutline() {
        OutlineDialogFragment outlineDialog = OutlineDialogFragment.newInstance();
        if (owner.subtitleView != null) {
            SubtitleView.BaseChildView subtitleImageView = owner.subtitleView.getCurImageView();
            if (subtitleImageView == null) {
                return;
            }
            FragmentManager manager = owner.hostFragment.getChildFragmentManager();
            // Tagged FragmentDialogFontOutline, so a second outline dialog is not opened while one
            // is present.
            if (manager != null && !outlineDialog.isAdded()) {
                if (manager.findFragmentByTag("FragmentDialogFontOutline") != null) {
                    return;
                }
                outlineDialog.openOutline(outlineDialog, subtitleImageView, owner.currentSticker, owner.subtitleView);
                outlineDialog.show(manager, "FragmentDialogFontOutline");
                if (owner.stateListener != null) {
                    owner.stateListener.onEditStateChanged(MaterialTypeEnum.SUBTITLE, true);
                }
                outlineDialog.setOnDismissListener(new SubtitleDismissListener(this));
            }
        }
    }

    @Override
    public void onProjection() {
        FontProjectionDialogFragment projectionDialog = FontProjectionDialogFragment.newInstance();
        if (owner.subtitleView != null) {
            SubtitleView.BaseChildView subtitleImageView = owner.subtitleView.getCurImageView();
            if (subtitleImageView == null) {
                return;
            }
            FragmentManager manager = owner.hostFragment.getChildFragmentManager();
            // Tagged FragmentDialogFontProjection; if one is found, nothing opens and the listener
            // is not notified.
            if (manager != null && !projectionDialog.isAdded()) {
                if (manager.findFragmentByTag("FragmentDialogFontProjection") != null) {
                    return;
                }
                projectionDialog.showForSticker(projectionDialog, subtitleImageView, owner.currentSticker, owner.subtitleView);
                projectionDialog.show(manager, "FragmentDialogFontProjection");
                if (owner.stateListener != null) {
                    owner.stateListener.onEditStateChanged(MaterialTypeEnum.SUBTITLE, true);
                }
                projectionDialog.setOnDismissListener(new SubtitleDismissListener2(this));
            }
        }
    }

    @Override
    public void onTts() {

    }
}

/*
 * Base for material panels shown as dialogs: it holds a selectable flag and a list of selected ids
 * for subclasses, keeps the outside-touch cancel setting applied to the dialog, and passes sticker
 * styling to a BatchSubtitleHelper.
 */
package com.media.editor.material.fragment;

import com.media.editor.base.BaseDetailFragment;
import com.media.editor.material.callback.StickerCallback;
import com.media.editor.material.helper.BatchSubtitleHelper;
import com.media.editor.view.SubtitleView;

import java.util.List;

public abstract class MaterialFragmentBase extends BaseDetailFragment {
    protected boolean selectable = false;
    protected List<Integer> selectedIds;
    private BatchSubtitleHelper selectionHelper = new BatchSubtitleHelper();

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setSelectedIds(List<Integer> sids) {
        // The caller's list is stored as given, so later changes by the caller show up here.
        selectedIds = sids;
    }

    /**
     * Whether a tap outside the panel closes it; kept for the dialog that is created after this is
     * set (BaseDetailFragment creates it not cancelable).
     */
    public void setCancelableOutside(boolean cancelable) {
        this.cancelable = cancelable;
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancelable);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The setter cannot reach a dialog that does not exist yet; reapplying here makes the
        // stored value take effect once the dialog is created.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancelable);
        }
    }

    /**
     * Styles the stickers with the given ids in subtitleView through the helper, which reports
     * through cb.
     */
    public void applyToSubtitle(SubtitleView subtitleView, List<Integer> ids, StickerCallback cb) {
        if (selectionHelper != null) {
            selectionHelper.applyStyleToStickers(subtitleView, ids, cb);
        }
    }
}

/*
 * Passes the confirmed tag selection back to the compose fragment.
 */
package com.media.editor.publish;

import android.util.SparseArray;

import com.media.editor.dialog.TagDialog;

class TagSelectedCallback implements TagDialog.TagDialogResultListener {
    final TagClickListener owner;

    TagSelectedCallback(TagClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm(SparseArray<String> selectedTags) {
        // skipTopicParse is set to false before onTagsSelected runs.
        owner.fragment.skipTopicParse = false;
        owner.fragment.onTagsSelected(selectedTags);
    }

    /**
     * Cancelling changes nothing, so the fragment keeps its previous tags and flags.
     */
    @Override
    public void onCancel() {
    }
}

/*
 * Forwards a focus range selection to the editor context, together with the edit fragment's
 * clipIndex2, as the focus parameters.
 */
package com.media.editor.fragment;

import com.media.editor.material.fragment.FragmentFocusChange;
import com.media.editor.uiInterface.editor_context;

class FocusChangeListener implements FragmentFocusChange.SelectionListener {
    final FragmentEditPopListener owner;

    FocusChangeListener(FragmentEditPopListener adapter) {
        this.owner = adapter;
    }

    public void onSelected(int from, int to) {
        editor_context.getInstance().setFocusParams(this.owner.editFragment.clipIndex2, from, to);
    }
}

/*
 * Registered with TagDialog's flow layout to receive the set of selected chip positions; it keeps
 * a reference to the dialog.
 */
package com.media.editor.dialog;

import com.media.editor.material.flowlayout.TagFlowLayout;

import java.util.Set;

class TagSelectChangeListener implements TagFlowLayout.OnTagSelectListener {


    final TagDialog dialog;

    TagSelectChangeListener(TagDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSelected(Set<Integer> selectPosSet) {

    }
}

/*
 * Handles a click in the focus-change list by making the clicked item the only selection. It then
 * copies that item's id and intensity into the dialog's saved fields and moves the level panel to
 * match.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.adpter.FocusChangeAdapter;
import com.media.editor.material.bean.FocusChangeItemBean;

/**
 * 焦点变换条目点击监听器
 */
class FocusChangeItemListener implements FocusChangeAdapter.OnFocusChangeClickListener {

    final FragmentDialogFocusChange dialog;

    FocusChangeItemListener(FragmentDialogFocusChange dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int position) {
        dialog.clearSelection();
        dialog.items.get(position).setSelected(true);
        dialog.adapter.notifyDataSetChanged();
        
        dialog.savedFocusType = dialog.items.get(position).getId();
        dialog.savedFocusIntensity = dialog.items.get(position).getFocusIntensity();
        
        dialog.levelPanel.setProgress(dialog.savedFocusIntensity);
        // The first entry leaves the level slider disabled; every other entry enables it.
        if (position == 0) {
            dialog.levelPanel.setSeekEnabled(false);
        } else {
            dialog.levelPanel.setSeekEnabled(true);
        }
        
        // selectedItem is updated only after notifySelectionChanged has run.
        dialog.notifySelectionChanged();
        dialog.selectedItem = dialog.items.get(position);
    }
}

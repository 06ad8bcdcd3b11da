/*
 * Handles a tap in the entry-animation list. It makes the tapped item the only selected one, turns
 * off the seek bar when the first item is selected, redraws the list, and runs the item's attached
 * action if it has one.
 */
package com.media.editor.material.fragment;

import com.media.editor.Course.CourseLogger;
import com.media.editor.material.adpter.MaterialAdapter;
import com.media.editor.material.bean.MaterialAnimationBean;

/**
 * 动画项点击监听器
 */
class AnimaItemClickListener implements MaterialAdapter.OnItemClickListener {
    final FragmentAnimaDialog dialog;

    AnimaItemClickListener(FragmentAnimaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int position) {
        CourseLogger.log("dlg02", "FragmentAnimaDialog-inAdapter-true-OnItemClick-01->");
        MaterialAnimationBean item = dialog.inAnimaList.get(position);
        // Clearing every item before selecting keeps at most one selection in inAnimaList.
        dialog.clearSelection(dialog.inAnimaList);
        item.setSelected(true);

        try {
            MaterialAnimationBean firstItem = dialog.inAnimaList.get(0);
            // This method only ever disables the seek bar; picking a later item does not turn it
            // back on here.
            if (firstItem.isSelected()) {
                dialog.seekBar.setSeekBarEnable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.inAdapter.notifyDataSetChanged();

        if (item.getRun() != null) {
            item.getRun().run();
        }
    }
}

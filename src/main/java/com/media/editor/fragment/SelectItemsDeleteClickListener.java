package com.media.editor.fragment;

import android.view.View;

import com.media.editor.scan.MediaBean;
import com.media.editor.scan.SelectListHelper;

/**
 * Delete button on a chosen item in the bottom strip; the button's tag is the strip's ViewHolder.
 */
class SelectItemsDeleteClickListener implements View.OnClickListener {
    final Fragment_SelectItems owner;

    SelectItemsDeleteClickListener(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof MaterialItem.ViewHolder)) {
            return;
        }
        MaterialItem.ViewHolder holder = (MaterialItem.ViewHolder) tag;
        if (holder.mediaBean == null) {
            return;
        }
        int before = owner.selectedItems.size();
        owner.removeSelected(holder.mediaBean, holder.mediaBean.type == MediaBean.TYPE_VIDEO, holder.position, true);
        // The shared counter follows the local list, as for a tap on a selected cell.
        if (owner.selectedItems.size() < before) {
            SelectListHelper.selectCount--;
            if (SelectListHelper.selectCount < 0) {
                SelectListHelper.selectCount = 0;
            }
        }
        if (owner.selectAdapter != null) {
            owner.selectAdapter.notifyDataSetChanged();
            MaterialItem.updateGridHeight(owner.selectsGrid, owner.selectedItems.size());
        }
        if (owner.currentAdapter != null) {
            owner.currentAdapter.notifyDataSetChanged();
        }
        owner.updateNextButton();
    }
}

/*
 * Toggles selection for a tapped cell of SelectItemsFragment: the CellHolder in the view's tag
 * gives the group and position, an already selected item is removed, otherwise it replaces the
 * earlier choice, and the list is redrawn.
 */
package com.media.editor.fragment;

import android.view.View;

class SelectItemClickListener implements View.OnClickListener {
    final SelectItemsFragment fragment;

    SelectItemClickListener(SelectItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SelectItemsFragment.GridAdapter.CellHolder holder = (SelectItemsFragment.GridAdapter.CellHolder)v.getTag();
        if (holder == null)
            return;
        // isImage holds the today-group flag here; positions past the end of their group are
        // ignored before any index lookup.
        if (holder.isImage && holder.position >= fragment.todayItems.size())
            return;
        if (!holder.isImage && holder.position >= fragment.olderItems.size())
            return;
        if(fragment.isSelected(holder.isImage, holder.position)){
            fragment.removeSelected(holder.isImage, holder.position);
        }else{
            // The oldest entry is dropped before adding, so with only this path adding, selecting
            // B after A leaves just B.
            if(SelectItemsFragment.selectedItems.size()>=1){
                SelectItemsFragment.selectedItems.remove(0);
            }
            SelectItemsFragment.SelectedItem si = fragment.new SelectedItem();
            si.isToday = holder.isImage;
            si.index = holder.position;
            fragment.addSelected(si);

        }
        fragment.adapter.notifyDataSetChanged();
    }
}

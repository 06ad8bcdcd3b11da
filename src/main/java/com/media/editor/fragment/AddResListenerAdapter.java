/*
 * Replays a list of media chosen elsewhere into the owning SelectResFragment's picker: each item
 * goes through SelectListHelper.selectItem against the picker's selection list, bottom area and
 * grid, and the folder views are refreshed once afterwards.
 */
package com.media.editor.fragment;

import com.media.editor.scan.MediaBean;
import com.media.editor.scan.SelectListHelper;

import java.util.ArrayList;
import java.util.List;

class AddResListenerAdapter implements AddResListener {
    final SelectResFragment owner;

    AddResListenerAdapter(SelectResFragment owner) {
        this.owner = owner;
    }

    @Override
    public void OnAddResList(List<MediaBean> selected, ArrayList<MaterialItem.SelectedItem> clips) {
        // A null list is ignored; the clips argument is never read, so only the MediaBean list
        // changes the picker.
        if(selected!=null){
            for(int i= 0;i<selected.size();i++){
                // Same selection path as a tap in the picker's folder strips.
                SelectListHelper.selectItem(owner.getContext(), owner.picker.selectedItems, selected.get(i),
                        owner.picker.bottomArea, owner.picker.selectsGrid, i);
            }
            // Runs once after the loop rather than per item, and also runs for an empty list.
            owner.picker.notifyFolders();
        }
    }
}

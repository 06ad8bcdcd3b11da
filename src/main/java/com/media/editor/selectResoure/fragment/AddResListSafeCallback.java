/*
 * Wraps each picked MediaBean in a MaterialItem.SelectedItem carrying its video flag, selection
 * index and the bean itself. It passes the raw list and the wrappers together to the fragment's
 * addResListener. It then pops the fragment if finishOnAdd is true, or calls
 * FragmentNavigator2.open with it otherwise.
 */
package com.media.editor.selectResoure.fragment;

import com.media.editor.fragment.MaterialItem;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.picker.MediaPickListener;
import com.media.editor.scan.MediaBean;

import java.util.ArrayList;
import java.util.List;

class AddResListSafeCallback implements MediaPickListener {
    final SelectResFragment fragment;

    AddResListSafeCallback(SelectResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPicked(List<MediaBean> list) {
        ArrayList<MaterialItem.SelectedItem> selectedItems = new ArrayList<>();

        // Wrappers are appended in pick order, so wrapper i always describes list.get(i). An empty
        // pick gives an empty wrapper list.
        for (int i = 0; i < list.size(); i++) {
            MaterialItem.SelectedItem clipItem = new MaterialItem.SelectedItem();
            MediaBean bean = list.get(i);
            clipItem.isVideo = bean.isVideo();
            clipItem.selectIndex = bean.getSelectIndex();
            clipItem.mediaBean = bean;
            selectedItems.add(clipItem);
        }

        fragment.addResListener.OnAddResList(list, selectedItems);
        // Navigation comes only after the listener has received both lists.
        if (fragment.finishOnAdd) {

            FragmentNavigator2.pop(fragment);
        } else {
            FragmentNavigator2.open(fragment, false);
        }
    }

    @Override
    public void onCancel() {
    }
}

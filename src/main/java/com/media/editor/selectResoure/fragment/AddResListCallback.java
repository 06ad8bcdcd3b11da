/*
 * Turns a picked media list into MaterialItem.SelectedItem wrappers and hands both lists to the
 * fragment's addResListener. Each wrapper copies its bean's video flag and selection index and
 * keeps a reference to the bean. After delivery it navigates: it pops the fragment when
 * finishOnAdd is set, and otherwise it calls FragmentNavigator2.open with the fragment and false.
 */
package com.media.editor.selectResoure.fragment;

import com.media.editor.fragment.MaterialItem;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.picker.MediaPickListener;
import com.media.editor.scan.MediaBean;

import java.util.ArrayList;
import java.util.List;

class AddResListCallback implements MediaPickListener {

    final SelectResFragment fragment;

    AddResListCallback(SelectResFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPicked(List<MediaBean> list) {
        // A list of n beans yields n wrappers. An empty list yields an empty wrapper list, and the
        // listener is still called and navigation still happens.
        ArrayList<MaterialItem.SelectedItem> selectedItems = new ArrayList<>();

        // The two lists keep the same order, so index i in selectedItems belongs to list.get(i).
        for (int i = 0; i < list.size(); i++) {
            MaterialItem.SelectedItem clipItem = new MaterialItem.SelectedItem();
            MediaBean bean = list.get(i);
            clipItem.isVideo = bean.isVideo();
            clipItem.selectIndex = bean.getSelectIndex();
            clipItem.mediaBean = bean;
            selectedItems.add(clipItem);
        }

        // The listener runs before either navigation call, so the selection is delivered whichever
        // branch follows.
        fragment.addResListener.OnAddResList(list, selectedItems);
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

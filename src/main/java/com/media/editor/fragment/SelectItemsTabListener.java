/*
 * Routes tab changes in the media picker's radio group. The all, image and video tabs switch the
 * shown list, the draft tab shows project drafts, and the camera tab opens the camera. Any other
 * id is ignored.
 */
package com.media.editor.fragment;

import android.widget.RadioGroup;

import com.media.editor.R;

class SelectItemsTabListener implements RadioGroup.OnCheckedChangeListener {
    final Fragment_SelectItems owner;

    SelectItemsTabListener(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.v_tab_all:
                owner.showAllTab(false);
                break;
            case R.id.v_tab_camera:
                owner.openCamera(owner.getContext());
                break;
            case R.id.v_tab_draft:
                owner.showDraftList();
                break;
            case R.id.v_tab_image:
                owner.showImageList(false);
                break;
            case R.id.v_tab_video:
                owner.showVideoTab();
                break;
        }
    }
}

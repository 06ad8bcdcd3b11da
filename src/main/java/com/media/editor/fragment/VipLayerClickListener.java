/*
 * Handles the upgrade button of the layer limit dialog by opening the VIP purchase screen with
 * source "layer", marked as coming from a VIP check. The screen class depends on the overseas
 * mode.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.vip.VipActivity;
import com.media.editor.vip.VipFragment;

/**
 * vip图层点击事件监听
 */
class VipLayerClickListener implements View.OnClickListener {

    final EditFragment fragment;

    VipLayerClickListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.layerLimitDialog.dismiss();
        // The field is cleared so later code sees no layer limit dialog open, as
        // DismissDialogClickListener also does.
        fragment.layerLimitDialog = null;
        // The dialog closes first. When MediaApplication.isOverSea() is true, VipActivity opens; otherwise
        // VipFragment opens, both tagged "layer".
        if (MediaApplication.isOverSea()) {
            VipActivity vipActivity = new VipActivity();
            vipActivity.setFromSource("layer");
            vipActivity.setFromVipCheck(true);
            FragmentNavigator2.show(vipActivity, 0, 0, 0, 0);
        } else {
            VipFragment vipFragment = new VipFragment();
            vipFragment.setFromSource("layer");
            vipFragment.setFromVipCheck(true);
            FragmentNavigator2.show(vipFragment, 0, 0, 0, 0);
        }
    }
}

/*
 * Switches the material pager to the photo list fragment when its tab is clicked and shows the
 * title bar's next button and text.
 */
package com.media.editor.material.fragment;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final FragmentPIPMaterialList owner;

    SecondTabClickListener(FragmentPIPMaterialList list) {
        this.owner = list;
    }

    @Override
    public void onClick(View view) {
        // Unlike the first tab, currentMaterial is left unchanged; a click on the tab already
        // shown does nothing.
        if (this.owner.pagerHelper.contentFragment != this.owner.photoListFragment) {
            this.owner.titleView.showNextButton();
            this.owner.titleView.showNextText();
            this.owner.pagerHelper.hide();
            this.owner.pagerHelper.setContentFragment(this.owner.photoListFragment);
            this.owner.pagerHelper.show();
        }
    }
}

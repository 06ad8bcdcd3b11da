/*
 * Switches the material pager to the video list fragment when its tab is clicked, hides the title
 * bar's next button and text, and makes the material source the current material.
 */
package com.media.editor.material.fragment;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
   final FragmentPIPMaterialList owner;

   FirstTabClickListener(FragmentPIPMaterialList list) {
      this.owner = list;
   }

   @Override
   public void onClick(View view) {
      // A click on the tab already shown does nothing, so the pager is not hidden and reshown and
      // currentMaterial stays as it is.
      if (this.owner.pagerHelper.contentFragment != this.owner.videoListFragment) {
         this.owner.titleView.hideNextButton();
         this.owner.titleView.hideNextText();
         this.owner.pagerHelper.hide();
         this.owner.pagerHelper.setContentFragment(this.owner.videoListFragment);
         this.owner.pagerHelper.show();
         this.owner.currentMaterial = this.owner.materialSource;
      }
   }
}

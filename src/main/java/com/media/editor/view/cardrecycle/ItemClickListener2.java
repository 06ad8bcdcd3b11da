/*
 * Handles a tap on an item built by buildCards. It records the item's effect id as the selection,
 * shows the id and thumbnail in the selection views, and scrolls so that the item is centered on
 * screen.
 */
package com.media.editor.view.cardrecycle;

import android.view.View;

import com.media.editor.Course.CourseLogger;
import com.squareup.picasso.Picasso;

class ItemClickListener2 implements View.OnClickListener {
   final  CardRecycleFragment fragment;

   ItemClickListener2(CardRecycleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      CardRecycleFragment.ItemViewBean itemBean = (CardRecycleFragment.ItemViewBean)view.getTag();
      // setTypeClick later uses this id to scroll an expanding card to the selected item.
      this.fragment.selectedEffectId = itemBean.iconId;
      this.fragment.selectedText.setText("元素id：" + this.fragment.selectedEffectId);
      Picasso.with(this.fragment.getActivity()).load("file:///android_asset/cut_to/cut_to_" + this.fragment.selectedEffectId + ".png").fit().into(this.fragment.selectedImage);
      // Item x in the strip plus half a card, minus half the screen. With typeOffset 720,
      // xStartToParent 480, typeWidth 240 and screenWidth 1080: 720 + 480 + 120 - 540 = 780.
      int targetX = itemBean.typeOffset + itemBean.xStartToParent + this.fragment.typeWidth / 2 - this.fragment.screenWidth / 2;
      CourseLogger.log("dbg03", "Fragment_TestCardRv-itemClick-mItemViewBean.xStartToParent->" + itemBean.xStartToParent + "-" + "mItemViewBean.xParentToContainer->" + itemBean.typeOffset + "-x_dest->" + targetX);
      this.fragment.scrollToX(targetX);
   }
}

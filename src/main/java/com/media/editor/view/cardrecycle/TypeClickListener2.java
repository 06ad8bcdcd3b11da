/*
 * Forwards a tap on a card header to setTypeClick, which expands or collapses that card.
 */
package com.media.editor.view.cardrecycle;

import android.view.View;

class TypeClickListener2 implements View.OnClickListener {
   final  CardRecycleFragment fragment;

   TypeClickListener2(CardRecycleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      this.fragment.setTypeClick(view);
   }
}

/*
 * Builds each item card on demand: it inflates the child layout against the card scroll view
 * without attaching it, binds the LUT entry at the given type and item index, and stores the
 * holder in the view's tag.
 */
package com.media.editor.material.newlut;

import android.view.View;

import com.media.editor.R;
import com.media.editor.view.cardrecycle.CardScrollView;

class ChildViewFactory implements CardScrollView.ItemViewFactory {
    final NewLutFragment owner;

    ChildViewFactory(NewLutFragment owner) {
        this.owner = owner;
    }

    @Override
    public View createItemView(int typeIndex, int itemIndex) {
        View view = owner.layoutInflater.inflate(R.layout.layout_lut_item_child, owner.cardScrollView, false);
        // LutItemHolder is an inner class, so an owner instance is needed to create it.
        NewLutFragment.LutItemHolder holder = owner.new LutItemHolder(view);
        holder.bindItem(owner.lutTypes.get(typeIndex).list.get(itemIndex));
        view.setTag(R.id.tag_lut_card_item, holder);
        return view;
    }
}

/*
 * Builds each group card: it inflates the group layout against the card scroll view without
 * attaching it, binds the LutType at the index and stores the holder in the view's tag.
 */
package com.media.editor.material.newlut;

import android.view.View;

import com.media.editor.R;
import com.media.editor.view.cardrecycle.CardScrollView;

class GroupViewFactory implements CardScrollView.TypeViewFactory {
    final NewLutFragment owner;

    GroupViewFactory(NewLutFragment owner) {
        this.owner = owner;
    }

    @Override
    public View createTypeView(int typeIndex) {
        View view = owner.layoutInflater.inflate(R.layout.layout_lut_item_group, owner.cardScrollView, false);
        NewLutFragment.LutTypeHolder holder = owner.new LutTypeHolder(view);
        holder.bindType(owner.lutTypes.get(typeIndex));
        // Uses the same tag key as item cards; here the tag holds a LutTypeHolder rather than a
        // LutItemHolder.
        view.setTag(R.id.tag_lut_card_item, holder);
        return view;
    }
}

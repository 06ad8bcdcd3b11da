package com.media.editor.view.cardrecycle;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Click handler for a type card, which expands it. The clicked view must carry its TypeViewHolder
 * as the view tag, or the cast below fails.
 */
class ExpandClickListener implements View.OnClickListener {
    final CardRecycleFragment.TypeAdapter typeHolder;

    ExpandClickListener(CardRecycleFragment.TypeAdapter typeHolder) {
        this.typeHolder = typeHolder;
    }

    @Override
    public void onClick(View view) {

        CardRecycleFragment.TypeAdapter.TypeViewHolder typeViewHolder = (CardRecycleFragment.TypeAdapter.TypeViewHolder) view.getTag();


        // Make the item list visible before the width animation starts, so it grows with the card
        // rather than popping in afterwards.
        typeViewHolder.itemRecycler.setVisibility(View.VISIBLE);

        typeViewHolder.itemRecycler.requestLayout();
        typeViewHolder.itemAdapter.notifyDataSetChanged();
        // Record which type is now the wide one. The adapter reads this on rebind.
        typeHolder.wideTypePosition = typeViewHolder.position;

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) typeViewHolder.itemView.getLayoutParams();
        typeViewHolder.itemView.requestLayout();
        // Animates from the card's collapsed width to the 1080 px that bindTypeHolder gives the
        // wide type, over 400 ms. The update listener uses the value directly as a width in pixels.
        ValueAnimator anim = ValueAnimator.ofFloat(lp.width, 1080);
        anim.addUpdateListener(new ExpandAnimUpdateListener(this, typeViewHolder));
        anim.addListener(new ExpandAnimListener(this));
        anim.setDuration(400L);
        anim.start();
    }
}

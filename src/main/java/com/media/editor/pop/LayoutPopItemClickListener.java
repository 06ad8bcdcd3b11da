/*
 * Forwards OpraAdapter cell clicks to a LayoutPop. It turns the cell view into an adapter position
 * and calls onItemSelected, then onItemViewClicked.
 */
package com.media.editor.pop;

import android.view.View;

import com.media.editor.Course.CourseLogger;

class LayoutPopItemClickListener implements OpraAdapter.OnItemClickListener {
    final LayoutPop pop;

    LayoutPopItemClickListener(LayoutPop pop) {
        this.pop = pop;
    }

    @Override
    public void onItemClick(View view) {
        int position = pop.recyclerView.getChildAdapterPosition(view);
        // -1 is RecyclerView.NO_POSITION, for example for a cell being removed; such clicks are
        // dropped.
        if (position == -1) {
            return;
        }
        CourseLogger.log("wjw02", "LayoutPop-instance-getName->" + pop.getClass().getName());
        pop.onItemSelected(position);
        pop.onItemViewClicked(position, view);
    }
}

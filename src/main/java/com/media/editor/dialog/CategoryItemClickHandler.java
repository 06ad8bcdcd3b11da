/*
 * Moves the single selection in a CategoryDialog to the tapped cell and repaints the grid.
 */
package com.media.editor.dialog;

import android.view.View;

class CategoryItemClickHandler implements CategoryDialog.CategoryItemClickListener {


    final CategoryDialog dialog;

    CategoryItemClickHandler(CategoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(View v) {
        int pos = dialog.categoryList.getChildAdapterPosition(v);
        // A tap on the cell that is already selected changes nothing and skips the repaint.
        if (dialog.selectedIndex == pos) {
            return;
        }
        dialog.selectedIndex = pos;
        // Clears every other flag so at most one category is selected; for example, tapping index
        // 2 while 0 is selected leaves only index 2 true and sets selectedIndex to 2.
        for (int i = 0; i < dialog.categories.size(); i++) {
            if (i == pos) {
                dialog.categories.get(i).selected = true;
            } else {
                dialog.categories.get(i).selected = false;
            }
        }
        dialog.adapter.notifyDataSetChanged();
    }

}

/*
 * Title bar for CategoryDialog: continue reports the type of the selected category and closes,
 * back reports cancel and closes.
 */
package com.media.editor.dialog;

import android.view.View;

import com.media.editor.view.NavTitleBar;

class CategoryTitleBar extends NavTitleBar {


    final CategoryDialog dialog;

    CategoryTitleBar(CategoryDialog dialog, View container) {
        super(container);
        this.dialog = dialog;

    }

    @Override
    public void onNextClick() {
        if (dialog.listener != null) {
            // With a listener set, an out-of-range selectedIndex, such as -1 when no categories
            // loaded, returns early and leaves the dialog open.
            if (dialog.categories == null || dialog.selectedIndex >= dialog.categories.size() || dialog.selectedIndex < 0) {
                return;
            }
            dialog.listener.onCategorySelected(dialog.categories.get(dialog.selectedIndex).type);
        }
        // Without a listener the dialog simply closes and nothing is reported.
        dialog.dismiss();
    }

    @Override
    public void onBackClick() {
        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }
        dialog.dismiss();
    }

}

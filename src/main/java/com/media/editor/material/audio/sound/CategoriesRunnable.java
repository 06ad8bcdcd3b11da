/*
 * Carries a parsed category list from CategoryResponseCallback onto the UI thread, where run hands
 * it unchanged to the dialog fragment's showCategories.
 */
package com.media.editor.material.audio.sound;

import java.util.List;

class CategoriesRunnable implements Runnable {
    final CategoryResponseCallback parent;
    final List categories;

    CategoriesRunnable(CategoryResponseCallback parent, List categories) {
        this.parent = parent;
        this.categories = categories;
    }

    @Override
    public void run() {
        parent.fragment.showCategories(categories);
    }
}

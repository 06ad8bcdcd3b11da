/*
 * Handles a color tap in the wordart palette. It marks only that color selected and stores it in
 * selectedColor. It recolors the current sticker view and sends that view's bitmap, with the
 * selection key, to the fragment's listener. It then recolors every structure preview.
 */
package com.media.editor.material.fragment;

import android.graphics.Bitmap;

import com.media.editor.material.adpter.WordartColorListAdapter;
import com.media.editor.util.BitmapLoader;

class WordartColorClickListener implements WordartColorListAdapter.WordartColorListListener{
    final WordartFragment owner;

    WordartColorClickListener(WordartFragment wordartFragment) {
        this.owner = wordartFragment;
    }

    @Override
    public void onItemClick(int i) {
        owner.clearColorSelection();
        owner.colorList.get(i).setSelected(true);
        owner.colorAdapter.notifyDataSetChanged();
        owner.selectedColor = owner.colorList.get(i).getPrimaryColor();
        owner.wordartRenderer.applyPrimaryColor(owner.currentView, owner.currentStructure, owner.colorList.get(i).getPrimaryColor());
        Bitmap imageViewToBitmap = BitmapLoader.viewToBitmap(owner.currentView);
        // The key is built after selectedColor is assigned, so it already holds the new color.
        owner.dispatchResult(owner.buildSelectionKey(), imageViewToBitmap, 1.0f);
        // Index j is used in both structureViews and structureList, so the two lists must be the
        // same length.
        for (int j = 0; j < owner.structureList.size(); j++) {
            owner.wordartRenderer.applyPrimaryColor(owner.structureViews.get(j), owner.structureList.get(j), owner.colorList.get(i).getPrimaryColor());
        }
    }
}

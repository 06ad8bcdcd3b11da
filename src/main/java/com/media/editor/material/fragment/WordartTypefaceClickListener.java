package com.media.editor.material.fragment;

import android.graphics.Bitmap;

import com.media.editor.material.adpter.WordartTypefaceAdapter;
import com.media.editor.util.BitmapLoader;

/**
 * 艺字贴纸字体更换监听
 */
class WordartTypefaceClickListener implements WordartTypefaceAdapter.OnTypefaceClickListener{
    final WordartFragment owner;

    WordartTypefaceClickListener(WordartFragment wordartFragment) {
        this.owner = wordartFragment;
    }

    /**
     * The chosen font goes to the current sticker first and then to every structure preview. This
     * uses structureViews index j, so that list must be as long as structureList.
     */
    @Override
    public void onItemClick(int i) {
        owner.clearTypefaceSelection();
        owner.typefaceList.get(i).setSelected(true);
        owner.typefaceAdapter.notifyDataSetChanged();
        owner.selectedTypefacePath = owner.typefaceList.get(i).getPath();
        // This applies to currentView, which before any structure click is the last preview built
        // in refreshStructureViews.
        owner.wordartRenderer.applyFont(owner.currentView, owner.currentStructure, owner.typefaceList.get(i).getPath());
        Bitmap imageViewToBitmap = BitmapLoader.viewToBitmap(owner.currentView);
        owner.dispatchResult(owner.buildSelectionKey(), imageViewToBitmap, 1.0f);
        for (int j = 0; j < owner.structureList.size(); j++) {
            owner.wordartRenderer.applyFont(owner.structureViews.get(j), owner.structureList.get(j), owner.typefaceList.get(i).getPath());
        }
    }
}

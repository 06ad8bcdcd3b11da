/*
 * Handles a tap on a wordart structure. It marks only that structure selected and makes it
 * currentStructure. It then rebuilds currentView with the prompt text at size 40 and sends that
 * view's bitmap and the selection key to the fragment's listener.
 */
package com.media.editor.material.fragment;

import android.graphics.Bitmap;

import com.media.editor.R;
import com.media.editor.material.adpter.WordartStyleAdapter;
import com.media.editor.util.BitmapLoader;
import com.media.editor.util.ResourceUtil;

/**
 * 艺字贴纸样式点击监听
 */
class WordartStructureClickListener implements WordartStyleAdapter.OnStyleClickListener{
    final WordartFragment owner;

    WordartStructureClickListener(WordartFragment wordartFragment) {
        this.owner = wordartFragment;
    }

    @Override
    public void onItemClick(int i) {
        owner.clearStructureSelection();
        owner.structureList.get(i).setSelected(true);
        owner.structureAdapter.notifyDataSetChanged();
        owner.currentStructure = owner.structureList.get(i);
        // Text and size are set before buildLayout, so the new view is built with them; the key
        // keeps any earlier typeface and color.
        owner.wordartRenderer.applyText(null, null, ResourceUtil.getString(R.string.click_input));
        owner.wordartRenderer.applyTextSize(null, null, 40);
        owner.currentView = owner.wordartRenderer.buildLayout(owner.currentStructure);
        Bitmap imageViewToBitmap = BitmapLoader.viewToBitmap(owner.currentView);
        owner.dispatchResult(owner.buildSelectionKey(), imageViewToBitmap, 1.0f);
    }
}

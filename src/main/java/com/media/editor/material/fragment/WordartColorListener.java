/*
 * Handles a tap in the color list. It enables both seek bars, marks only the tapped color as
 * selected, stores its primary color and rebuilds shadowHex, then applies the shadow using the
 * bars' current values.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.adpter.WordartColorListAdapter;

class WordartColorListener implements WordartColorListAdapter.WordartColorListListener {
    final WordartStyleFragment owner;

    WordartColorListener(WordartStyleFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(int position) {
        owner.transparencySeekBar.setSeekBarEnable(true);
        owner.featherSeekBar.setSeekBarEnable(true);
        owner.clearColorSelection();
        owner.colors.get(position).setSelected(true);
        owner.colorAdapter.notifyDataSetChanged();
        owner.selectedColor = owner.colors.get(position).getPrimaryColor();
        int currentFeather = owner.featherSeekBar.getSeekBarProgress();
        int currentAlpha = owner.transparencySeekBar.getSeekBarProgress();
        // shadowHex is built from the stored shadowAlphaProgress, while the shadow applied below
        // uses the transparency bar's current progress.
        owner.shadowHex = owner.buildShadowColor(owner.selectedColor, owner.shadowAlphaProgress, owner.viewContent);
        // When featherHidden is set, the shadow goes through applyShadowDeferred with a prebuilt
        // color; otherwise applyShadow builds it from its parts.
        if (owner.featherHidden) {
            String hex = owner.buildShadowColor(owner.selectedColor, currentAlpha, owner.viewContent);
            owner.applyShadowDeferred(hex, currentFeather);
        } else {
            owner.applyShadow(currentAlpha, currentFeather, owner.selectedColor, owner.viewContent);
        }
    }
}

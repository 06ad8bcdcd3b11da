/*
 * Posted to the UI thread by StickerFragment.onSuccess; splits the freshly copied materials into
 * pages through showMaterialPages.
 */
package com.media.editor.material.fragment;

class MaterialsUpdateRunnable implements Runnable {

    final StickerFragment fragment;

    MaterialsUpdateRunnable(StickerFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showMaterialPages(fragment.materials);
    }
}

/*
 * Handles a finished crop by posting AvatarSaveRunnable onto the home fragment's handler, which
 * defers the avatar refresh.
 */
package com.media.editor.homepage;

class CropDoneListener implements ImageCropFragment.CropListener {
    final HomeFragment fragment;

    CropDoneListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCropped() {
        fragment.handler.post(new AvatarSaveRunnable(this));
    }
}

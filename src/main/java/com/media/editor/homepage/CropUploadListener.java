/*
 * Upload callback for the cropped avatar. It moves both outcomes onto ImageCropFragment's
 * main-thread handler by posting the success or the error runnable.
 */
package com.media.editor.homepage;

class CropUploadListener implements MySettingFragment.ActionCallback {
    final ImageCropFragment fragment;

    CropUploadListener(ImageCropFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        fragment.handler.post(new CropUploadSuccessRunnable(this));
    }

    @Override
    public void onError(String message) {
        fragment.handler.post(new CropUploadErrorRunnable(this, message));
    }
}

package com.media.editor.material.callback;

/**
 * Where a downloaded sticker category is unpacked to, once unzipping has finished.
 */
public interface StickerMaterial {

    void onUnZipComplete(String path);
}

package com.media.editor.fragment;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Text and sticker tools of the cover editor: the page reports a chosen material, and a cover
 * captured with its visible rect.
 */
public class StickerEditTools {

    /** Also a page listener of StickerEditFragment, so the cover editor can be handed to it. */
    public interface StickerEditListener extends StickerEditFragment.StickerEditListener {
        /** A material (text style or sticker) was picked on the page. */
        void onMaterialSelected();

        /** The cover was captured; rect is the part of the bitmap that holds the picture. */
        void onCoverCaptured(Bitmap bitmap, Rect rect);
    }
}

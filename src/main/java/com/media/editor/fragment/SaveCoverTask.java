package com.media.editor.fragment;

import android.graphics.Bitmap;
import android.util.Log;

import com.media.editor.util.BitmapLoader;

/**
 * Saves the current cover frame to the fragment's cover directory. It copies the selected bitmap,
 * tries to compress the copy, and writes the compressed bitmap, or the uncompressed copy when
 * compression returns null. Nothing is saved when the source or the copy is null or recycled.
 */
class SaveCoverTask implements Runnable {

    final CoverSelectFragment fragment;

    SaveCoverTask(CoverSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Bitmap compressedBitmap = null;
        Bitmap tmpBitmap = fragment.coverSelectView.getCurBitmap();
        if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
            // Saving works from the bitmap returned here, not from the view's bitmap, and that
            // result is checked again before use.
            Bitmap savedBitmap = BitmapLoader.copy(tmpBitmap, false);
            if (savedBitmap != null && !savedBitmap.isRecycled()) {
                // The factor 2 is passed to BitmapLoader.compress, whose null result is handled by
                // the else branch.
                compressedBitmap = BitmapLoader.compress(savedBitmap, 2);
                if (null != compressedBitmap) {
                    fragment.saveCoverBitmap(compressedBitmap, fragment.coverDirPath);
                    Log.d("mtest", "saveCover compress_cover ");
                } else {
                    //原图直接做封面
                    fragment.saveCoverBitmap(savedBitmap, fragment.coverDirPath);
                    Log.d("mtest", "saveCover compress_cover ");
                }
            }
        }
    }
}

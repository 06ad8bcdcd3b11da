/*
 * Decodes the chosen cover image file and shows it in the fragment's cover view.
 * CoverSelectResultCallback builds it and hands it to ThreadUtils2.runOnUiThread.
 */
package com.media.editor.publish;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

class CoverBitmapLoader implements Runnable {
    final CoverSelectResultCallback owner;
    final String path;

    CoverBitmapLoader(CoverSelectResultCallback owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(path)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 halves width and height, so a 1920x1080 image decodes at 960x540,
            // a quarter of the pixels.
            options.inSampleSize = 2;
            Bitmap coverBitmap = BitmapFactory.decodeFile(path, options);
            // decodeFile gives null for an unreadable file, and the cover then keeps its previous
            // image.
            if (coverBitmap != null) {
                owner.owner.fragment.coverImage.setImageBitmap(coverBitmap);
            }
        }
    }
}

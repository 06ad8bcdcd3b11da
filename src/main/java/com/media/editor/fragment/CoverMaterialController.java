package com.media.editor.fragment;

import android.graphics.Bitmap;

import com.media.editor.Course.CourseLogger;
import com.media.editor.material.controller.MaterialController;

/**
 * Receives the finished cover of the cover editor (the picture with its text and sticker overlays
 * burnt in, or the plain picture when there are none): saves it as the project cover, hands it to
 * the cover page and closes the editor.
 */
class CoverMaterialController implements MaterialController {
    final CoverEditFragment owner;

    CoverMaterialController(CoverEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCoverReady(Bitmap bitmap) {
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        if (bitmap == null || bitmap.isRecycled()) {
            CourseLogger.log("Fragment_CoverEdit", "cover not produced");
            return;
        }
        owner.coverBitmap = bitmap;
        owner.saveCover(bitmap);
        if (owner.coverSelectListener != null) {
            owner.coverSelectListener.onCoverSelected(bitmap);
        }
        FragmentNavigator2.remove(owner);
    }
}

/*
 * Runnable that chooses which LUT the dialog highlights. With auto-apply on and neither LUT in
 * use, it picks the non-global one. Otherwise it picks the one matching the scope of the helper's
 * current LUT.
 */
package com.media.editor.material.lut;

import com.qihoo.vue.configs.QhLut;

class ApplyLutTask implements Runnable {
    final LutDialogFragment fragment;

    ApplyLutTask(LutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        QhLut currLut = fragment.getCurrentQhLut(false);
        QhLut global = fragment.getCurrentQhLut(true);
        if (null != currLut && null != global
                && fragment.autoApply && !currLut.isExist()
                && !global.isExistGlobal()) {
            fragment.updateLutSelection(false, currLut);
        } else {
            // True is requested when the current LUT is not clip-specific, and the selection flag
            // passed on is the inverse of the fetched LUT's is_CurVideo.
            QhLut localLut = fragment.getCurrentQhLut(!LutDataHelper.getInstance().getCurrentLut().is_CurVideo);
            if (null != localLut) {
                fragment.updateLutSelection(!localLut.is_CurVideo, localLut);
            }
        }

    }
}

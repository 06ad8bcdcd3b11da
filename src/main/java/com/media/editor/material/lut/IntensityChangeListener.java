package com.media.editor.material.lut;

import com.media.editor.uiInterface.MediaData;
import com.media.editor.video.EditorController;
import com.media.editor.view.scaleview.BaseScaleView;
import com.qihoo.vue.configs.QhLut;

/**
 * Scale changes: when the user lets go, the intensity is set as value/max, e.g. 40 of 100 gives 0.4, on the clip's
 * own LUT or the global one.
 */
class IntensityChangeListener implements BaseScaleView.OnScrollListener {
    final LutDialogFragment fragment;

    IntensityChangeListener(LutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(int value, boolean scrollStop) {
        if (scrollStop) {
            MediaData data = EditorController.getInstance().getClipList().get(fragment.selectedIndex);
            QhLut qhlut = (data).qhlut;
            if (!qhlut.is_CurVideo) {
                qhlut = EditorController.getInstance().getLutGlobal();
            }
            qhlut.setLutIntensity((double) value / (double) fragment.scaleScrollView.getMax());
            if (fragment.checkAllLayout.isSelected()) {
                fragment.applyGlobalLut();
            } else {
                EditorController.getInstance().updateLut(fragment.selectedIndex, qhlut, false);
            }

        }

        // Label updates for programmatic changes too.
        fragment.clockText.setText("" + value);
    }
}

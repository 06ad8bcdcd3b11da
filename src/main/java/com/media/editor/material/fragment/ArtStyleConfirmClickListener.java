package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.uiInterface.editor_context;

/**
 * 艺术字确认：样式在点选时已应用到字幕，确认时只在选过样式的情况下刷新预览
 */
class ArtStyleConfirmClickListener implements View.OnClickListener {
    final FragmentFontArtStyleMain mainFragment;

    ArtStyleConfirmClickListener(FragmentFontArtStyleMain mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onClick(View v) {
        if (mainFragment.getSelectedStyle() != null) {
            editor_context.getInstance().refreshPreview();
        }
    }
}

/*
 * Forwards grid taps to onMaterialClicked together with the tapped cell, where startDownload finds
 * that cell's icon and progress wheel.
 */
package com.media.editor.material.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 贴图项点击监听实现
 */
class MaterialItemClickListener implements AdapterView.OnItemClickListener {
    final DecorationMaterialFragment fragment;

    MaterialItemClickListener(DecorationMaterialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.onMaterialClicked(position, view);
    }
}

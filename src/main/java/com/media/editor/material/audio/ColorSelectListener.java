/*
 * Applies a tapped color. It moves the highlight, records selectedColor and sets it on the editor
 * behind a loading indicator. It then nudges the player at time zero, centers the item and may
 * show the hint dialog.
 */
package com.media.editor.material.audio;

import com.media.editor.helper.LoadingHelper;
import com.media.editor.material.adpter.WordartColorListAdapter;
import com.media.editor.uiInterface.editor_context;

class ColorSelectListener implements WordartColorListAdapter.WordartColorListListener {
    private final BgColorFragment host;


    ColorSelectListener(BgColorFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(int index) {
        host.clearSelection();
        host.colorBeans.get(index).setSelected(true);
        host.colorAdapter.notifyDataSetChanged();
        // This recorded value is what cancel compares against before restoring.
        host.selectedColor = host.colorBeans.get(index).getPrimaryColor();
        LoadingHelper.getInstance().showLoading(host.getActivity());
        editor_context.getInstance().setBgTrackColor(host.selectedColor, new boolean[0]);
        host.refreshPlayerPosition();
        LoadingHelper.getInstance().hideLoading();
        host.scrollToColor(index, false);
        host.showHintIfNeeded();

    }
}

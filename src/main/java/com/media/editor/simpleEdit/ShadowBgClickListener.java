package com.media.editor.simpleEdit;

import android.view.View;

/**
 * Shadow over the player while the bottom panel is expanded: a tap collapses the panel.
 */
class ShadowBgClickListener implements View.OnClickListener {
    final Fragment_SplitScreen screen;

    ShadowBgClickListener(Fragment_SplitScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.setPanelExpanded(false);
    }
}

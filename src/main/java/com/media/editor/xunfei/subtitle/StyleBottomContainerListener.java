/*
 * Listener handed to the style panel's bottom fragment switcher; its show and hide callbacks both
 * return without acting on the panel.
 */
package com.media.editor.xunfei.subtitle;

import com.media.editor.material.helper.FragmentSwitchHelper;

class StyleBottomContainerListener   implements FragmentSwitchHelper.SwitchListener {

    final SubtitleStyleFragment stylePanel;
    StyleBottomContainerListener(SubtitleStyleFragment _stylePanel){
        this.stylePanel = _stylePanel;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }
}

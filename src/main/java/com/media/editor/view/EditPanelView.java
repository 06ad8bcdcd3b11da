package com.media.editor.view;

/**
 * 编辑页面板状态（EditFragment.setEditPanelState）：记录编辑面板是否展开。
 */
public class EditPanelView {
    private boolean state;

    public void setState(boolean state) {
        this.state = state;
    }
}

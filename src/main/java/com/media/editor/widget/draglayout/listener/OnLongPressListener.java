package com.media.editor.widget.draglayout.listener;

/**
 * 长按进入拖动模式。
 */
public interface OnLongPressListener {
    void onLongPress();
}

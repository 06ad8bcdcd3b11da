package com.media.editor.widget.draglayout.listener;

/**
 * 拖动排序把一项从 fromIndex 移到了 toIndex。
 */
public interface OnItemMovedListener {
    void onItemMoved(int fromIndex, int toIndex);
}

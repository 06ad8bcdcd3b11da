package com.media.editor.widget.draglayout.listener;

/**
 * 列表里的一项被删除（删除前的位置和该项数据）。
 */
public interface OnItemRemovedListener {
    void onItemRemoved(int index, Object data);
}

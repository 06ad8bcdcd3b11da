package com.media.editor.widget.draglayout.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 点击可拖动列表里的一项（位置和该项数据）。
 */
public interface OnItemClickListener {
    void onDragItemClick(RecyclerView.ViewHolder holder, int index, Object data);
}

package com.media.editor.widget.draglayout.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 适配器请求开始拖动某一项（由持有 ItemTouchHelper 的列表执行）。
 */
public interface OnStartDragListener {
    void startDrag(RecyclerView.ViewHolder viewHolder);
}

package com.media.editor.widget.draglayout.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.widget.draglayout.adapter.DragAdapter;

/**
 * ItemTouchHelper 回调：只在适配器请求时开始拖动（不响应系统长按），拖动中交换位置，
 * 并把选中 / 移动 / 松开 / 复原告诉行的 DragViewHolder。No swipe.
 */
public class DragCallback extends ItemTouchHelper.Callback {
    private final DragAdapter adapter;
    private final int dragMode;

    public DragCallback(DragAdapter adapter, int dragMode) {
        this.adapter = adapter;
        this.dragMode = dragMode;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (dragMode == DragAdapter.DRAG_MODE_NONE) {
            return makeMovementFlags(0, 0);
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int dragFlags;
        if (manager instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        boolean moved = adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
        if (moved && source instanceof DragAdapter.DragViewHolder) {
            ((DragAdapter.DragViewHolder) source).onItemMoved();
        }
        return moved;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof DragAdapter.DragViewHolder) {
            ((DragAdapter.DragViewHolder) viewHolder).onItemSelected();
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof DragAdapter.DragViewHolder) {
            ((DragAdapter.DragViewHolder) viewHolder).onItemReleased();
            ((DragAdapter.DragViewHolder) viewHolder).onItemClear();
        }
    }
}

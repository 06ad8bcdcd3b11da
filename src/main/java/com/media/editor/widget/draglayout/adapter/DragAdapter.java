package com.media.editor.widget.draglayout.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.widget.draglayout.listener.OnItemMovedListener;
import com.media.editor.widget.draglayout.listener.OnLongPressListener;
import com.media.editor.widget.draglayout.listener.OnStartDragListener;

import java.util.Collections;
import java.util.List;

/**
 * 可长按拖动排序的适配器：dragMode 为 1 时长按一项进入拖动模式（OnLongPressListener）并开始拖动
 * （OnStartDragListener），拖动经过别的项时交换数据（OnItemMovedListener）；reset() 退出拖动模式。
 */
public abstract class DragAdapter extends DataAdapter<DragAdapter.DragViewHolder> {
    public static final int DRAG_MODE_NONE = 0;
    public static final int DRAG_MODE_LONG_PRESS = 1;

    /** row holder that hears the drag states of its row */
    public abstract static class DragViewHolder extends RecyclerView.ViewHolder {
        public DragViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void onItemSelected();

        public abstract void onItemMoved();

        public abstract void onItemReleased();

        public abstract void onItemClear();
    }

    private int dragMode = DRAG_MODE_LONG_PRESS;
    private boolean longPressMode;
    private OnStartDragListener startDragListener;
    private OnLongPressListener longPressListener;
    private OnItemMovedListener itemMovedListener;

    public void setDragMode(int dragMode) {
        this.dragMode = dragMode;
    }

    public int getDragMode() {
        return dragMode;
    }

    public void setOnStartDragListener(OnStartDragListener listener) {
        this.startDragListener = listener;
    }

    public void setOnLongPressListener(OnLongPressListener listener) {
        this.longPressListener = listener;
    }

    public void setOnItemMovedListener(OnItemMovedListener listener) {
        this.itemMovedListener = listener;
    }

    public boolean isLongPressMode() {
        return longPressMode;
    }

    /** leaves drag mode */
    public void reset() {
        longPressMode = false;
        notifyDataSetChanged();
    }

    /** swaps the data along the way from fromIndex to toIndex, as the touch helper moves a row */
    public boolean moveItem(int fromIndex, int toIndex) {
        List list = datas;
        if (fromIndex < 0 || toIndex < 0 || fromIndex >= list.size() || toIndex >= list.size()) {
            return false;
        }
        if (fromIndex < toIndex) {
            for (int i = fromIndex; i < toIndex; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = fromIndex; i > toIndex; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        notifyItemMoved(fromIndex, toIndex);
        if (itemMovedListener != null) {
            itemMovedListener.onItemMoved(fromIndex, toIndex);
        }
        return true;
    }

    @Override
    public void onBindViewHolder(@NonNull final DragViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (dragMode != DRAG_MODE_LONG_PRESS) {
                    return false;
                }
                longPressMode = true;
                if (longPressListener != null) {
                    longPressListener.onLongPress();
                }
                if (startDragListener != null) {
                    startDragListener.startDrag(holder);
                }
                return true;
            }
        });
    }
}

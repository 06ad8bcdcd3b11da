package com.media.editor.selectResoure.recyclerview.drag;

/**
 * 底部已选列表的拖动状态：正在被拖出的条目位置（-1 表示没有）。选择页销毁时 clear()。
 */
public class DragItemManager {
    private static final DragItemManager INSTANCE = new DragItemManager();
    private int draggingPosition = -1;

    public static DragItemManager getInstance() {
        return INSTANCE;
    }

    public void startDrag(int position) {
        draggingPosition = position;
    }

    public int getDraggingPosition() {
        return draggingPosition;
    }

    public boolean isDragging() {
        return draggingPosition >= 0;
    }

    public void clear() {
        draggingPosition = -1;
    }
}

package com.media.editor.view.dragview;

/**
 * 拖动排序结束（手指抬起、顺序已写回数据列表）时回调。
 */
public interface DragViewListener {
    void onDragEnd();
}

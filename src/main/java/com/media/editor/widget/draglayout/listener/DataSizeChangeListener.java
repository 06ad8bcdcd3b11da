package com.media.editor.widget.draglayout.listener;

/**
 * 列表数据条数变化（增删之后的条数）。
 */
public interface DataSizeChangeListener {
    void onDataSizeChanged(int size);
}

package com.media.editor.widget.draglayout.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.widget.draglayout.listener.DataSizeChangeListener;

/**
 * 网格列表（UnsignedRecyclerView）的适配器：数据条数变化时通知 DataSizeChangeListener。
 */
public abstract class ItemAdapter extends DataAdapter<RecyclerView.ViewHolder> {
    private DataSizeChangeListener dataSizeChangeListener;

    public void setOnDataSizeChangeListener(DataSizeChangeListener listener) {
        this.dataSizeChangeListener = listener;
    }

    @Override
    protected void onDataSizeChanged() {
        if (dataSizeChangeListener != null) {
            dataSizeChangeListener.onDataSizeChanged(getItemCount());
        }
    }
}

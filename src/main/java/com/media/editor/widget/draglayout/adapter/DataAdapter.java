package com.media.editor.widget.draglayout.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.widget.draglayout.listener.OnItemClickListener;
import com.media.editor.widget.draglayout.listener.OnItemRemovedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 可拖动列表适配器的数据部分：持有数据列表，提供增、删、改，并把点击转给 OnItemClickListener。
 * Subclasses create and bind their own views.
 */
public abstract class DataAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List datas = new ArrayList();
    protected OnItemClickListener itemClickListener;
    protected OnItemRemovedListener itemRemovedListener;

    public void setDatas(List datas) {
        this.datas = datas == null ? new ArrayList() : datas;
        notifyDataSetChanged();
    }

    public List getDatas() {
        return datas;
    }

    public Object getItem(int position) {
        return position >= 0 && position < datas.size() ? datas.get(position) : null;
    }

    @SuppressWarnings("unchecked")
    public void addItem(int position, Object data) {
        int index = Math.max(0, Math.min(position, datas.size()));
        datas.add(index, data);
        notifyItemInserted(index);
        onDataSizeChanged();
    }

    public void addItem(Object data) {
        addItem(datas.size(), data);
    }

    @SuppressWarnings("unchecked")
    public void updateItem(int position, Object data) {
        if (position >= 0 && position < datas.size()) {
            datas.set(position, data);
            notifyItemChanged(position);
        }
    }

    public void removeItem(int position) {
        if (position < 0 || position >= datas.size()) {
            return;
        }
        Object data = datas.remove(position);
        notifyItemRemoved(position);
        onDataSizeChanged();
        if (itemRemovedListener != null) {
            itemRemovedListener.onItemRemoved(position, data);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemRemovedListener(OnItemRemovedListener listener) {
        this.itemRemovedListener = listener;
    }

    /** called after the number of items changed */
    protected void onDataSizeChanged() {
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                if (itemClickListener != null && index != RecyclerView.NO_POSITION) {
                    itemClickListener.onDragItemClick(holder, index, getItem(index));
                }
            }
        });
    }
}

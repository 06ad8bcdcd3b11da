package com.media.editor.material.adpter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Material item list whose rows report a click with the position, the item and the clicked view
 * (ItemClickListener, bound to each row's view).
 */
public abstract class ItemAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    final List<T> items = new ArrayList<>();
    OnItemClickListener<T> listener;

    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.itemView.setOnClickListener(new ItemClickListener(this, position, holder.itemView));
        bindItem(holder, items.get(position), position);
    }

    /** Shows one item in its row. */
    protected abstract void bindItem(VH holder, T item, int position);

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item, View view);
    }
}

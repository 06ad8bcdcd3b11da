package com.media.editor.commonui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter over a list of T: holds the data (setData/clearData/getItem/updateItem with a
 * payload), reports row taps to an ItemClickCallback, and lets subclasses build and bind their
 * holders through createHolder/bindHolder (payload updates through bindPayloads) or by overriding
 * the RecyclerView methods directly.
 */
public class DiscussActionListener<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** The row-tap callback under the name the select/material screens use. */
    public interface ItemClickCallback extends com.media.editor.commonui.adapter.ItemClickCallback {
    }

    protected final Context context;
    protected final LayoutInflater layoutInflater;
    protected final LayoutInflater inflater;
    protected final List<T> items = new ArrayList<>();
    private com.media.editor.commonui.adapter.ItemClickCallback itemClickCallback;

    public DiscussActionListener(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.inflater = layoutInflater;
    }

    public void setOnItemClickListener(com.media.editor.commonui.adapter.ItemClickCallback callback) {
        itemClickCallback = callback;
    }

    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /** Redraws one row with a payload (bindPayloads receives it). */
    public void updateItem(int position, Object payload) {
        if (position >= 0 && position < items.size()) {
            notifyItemChanged(position, payload);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Subclasses that do not override onCreateViewHolder build their holders here. */
    public VH createHolder(ViewGroup parent, int viewType) {
        throw new IllegalStateException(getClass().getName() + " must override createHolder or onCreateViewHolder");
    }

    public void bindHolder(VH holder, int position) {
    }

    /** Payload updates; only called with a non-empty payload list. */
    public void bindPayloads(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        bindHolder(holder, position);
    }

    /** Row taps are wired here, where the list binds, so subclasses that bind in onBindViewHolder keep them. */
    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position, @NonNull List<Object> payloads) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (itemClickCallback != null && pos != RecyclerView.NO_POSITION) {
                    itemClickCallback.onItemClick(holder, pos);
                }
            }
        });
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            bindPayloads(holder, position, payloads);
        }
    }
}

package com.media.editor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter with several row types: an {@link ItemTypeProvider} picks each row's type and
 * layout, rows are recycled per type, and subclasses fill a row in bindItem.
 */
public abstract class MultiTypeAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final ItemTypeProvider<T> typeProvider;
    protected final List<T> data = new ArrayList<>();

    public MultiTypeAdapter(Context context, ItemTypeProvider<T> typeProvider) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.typeProvider = typeProvider;
    }

    public abstract void bindItem(CommonViewHolder viewHolder, T data);

    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list != null && !list.isEmpty()) {
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addItem(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, typeProvider.getViewTypeCount());
    }

    @Override
    public int getItemViewType(int position) {
        return typeProvider.getItemViewType(position, getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        int layoutId = typeProvider.getItemLayoutId(position, item);
        CommonViewHolder holder = null;
        if (convertView != null && convertView.getTag() instanceof CommonViewHolder) {
            holder = (CommonViewHolder) convertView.getTag();
            if (holder.getLayoutId() != layoutId) {
                holder = null;
            }
        }
        if (holder == null) {
            View view = inflater.inflate(layoutId, parent, false);
            holder = new CommonViewHolder(view, layoutId);
        }
        holder.setItemPosition(position);
        bindItem(holder, item);
        return holder.getConvertView();
    }
}

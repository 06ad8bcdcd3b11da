package com.media.editor.homepage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list of export qualities (ExportQualitySelector): a tap selects the row and
 * reports it; setSelectedPosition selects a row without a report.
 */
public class QualityAdapter extends RecyclerView.Adapter<QualityAdapter.QualityViewHolder> {
    private final Context context;
    private final List<QualityItem> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public QualityAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<QualityItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Selects the row at position (the others are unselected) and redraws the list. */
    public void setSelectedPosition(int position) {
        for (int i = 0; i < items.size(); i++) {
            QualityItem item = items.get(i);
            if (item != null) {
                item.setSelected(i == position);
            }
        }
        notifyDataSetChanged();
    }

    /** Name of the selected row, or null when none is selected. */
    public String getSelectedName() {
        for (QualityItem item : items) {
            if (item != null && item.isSelected()) {
                return item.name;
            }
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.itemClickListener = l;
    }

    @NonNull
    @Override
    public QualityViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_quality_record, viewGroup, false);
        return new QualityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QualityViewHolder holder, int position) {
        QualityItem item = items.get(position);
        if (item == null) {
            return;
        }
        holder.titleView.setText(item.name);
        holder.checkView.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.dividerView.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new RowClickListener(holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class RowClickListener implements View.OnClickListener {
        final QualityViewHolder holder;

        RowClickListener(QualityViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            setSelectedPosition(position);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, items.get(position));
            }
        }
    }

    static class QualityViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final ImageView checkView;
        final View dividerView;

        QualityViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            checkView = itemView.findViewById(R.id.select_img);
            dividerView = itemView.findViewById(R.id.divider_line);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, QualityItem item);
    }
}

package com.media.editor.homepage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the user's drafts or recordings: cover, name and a second line (length and date). The
 * row tap goes to the listener with the row's position.
 */
class DraftListAdapter extends RecyclerView.Adapter<DraftListAdapter.Holder> {

    /** One row as the list shows it. */
    static class Row {
        final String cover;
        final String title;
        final String info;

        Row(String cover, String title, String info) {
            this.cover = cover;
            this.title = title;
            this.info = info;
        }
    }

    interface OnRowClickListener {
        void onRowClick(int position);
    }

    private final List<Row> rows = new ArrayList<>();
    private OnRowClickListener listener;

    void setRows(List<Row> newRows) {
        rows.clear();
        if (newRows != null) rows.addAll(newRows);
        notifyDataSetChanged();
    }

    void setOnRowClickListener(OnRowClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_project, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Row row = rows.get(position);
        holder.title.setText(row.title == null ? "" : row.title);
        holder.info.setText(row.info == null ? "" : row.info);
        holder.cover.setImageDrawable(null);
        if (row.cover != null && !row.cover.isEmpty()) {
            String uri = row.cover.startsWith("/") ? "file://" + row.cover : row.cover;
            ImageUtils.loadImage(holder.itemView.getContext(), uri, holder.cover);
        }
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) listener.onRowClick(pos);
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView info;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.ivDraftCover);
            title = itemView.findViewById(R.id.tvDraftTitle);
            info = itemView.findViewById(R.id.tvDraftInfo);
        }
    }
}

/*
 * Lists QualityItem entries as rows with a title, a check mark on selected entries and a divider
 * under every row but the last. Selection is kept in two places: each item's selected flag, which
 * drives the check mark, and selectedIndex, which getSelectedQuality reads. A tap goes through
 * QualityClickListener, which updates both and reports the chosen name to the registered
 * OnItemClickListener.
 */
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

import java.util.List;

public class QualityAdapter2 extends RecyclerView.Adapter {

    private Context context;

    List<QualityItem> qualities;

    int selectedIndex;

    OnItemClickListener itemClickListener;

    public QualityAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list and redraws every row; a null list gives zero rows through getItemCount.
     */
    public void setQualities(List<QualityItem> qualities) {
        this.qualities = qualities;
        notifyDataSetChanged();
    }

    /**
     * Only records the index; it neither changes the items' selected flags nor redraws, so the
     * check marks still follow the flags.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    @NonNull
    @Override
    public QualityViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_quality_record, viewGroup, false);
        return new QualityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        QualityViewHolder viewHolder = (QualityViewHolder) holder;
        QualityItem item = qualities.get(i);
        // Null entries are skipped, so a recycled row keeps whatever it showed before.
        if (item == null) {
            return;
        }

        viewHolder.titleView.setText(item.name);
        if (item.isSelected()) {
            viewHolder.checkView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkView.setVisibility(View.INVISIBLE);
        }
        // A new listener is made on each bind, capturing this row's position and item.
        viewHolder.itemView.setOnClickListener(new QualityClickListener(QualityAdapter2.this, i, item));
        // Example: with three items, positions 0 and 1 show the divider and position 2 hides it.
        viewHolder.dividerView.setVisibility(i == qualities.size() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * selectedIndex is 0 until set, so this returns the first name when nothing was chosen; an
     * empty list throws IndexOutOfBoundsException.
     */
    public String getSelectedQuality() {
        return qualities.get(selectedIndex).name;
    }

    @Override
    public int getItemCount() {
        return qualities == null ? 0 : qualities.size();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.itemClickListener = l;
    }

    class QualityViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView checkView;
        private View dividerView;

        public QualityViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            checkView = itemView.findViewById(R.id.select_img);
            dividerView = itemView.findViewById(R.id.divider_line);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String quality);
    }
}

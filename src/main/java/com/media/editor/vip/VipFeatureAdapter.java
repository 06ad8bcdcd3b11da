/*
 * RecyclerView adapter that shows VIP features, each row with a title and a rounded background
 * image taken from a FeatureItem. setItems replaces the list and refreshes every row; while no
 * list is set, the adapter reports zero rows.
 */
package com.media.editor.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.view.RoundImageView;

import java.util.List;

public class VipFeatureAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<FeatureItem> items;
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((VipFeatureHolder) holder, position);
    }
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    public VipFeatureAdapter(Context context) {
        this.context = context;
    }
    /**
     * Keeps a reference to the caller's list, so later changes to that list only show after
     * another notify call.
     */
    public void setItems(List<FeatureItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    @NonNull
    public VipFeatureHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_vip_features, parent, false);
        return new VipFeatureHolder(view);
    }
    /**
     * No null check is made here, so a null item throws on getTitle.
     */
    public void bindHolder(@NonNull VipFeatureHolder holder, int position) {
        FeatureItem item = items.get(position);
        holder.text.setText(item.getTitle());
        // getIconRes must return a valid drawable resource id, because setImageResource resolves
        // it directly.
        holder.bg.setImageResource(item.getIconRes());
    }
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
    class VipFeatureHolder extends RecyclerView.ViewHolder {
        private RoundImageView bg;
        private TextView text;
        public VipFeatureHolder(View itemView) {
            super(itemView);
            bg = (RoundImageView) itemView.findViewById(R.id.item_bg);
            text = (TextView) itemView.findViewById(R.id.item_text);
        }
    }
}

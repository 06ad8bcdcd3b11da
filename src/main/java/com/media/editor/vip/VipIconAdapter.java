/*
 * RecyclerView adapter showing VIP icons, each row with an image and a title from a VipIconItem.
 * Selected items draw their title in half-transparent white and the others in opaque white.
 * setItems only stores the list and never notifies the RecyclerView, so the caller must set items
 * before attaching the adapter or call a notify method afterwards.
 */
package com.media.editor.vip;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;

import java.util.List;

public class VipIconAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<VipIconItem> items;
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((NoteViewHolder) holder, position);
    }
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    public VipIconAdapter(Context context) {
        this.context = context;
    }
    public VipIconAdapter setItems(List<VipIconItem> items) {
        this.items = items;
        return this;
    }
    @NonNull
    public NoteViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_im_vip, parent, false);
        return new NoteViewHolder(view);
    }
    class NoteViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        LinearLayout rootView;
        public NoteViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            icon = itemView.findViewById(R.id.icon_vip);
            title = itemView.findViewById(R.id.title);
        }
    }
    public void bindHolder(@NonNull NoteViewHolder holder, int position) {
        VipIconItem item = items.get(position);
        // A null item leaves a recycled row with its previous content.
        if (item != null) {
            holder.icon.setImageResource(item.iconRes);
            holder.title.setText(item.title);
            // "#80ffffff" is an ARGB value with alpha 0x80, about 50% opacity.
            holder.title.setTextColor(item.selected ? Color.parseColor("#80ffffff") :Color.WHITE);
        }
    }
    @Override
    public int getItemCount() {
        // Reports zero rows until setItems is given a non-null list.
        return items == null ? 0 : items.size();
    }
}

package com.media.editor.material.adpter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.MaterialAnimationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * List of material in/out animations (FragmentAnimaDialog): one named chip per animation, the
 * selected one highlighted; a tap is reported with its position.
 */
public class MaterialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<MaterialAnimationBean> items;
    private OnItemClickListener listener;

    public MaterialAdapter(List<MaterialAnimationBean> items) {
        this.items = items == null ? new ArrayList<MaterialAnimationBean>() : items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_material_anima, parent, false);
        return new AnimaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        MaterialAnimationBean item = items.get(position);
        AnimaViewHolder viewHolder = (AnimaViewHolder) holder;
        viewHolder.nameText.setText(item.getName());
        viewHolder.nameText.setSelected(item.isSelected());
        viewHolder.nameText.setTextColor(item.isSelected() ? Color.parseColor("#FFFA323C") : Color.WHITE);
        viewHolder.itemView.setOnClickListener(new AnimaClickListener(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class AnimaClickListener implements View.OnClickListener {
        private final int position;

        AnimaClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(position);
            }
        }
    }

    static class AnimaViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;

        AnimaViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvAnimaName);
        }
    }
}

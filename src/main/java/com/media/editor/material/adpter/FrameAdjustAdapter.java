package com.media.editor.material.adpter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.commonui.DiscussActionListener;
import com.media.editor.material.bean.FrameAdjustSettingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of picture adjustment items (brightness, contrast …) of FrameAdjustDialogFragment: icon
 * (the selected icon while selected), name and the current value; a tap reports the row.
 */
public class FrameAdjustAdapter extends RecyclerView.Adapter<FrameAdjustAdapter.FrameAdjustViewHolder> {
    private final Activity activity;
    private final List<FrameAdjustSettingBean.SettingsBean> settings = new ArrayList<>();
    private DiscussActionListener.ItemClickCallback listener;

    public FrameAdjustAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(DiscussActionListener.ItemClickCallback listener) {
        this.listener = listener;
    }

    public void clear() {
        settings.clear();
        notifyDataSetChanged();
    }

    public void setData(List<FrameAdjustSettingBean.SettingsBean> list) {
        settings.clear();
        if (list != null) {
            settings.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** The item at position, null outside the list. */
    public Object getItem(int position) {
        if (position < 0 || position >= settings.size()) {
            return null;
        }
        return settings.get(position);
    }

    public void refreshItem(int position) {
        if (position >= 0 && position < settings.size()) {
            notifyItemChanged(position);
        }
    }

    @Override
    public FrameAdjustViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_frame_adjust, parent, false);
        return new FrameAdjustViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FrameAdjustViewHolder holder, int position) {
        FrameAdjustSettingBean.SettingsBean bean = settings.get(position);
        boolean selected = bean.isSelected();
        int icon = selected && bean.getSelectDrawableId() != 0 ? bean.getSelectDrawableId() : bean.getDrawableId();
        if (icon != 0) {
            holder.iconView.setImageResource(icon);
        }
        holder.nameText.setText(bean.localLanguageName);
        holder.nameText.setSelected(selected);
        holder.valueText.setText(String.valueOf(bean.getValue()));
        holder.valueText.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.vipTag.setVisibility(bean.isVip() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new FrameAdjustItemClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return settings.size();
    }

    static class FrameAdjustItemClickListener implements View.OnClickListener {
        final FrameAdjustAdapter adapter;
        final FrameAdjustViewHolder holder;

        FrameAdjustItemClickListener(FrameAdjustAdapter adapter, FrameAdjustViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // the holder's current position, so rows moved since binding report correctly
            int position = holder.getAdapterPosition();
            if (adapter.listener != null && position != RecyclerView.NO_POSITION) {
                adapter.listener.onItemClick(holder, position);
            }
        }
    }

    public static class FrameAdjustViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameText;
        final TextView valueText;
        final View vipTag;

        FrameAdjustViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.ivAdjustIcon);
            nameText = itemView.findViewById(R.id.tvAdjustName);
            valueText = itemView.findViewById(R.id.tvAdjustValue);
            vipTag = itemView.findViewById(R.id.vip_tag);
        }
    }
}

package com.media.editor.homepage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.homepage.bean.MySettingPublistPlatformBean;

import java.util.List;

/**
 * Rows of the settings page (clear history, computer videos, about, feedback, diagnosis …):
 * icon, name and a state text on the right; a tap is reported with the row position.
 */
public class PlatformAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<MySettingPublistPlatformBean> items;
    private OnItemClickListener listener;

    public PlatformAdapter(List<MySettingPublistPlatformBean> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_setting_row, parent, false);
        return new RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MySettingPublistPlatformBean bean = items.get(position);
        RowViewHolder row = (RowViewHolder) holder;
        if (bean.getResId() != 0) {
            row.iconImage.setImageResource(bean.getResId());
        }
        row.nameText.setText(bean.getName());
        row.contentText.setText(bean.getContent());
        row.itemView.setOnClickListener(new RowClickListener(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private class RowClickListener implements View.OnClickListener {
        private final int position;

        RowClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(position);
            }
        }
    }

    static class RowViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconImage;
        final TextView nameText;
        final TextView contentText;

        RowViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.ivSettingIcon);
            nameText = itemView.findViewById(R.id.tvSettingName);
            contentText = itemView.findViewById(R.id.tvSettingContent);
        }
    }
}

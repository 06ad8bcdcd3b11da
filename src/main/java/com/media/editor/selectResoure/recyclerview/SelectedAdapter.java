package com.media.editor.selectResoure.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.media.editor.R;
import com.media.editor.scan.MediaBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 选择页底部"已选素材"横向列表：按选择顺序显示缩略图（视频带时长）。长按拖出删除由 HelperDragChildRecyclerView 处理。
 */
public class SelectedAdapter extends RecyclerView.Adapter<SelectedAdapter.SelectedHolder> {
    private final Context context;
    private final List<MediaBean> items = new ArrayList<>();

    public SelectedAdapter(Context context) {
        this.context = context;
    }

    public void addItem(MediaBean bean) {
        if (bean == null) {
            return;
        }
        items.add(bean);
        notifyItemInserted(items.size() - 1);
    }

    public void removeItem(MediaBean bean) {
        int index = items.indexOf(bean);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public Object getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public List<MediaBean> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public SelectedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectedHolder(LayoutInflater.from(context).inflate(R.layout.item_select_selected, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedHolder holder, int position) {
        MediaBean bean = items.get(position);
        Glide.with(context).load(bean.thumbPath != null ? bean.thumbPath : bean.path).into(holder.thumb);
        if (bean.isVideo()) {
            long seconds = bean.duration / 1000;
            holder.duration.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            holder.duration.setVisibility(View.VISIBLE);
        } else {
            holder.duration.setVisibility(View.GONE);
        }
    }

    static class SelectedHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView duration;

        SelectedHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.select_selected_thumb);
            duration = (TextView) itemView.findViewById(R.id.select_selected_duration);
        }
    }
}

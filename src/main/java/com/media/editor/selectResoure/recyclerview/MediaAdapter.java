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
import com.media.editor.commonui.DiscussActionListener;
import com.media.editor.scan.MediaBean;
import com.media.editor.selectResoure.entity.MediaItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 素材网格：viewType 1 是日期标题（整行），2 是媒体格子（缩略图、视频时长、选中序号、查看大图按钮）。
 * A tap on a cell goes to the ItemClickCallback, a tap on its preview corner to AdapterClickListener.
 */
public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface AdapterClickListener {
        void onItemDetailClick(View itemView, int position);
    }

    private final Context context;
    private final List<MediaItem> data = new ArrayList<>();
    private DiscussActionListener.ItemClickCallback itemClickListener;
    private AdapterClickListener detailClickListener;

    public MediaAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(DiscussActionListener.ItemClickCallback listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemSeeDetailClickListener(AdapterClickListener listener) {
        this.detailClickListener = listener;
    }

    public void setData(List<MediaItem> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<MediaItem> getData() {
        return data;
    }

    public Object getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void updateItem(int position) {
        if (position >= 0 && position < data.size()) {
            notifyItemChanged(position);
        }
    }

    /** selection indexes changed: rebind the selected cells */
    public void updateSelection() {
        for (int i = 0; i < data.size(); i++) {
            MediaItem item = data.get(i);
            if (item.getViewType() == MediaItem.TYPE_MEDIA && item.getMediaBean() != null) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == MediaItem.TYPE_DATE) {
            return new DateHolder(inflater.inflate(R.layout.item_select_media_date, parent, false));
        }
        return new MediaHolder(inflater.inflate(R.layout.item_select_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        MediaItem item = data.get(position);
        MediaBean bean = item.getMediaBean();
        if (holder instanceof DateHolder) {
            long id = bean == null ? 0 : bean.lastModifiedDateId;
            ((DateHolder) holder).date.setText(id > 0
                    ? String.format(Locale.US, "%04d-%02d-%02d", id / 10000, id / 100 % 100, id % 100) : "");
            return;
        }
        MediaHolder mediaHolder = (MediaHolder) holder;
        if (bean == null) {
            return;
        }
        Glide.with(context).load(bean.thumbPath != null ? bean.thumbPath : bean.path).into(mediaHolder.thumb);
        if (bean.isVideo()) {
            long seconds = bean.duration / 1000;
            mediaHolder.duration.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            mediaHolder.duration.setVisibility(View.VISIBLE);
        } else {
            mediaHolder.duration.setVisibility(View.GONE);
        }
        if (bean.isSelected() && bean.getSelectIndex() > 0) {
            mediaHolder.index.setText(String.valueOf(bean.getSelectIndex()));
            mediaHolder.index.setSelected(true);
        } else {
            mediaHolder.index.setText("");
            mediaHolder.index.setSelected(bean.isSelected());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder, holder.getAdapterPosition());
                }
            }
        });
        mediaHolder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailClickListener != null) {
                    detailClickListener.onItemDetailClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
    }

    static class DateHolder extends RecyclerView.ViewHolder {
        final TextView date;

        DateHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.select_media_date);
        }
    }

    static class MediaHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView duration;
        final TextView index;
        final View detail;

        MediaHolder(View itemView) {
            super(itemView);
            thumb = (ImageView) itemView.findViewById(R.id.select_media_thumb);
            duration = (TextView) itemView.findViewById(R.id.select_media_duration);
            index = (TextView) itemView.findViewById(R.id.select_media_index);
            detail = itemView.findViewById(R.id.select_media_detail);
        }
    }
}

package com.media.editor.homepage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.homepage.bean.MyWatchHistoryBean;
import com.media.editor.util.ImageUtils;

import java.util.List;

/**
 * Watch history list: day title rows (itemType 1, "… watched n videos") and video rows (cover,
 * title, author, duration). A tap on a video row is reported with its position in the list.
 */
public class MyWatchHistoryItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_TITLE = 1;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<MyWatchHistoryBean> items;
    private OnItemClickListener listener;

    public MyWatchHistoryItemAdapter(List<MyWatchHistoryBean> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType() == TYPE_TITLE ? TYPE_TITLE : TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(MediaApplication.getAppContext());
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(inflater.inflate(R.layout.item_watch_history_title, parent, false));
        }
        return new VideoViewHolder(inflater.inflate(R.layout.item_watch_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyWatchHistoryBean bean = items.get(position);
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).titleText.setText(bean.getTypeTitle());
            return;
        }
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        ImageUtils.loadImageWithPlaceholder(MediaApplication.getAppContext(), bean.getThumb(), videoHolder.coverImage, R.drawable.common_default_icon_big);
        ImageUtils.loadImageWithPlaceholder(MediaApplication.getAppContext(), bean.getAvatar(), videoHolder.avatarImage, R.drawable.avatar_small);
        videoHolder.nameText.setText(bean.getName());
        videoHolder.nicknameText.setText(bean.getNickname());
        videoHolder.durationText.setText(bean.getDuration());
        videoHolder.itemView.setOnClickListener(new RowClickListener(position));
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

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvHistoryTitle);
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        final ImageView coverImage;
        final ImageView avatarImage;
        final TextView nameText;
        final TextView nicknameText;
        final TextView durationText;

        VideoViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.ivHistoryCover);
            avatarImage = itemView.findViewById(R.id.ivHistoryAvatar);
            nameText = itemView.findViewById(R.id.tvHistoryName);
            nicknameText = itemView.findViewById(R.id.tvHistoryNickname);
            durationText = itemView.findViewById(R.id.tvHistoryDuration);
        }
    }
}

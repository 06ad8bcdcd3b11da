package com.media.editor.aialbum;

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

/**
 * AI 相册网格：每格显示分类封面、分类名和数量；点击把该分类的媒体交给 AlbumItemClickListener。
 * A blank AiAlbum (no title) is drawn as an empty cell and is not clickable.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {
    public interface AlbumItemClickListener {
        void onItemClick(List<MediaBean> mediaBeans, String aiType);
    }

    private final Context context;
    private final List<AiAlbum> data = new ArrayList<>();
    private AlbumItemClickListener listener;

    public AlbumAdapter(Context context) {
        this.context = context;
    }

    public AlbumAdapter setOnItemClickListener(AlbumItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void setData(List<AiAlbum> albums) {
        data.clear();
        if (albums != null) {
            data.addAll(albums);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AlbumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ai_album, parent, false);
        return new AlbumHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumHolder holder, int position) {
        final AiAlbum album = data.get(position);
        if (album.isEmpty()) {
            Glide.with(context).clear(holder.cover);
            holder.cover.setImageDrawable(null);
            holder.title.setText("");
            holder.count.setText("");
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.title.setText(album.getTitle());
        holder.count.setText(String.valueOf(album.getMediaBeans().size()));
        MediaBean cover = album.getCover();
        if (cover != null) {
            Glide.with(context).load(cover.path).into(holder.cover);
        } else {
            Glide.with(context).clear(holder.cover);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(new ArrayList<>(album.getMediaBeans()), album.getTitle());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class AlbumHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView count;

        AlbumHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.ai_album_cover);
            title = itemView.findViewById(R.id.ai_album_title);
            count = itemView.findViewById(R.id.ai_album_count);
        }
    }
}

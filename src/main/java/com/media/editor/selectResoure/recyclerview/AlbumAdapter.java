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
import com.media.editor.commonui.adapter.ItemClickCallback;
import com.media.editor.selectResoure.entity.Album;
import com.media.editor.selectResoure.query.AlbumQueryHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册下拉列表：封面、相册名、数量，当前相册高亮；点击交给 ItemClickCallback。
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {
    private final Context context;
    private final List<Album> albums = new ArrayList<>();
    private ItemClickCallback listener;

    public AlbumAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickCallback listener) {
        this.listener = listener;
    }

    public void setAlbums(List<Album> list) {
        albums.clear();
        if (list != null) {
            albums.addAll(list);
        }
        notifyDataSetChanged();
    }

    public Album getItem(int position) {
        return position >= 0 && position < albums.size() ? albums.get(position) : null;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @NonNull
    @Override
    public AlbumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumHolder(LayoutInflater.from(context).inflate(R.layout.item_select_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final AlbumHolder holder, int position) {
        Album album = albums.get(position);
        holder.name.setText(album.getName());
        holder.count.setText(String.valueOf(album.getCount()));
        if (album.getCoverPath() != null) {
            Glide.with(context).load(album.getCoverPath()).into(holder.cover);
        } else {
            holder.cover.setImageDrawable(null);
        }
        holder.itemView.setSelected(album.equals(AlbumQueryHelper.getInstance().getCurrentAlbum()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder, holder.getAdapterPosition());
                }
            }
        });
    }

    static class AlbumHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView count;

        AlbumHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.select_album_cover);
            name = (TextView) itemView.findViewById(R.id.select_album_name);
            count = (TextView) itemView.findViewById(R.id.select_album_count);
        }
    }
}

/*
 * Shows a list of image references as cover pictures. setItems stores the list and redraws the
 * rows. The framework's create and bind callbacks forward to the typed inflateViewHolder and
 * bindViewHolder, and each bound row loads its string into the holder's ImageView with a fixed
 * placeholder drawable.
 */
package com.media.editor.ranking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.util.ImageUtils;

import java.util.List;

public class ChallengeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> items;

    public ChallengeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference rather than a copy, then asks the RecyclerView to
     * rebind every row; passing null makes getItemCount report zero.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    public ChallengeViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChallengeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_challenge, parent, false));

    }

    public void bindViewHolder(@NonNull ChallengeViewHolder holder, int position) {
        if (items != null && items.size() > 0) {
            String itemData = items.get(position);
            // An empty string skips the image load, so the row keeps whatever the holder's
            // ImageView already shows.
            if (itemData.isEmpty()) {
                return;
            }
            ImageUtils.loadImageWithPlaceholder(context, itemData, holder.coverImage, R.drawable.challenge_popup_prize_img);
        }


    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ChallengeViewHolder
        // instances.
        bindViewHolder((ChallengeViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    class ChallengeViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;

        public ChallengeViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.image_cover);
        }
    }
}

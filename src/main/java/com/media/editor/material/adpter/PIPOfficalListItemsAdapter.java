package com.media.editor.material.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.DecorateClassifyBean;
import com.media.editor.util.ImageUtils;

import java.util.List;

/**
 * Official picture-in-picture material categories: one wide card (thumbnail at 351:149, title)
 * per category; a tap reports the category position.
 */
public class PIPOfficalListItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<DecorateClassifyBean> items;
    /**
     * Read by OfficalItemClickListener.
     */
    OnItemClickListener listener;
    /**
     * Thumbnail height for the measured width, 0 until OfficalItemLayoutListener ran once.
     */
    float itemRatio;

    public PIPOfficalListItemsAdapter(List<DecorateClassifyBean> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_pip_offical_list, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items == null || position >= items.size()) {
            return;
        }
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        DecorateClassifyBean bean = items.get(position);
        if (itemRatio > 0) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.thumbView.getLayoutParams();
            params.height = (int) itemRatio;
            viewHolder.thumbView.setLayoutParams(params);
        } else {
            viewHolder.thumbView.getViewTreeObserver().addOnGlobalLayoutListener(new OfficalItemLayoutListener(this, viewHolder));
        }
        ImageUtils.loadImageWithPlaceholder(MediaApplication.getAppContext(), bean.getThumb(), viewHolder.thumbImage, R.drawable.material_item_default);
        viewHolder.titleText.setText(bean.getTitle());
        viewHolder.thumbView.setOnClickListener(new OfficalItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * The card itself (the row view), sized by OfficalItemLayoutListener.
         */
        final View thumbView;
        final ImageView thumbImage;
        final TextView titleText;

        ItemViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView;
            thumbImage = itemView.findViewById(R.id.ivOfficalThumb);
            titleText = itemView.findViewById(R.id.tvOfficalTitle);
        }
    }
}

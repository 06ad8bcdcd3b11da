/*
 * Shows wordart styles in a RecyclerView, each row hosting a prebuilt RelativeLayout from
 * styleViews at the same index. The background marks the selected style, and a
 * WordartStyleClickListener forwards taps with the bound position to OnStyleClickListener. The
 * prebuilt views are moved into whichever holder binds their position, so each one lives in at
 * most one row at a time.
 */
package com.media.editor.material.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.WordartBean;

import java.util.ArrayList;
import java.util.List;

public class WordartStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String tag = "WordartStyleItemAdapter";

    OnStyleClickListener clickListener;

    private List<WordartBean.StructureBean> styles;

    /**
     * Prebuilt views, one per style and in the same order; they are owned by this adapter and
     * moved between rows.
     */
    private List<RelativeLayout> styleViews;

    public WordartStyleAdapter(List<WordartBean.StructureBean> styles, List<RelativeLayout> views) {
        this.styles = styles == null ? new ArrayList<WordartBean.StructureBean>() : styles;
        // Null lists become empty ones, so the adapter reports 0 items.
        this.styleViews = views == null ? new ArrayList<RelativeLayout>() : views;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_list_wordart_type, parent, false);
        return new WordartStyleViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {
        WordartBean.StructureBean structureBean = styles.get(position);
        if (styles.size() > 0 && styles.size() > position) {


        }

        // Style views are attached only when the two lists match in size; otherwise rows show just
        // the background.
        if (styleViews.size() == styles.size()) {

            // A view can have only one parent, and addView throws IllegalStateException otherwise,
            // so the view is detached from any row that still holds it.
            if (styleViews.get(position).getParent() != null) {
                //判断是否有父组件，如果有需要进行移除操作
                ((RelativeLayout)styleViews.get(position).getParent()).removeView(styleViews.get(position));
            }

            ((WordartStyleViewHolder) holder).itemLayout.removeAllViews();
            ((WordartStyleViewHolder) holder).itemLayout.addView(styleViews.get(position));
        }

        // Both backgrounds are set explicitly, so a recycled row does not keep the old selection
        // look.
        if (structureBean.isSelected()) {
            ((WordartStyleViewHolder)holder).itemLayout.setBackgroundResource(R.drawable.shape_round_wordart_selected_bg);
        }else{
            ((WordartStyleViewHolder)holder).itemLayout.setBackgroundResource(R.drawable.shape_round_wordart_unselected_bg);
        }

        ((WordartStyleViewHolder)holder).itemLayout.setOnClickListener(new WordartStyleClickListener(this, position));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    public void setClickListener(OnStyleClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public class WordartStyleViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public TextView textView;
        public WordartStyleViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rlItem);
        }
    }

    public interface OnStyleClickListener {
        void onItemClick(int position);
    }
}

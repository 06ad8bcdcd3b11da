package com.media.editor.material.audio.sound;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.material.BaseAudioBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The category tabs above the sound-effect pages: the selected tab is white, bold and marked;
 * a tap tells the OnTabSelectListener.
 */
class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.CategoryHolder> {

    interface OnTabSelectListener {
        void onTabSelected(int position);
    }

    private final Context context;
    private List<BaseAudioBean.CategoryBean> categories = new ArrayList<>();
    private int selectedPosition = 0;
    private OnTabSelectListener tabSelectListener;

    CategoryListAdapter(Context context) {
        this.context = context;
    }

    void setCategories(List<BaseAudioBean.CategoryBean> categories) {
        this.categories = categories == null ? new ArrayList<BaseAudioBean.CategoryBean>() : categories;
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    void updateSelection(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_sound_tab, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, final int position) {
        BaseAudioBean.CategoryBean category = categories.get(position);
        if (category == null) {
            return;
        }
        boolean selected = position == selectedPosition;
        holder.title.setText(category.title);
        holder.title.setTextColor(selected ? Color.WHITE : Color.parseColor("#66FFFFFF"));
        holder.title.getPaint().setFakeBoldText(selected);
        holder.selectIcon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        if (category.flag != null && !category.flag.isEmpty()) {
            Picasso.with(context).load(category.flag).into(holder.signImage);
            holder.signImage.setVisibility(View.VISIBLE);
        } else {
            holder.signImage.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSelection(position);
                if (tabSelectListener != null) {
                    tabSelectListener.onTabSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView selectIcon;
        final ImageView signImage;

        CategoryHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tab_title);
            selectIcon = itemView.findViewById(R.id.select_img);
            signImage = itemView.findViewById(R.id.tab_sign);
        }
    }
}

/*
 * Shows wordart typefaces in a RecyclerView using the same row layout as the style list. Binding
 * sets only the row background, a selected or unselected drawable, and a
 * WordartTypefaceClickListener. That listener forwards the bound position to
 * OnTypefaceClickListener when the row is tapped.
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

public class WordartTypefaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Package-visible so WordartTypefaceClickListener can read it at tap time.
     */
    OnTypefaceClickListener clickListener;

    private List<WordartBean.TypefaceBean> typefaces;

    public WordartTypefaceAdapter(List<WordartBean.TypefaceBean> typefaces) {
        // A null list becomes an empty one, so getItemCount returns 0.
        this.typefaces = typefaces == null ? new ArrayList<WordartBean.TypefaceBean>() : typefaces;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so RecyclerView params apply.
        View view = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_list_wordart_type, parent, false);
        return new TypefaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {
        WordartBean.TypefaceBean structureBean = typefaces.get(position);
        if (typefaces.size() > 0 && typefaces.size() > position) {


        }


        // Both branches set a background, so recycled rows reflect the current selection.
        if (structureBean.isSelected()) {
            ((TypefaceViewHolder)holder).itemLayout.setBackgroundResource(R.drawable.shape_round_wordart_selected_bg);
        }else{
            ((TypefaceViewHolder)holder).itemLayout.setBackgroundResource(R.drawable.shape_round_wordart_unselected_bg);
        }

        ((TypefaceViewHolder)holder).itemLayout.setOnClickListener(new WordartTypefaceClickListener(this, position));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return typefaces.size();
    }

    public void setClickListener(OnTypefaceClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Only itemLayout is looked up from the row layout.
     */
    public class TypefaceViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public TextView textView;
        public TypefaceViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rlItem);
        }
    }

    public interface OnTypefaceClickListener {
        void onItemClick(int position);
    }
}

/*
 * Fills an AdapterView grid with word-art colors, reusing item views through convertView and a
 * holder stored as the view's tag. Each ColorBean supplies a primary color string and a selected
 * flag. With showImage on, position 0 is drawn as a "none" image instead of a color fill. A tap on
 * an item goes through WordartColorGridClickListener to the registered listener with that
 * position.
 */
package com.media.editor.material.adpter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.WordartBean;
import com.media.editor.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class WordartColorGridAdapter extends BaseAdapter {

    private final String tag = "WordartColorGridItemAdapter";
    private List<WordartBean.ColorBean> colors;
    WordartColorGridListener listener;
    /**
     * Read in getView, so a change affects only items drawn afterwards.
     */
    private boolean showImage = false;

    public WordartColorGridAdapter(List<WordartBean.ColorBean> colors) {
        this.colors = colors == null ? new ArrayList<WordartBean.ColorBean>() : colors;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WordartColorGridViewHolder holder;
        // The holder is built once per inflated view and cached in its tag, so recycled views skip
        // the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_list_wordart_color, parent, false);
            holder = new WordartColorGridViewHolder();
            holder.rootLayout = convertView.findViewById(R.id.rlItem);
            holder.colorImage = convertView.findViewById(R.id.ivColor);
            holder.selectedIcon = convertView.findViewById(R.id.ivSelected);
            convertView.setTag(holder);
        } else {
            holder = (WordartColorGridViewHolder) convertView.getTag();
        }

        WordartBean.ColorBean item = colors.get(position);
        if (showImage) {
            if (colors.size() > 0 && colors.size() > position) {
                // With showImage on, position 0 shows none_material, with default_cover as its
                // placeholder.
                if(position ==0){
                    ImageUtils.loadResourceImageWithPlaceholder(MediaApplication.getAppContext(),R.drawable.none_material, holder.colorImage,R.drawable.default_cover);
                }else {
                    // Clears the image a recycled position-0 view may carry, so the colored
                    // background shows through.
                    holder.colorImage.setImageDrawable(null);
                    if (colors.size() > 0 && colors.size() > position) {
                        // The background must be a GradientDrawable. Color.parseColor accepts
                        // "#RRGGBB", "#AARRGGBB" or a named color, and throws
                        // IllegalArgumentException for anything else.
                        GradientDrawable drawable = (GradientDrawable) holder.colorImage.getBackground();
                        drawable.setColor(Color.parseColor(item.getPrimaryColor()));
                    }
                }
                if (item.isSelected()) {
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedIcon.setVisibility(View.GONE);
                }
            }
        } else {
            if (colors.size() > 0 && colors.size() > position) {
                GradientDrawable drawable = (GradientDrawable) holder.colorImage.getBackground();
                drawable.setColor(Color.parseColor(item.getPrimaryColor()));
            }
            // Both branches are needed because a recycled view may still show another item's
            // selection mark.
            if (item.isSelected()) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
        }

        // A new listener is made on every getView call, so a tap reports the position this view
        // now shows.
        holder.rootLayout.setOnClickListener(new WordartColorGridClickListener(this,position));

        return convertView;
    }

    public class WordartColorGridViewHolder {
        public RelativeLayout rootLayout;
        public ImageView colorImage;
        public ImageView selectedIcon;
    }

    public interface WordartColorGridListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(WordartColorGridListener listener) {
        this.listener = listener;
    }

}

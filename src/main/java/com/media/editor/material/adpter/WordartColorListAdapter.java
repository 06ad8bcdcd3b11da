/*
 * Shows word-art colors in a RecyclerView, each as a swatch with a selection mark taken from the
 * ColorBean's selected flag. With showColors on, position 0 is a "none" entry that shows noneIcon
 * instead of a swatch. Each bind also sets margins: every item gets 16dp on the right, and only
 * the first item gets 16dp on the left. Taps go through WordartColorListClickListener to the
 * registered listener with the bound position.
 */
package com.media.editor.material.adpter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.WordartBean;
import com.media.editor.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class WordartColorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<WordartBean.ColorBean> colors;
    WordartColorListListener listener;
    /**
     * Read during bind, so a change shows only on rows bound afterwards.
     */
    private boolean showColors = false;

    public WordartColorListAdapter(List<WordartBean.ColorBean> colors) {
        this.colors = colors == null ? new ArrayList<WordartBean.ColorBean>() : colors;
    }

    public void setShowColors(boolean showColors) {
        this.showColors = showColors;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_list_wordart_color, parent, false);
        return new WordartColorListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        WordartBean.ColorBean item = colors.get(position);
        if (showColors) {
            if (colors.size() > 0 && colors.size() > position) {
                // INVISIBLE rather than GONE keeps each view's space in the layout while noneIcon
                // and colorIcon swap.
                if (position == 0 ){
                    ((WordartColorListViewHolder)holder).colorIcon.setVisibility(View.INVISIBLE);
                    ((WordartColorListViewHolder)holder).noneIcon.setVisibility(View.VISIBLE);
                }else {

                    // colorIcon is made visible again here because a recycled position-0 view left
                    // it INVISIBLE.
                    if (colors.size() > 0 && colors.size() > position) {
                        ((WordartColorListViewHolder)holder).colorIcon.setVisibility(View.VISIBLE);
                        ((WordartColorListViewHolder)holder).colorIcon.setBackgroundColor(Color.parseColor(item.getPrimaryColor()));
                        ((WordartColorListViewHolder)holder).noneIcon.setVisibility(View.INVISIBLE);
                    }
                }
                // Both branches are needed because a recycled view may still show another item's
                // selection mark.
                if (item.isSelected()) {
                    ((WordartColorListViewHolder)holder).selectedIcon.setVisibility(View.VISIBLE);
                } else {
                    ((WordartColorListViewHolder)holder).selectedIcon.setVisibility(View.GONE);
                }
            }

        } else {
            // Here only the swatch color is set, from the same primary color string.
            if (colors.size() > 0 && colors.size() > position) {
                ((WordartColorListViewHolder)holder).colorIcon.setBackgroundColor(Color.parseColor(item.getPrimaryColor()));
            }
            if (item.isSelected()) {
                ((WordartColorListViewHolder)holder).selectedIcon.setVisibility(View.VISIBLE);
            } else {
                ((WordartColorListViewHolder)holder).selectedIcon.setVisibility(View.GONE);
            }
        }

        ((WordartColorListViewHolder)holder).rootLayout.setOnClickListener(new WordartColorListClickListener(this,position));
        // Margins are written on every bind because holders are recycled. With 3 items the left
        // margins are 16/0/0 and the right margins are 16/16/16.
        RecyclerView.LayoutParams linearParams = (RecyclerView.LayoutParams) ((WordartColorListViewHolder)holder).rootLayout.getLayoutParams();
        // Both branches give 16dp, so the last item's right margin matches every other item's.
        if (position == colors.size() - 1){
            linearParams.rightMargin = ScreenUtil.dpToPx(MediaApplication.getAppContext(),16);
        }else {
            linearParams.rightMargin = ScreenUtil.dpToPx(MediaApplication.getAppContext(),16);
        }

        // Only the first item gets the 16dp left inset. The rest are reset to 0 in case their
        // holder came from position 0.
        if (position == 0){
            linearParams.leftMargin = ScreenUtil.dpToPx(MediaApplication.getAppContext(),16);
        }else {
            linearParams.leftMargin = 0;
        }
        ((WordartColorListViewHolder)holder).rootLayout.setLayoutParams(linearParams);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class WordartColorListViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public ImageView noneIcon;
        public ImageView colorIcon;
        public ImageView selectedIcon;

        public WordartColorListViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rlItem);
            noneIcon = itemView.findViewById(R.id.ivNone);
            colorIcon = itemView.findViewById(R.id.ivColor);
            selectedIcon = itemView.findViewById(R.id.ivSelected);
        }
    }

    public interface WordartColorListListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(WordartColorListListener listener) {
        this.listener = listener;
    }


}

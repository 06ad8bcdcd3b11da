/*
 * Shows a row of operation buttons, each an icon with a label, and sizes every item so the row
 * fits the screen width minus the start and end spaces. onBindViewHolder reads each OpraBean's
 * icon, name, selection state and colour strings, tints selected items and restores unselected
 * ones, then sets the width from either a fixed ratio or the item count. setItemRatio,
 * setStartSpace and setEndSpace change state that is read on the next bind, so they only affect
 * items bound afterwards. A click on any item passes the clicked view to the listener given to
 * setOnItemClickListener.
 */
package com.media.editor.material.adpter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.OpraBean;
import com.media.editor.pop.OpraAdapter;
import com.media.editor.util.DisplayUtil;

import java.util.List;

public class OpraEditBarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Number of items that fit across the usable width when useFixedRatio is set; a value of 0 is
     * replaced by 5.5 at bind time so the width division never divides by zero.
     */
    private float itemRatio = 5.5f;
    /*是否使用固定ratio*/
    private boolean useFixedRatio;
    private List<OpraBean> items;
    private int startSpace;
    private int endSpace;

    public OpraEditBarAdapter(List<OpraBean> list) {
        this.items = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new OpraViewHolder(LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_subtitle_edit_bar, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Besides guarding the index, this check keeps the item count above zero for the division
        // in the non-fixed branch.
        if (items.size() > 0 && items.size() > position) {
            OpraBean opraBean = items.get(position);
            OpraViewHolder opraViewHolder = (OpraViewHolder) holder;
            opraViewHolder.icon.setImageResource(opraBean.getResId());
            opraViewHolder.label.setText(opraBean.getName());
            if (opraBean.isSelected()) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so the bean's colour strings must be in a form such as #RRGGBB.
                opraViewHolder.icon.setColorFilter(Color.parseColor(opraBean.getSelectedResColor()), PorterDuff.Mode.SRC_IN);
                opraViewHolder.label.setTextColor(Color.parseColor(opraBean.getSelectedTextColor()));
            } else {
                // Holders are reused, so a view last bound to a selected item would keep its tint
                // without this.
                opraViewHolder.icon.clearColorFilter();
                opraViewHolder.label.setTextColor(Color.parseColor(opraBean.getTextColor()));
            }
            if (useFixedRatio) {
                if (itemRatio == 0) {
                    itemRatio = 5.5f;
                }
                // Example: a screen width of 1080, start and end spaces of 30 each and ratio 5.5
                // give (1080 - 60) / 5.5 = 185.45, truncated to 185 pixels.
                holder.itemView.getLayoutParams().width = (int) ((DisplayUtil.getScreenWidth() - startSpace - endSpace) / itemRatio);
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                // Setting the params again makes the view request a new layout with the changed
                // width.
                holder.itemView.setLayoutParams(layoutParams);
            } else {
                int len = items.size();
                // Integer division shares the width evenly; with 1020 usable pixels and 4 items
                // each gets 255, and any remainder is left over.
                holder.itemView.getLayoutParams().width = (DisplayUtil.getScreenWidth() - startSpace - endSpace) / len;
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                holder.itemView.setLayoutParams(layoutParams);
            }
        }
    }


    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }


    public class OpraViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView icon;
        public TextView label;

        public OpraViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.iv);
            this.label = (TextView) view.findViewById(R.id.tv);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the clicked view is passed, so a listener that needs the position has to work
            // it out from the view.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v);
            }
        }
    }


    public interface OpraItemClickListener {
        void onOpraClick(View view);
    }


    private OpraAdapter.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OpraAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Both values are read only in onBindViewHolder, so set them before binding or notify the
     * adapter afterwards.
     */
    public void setItemRatio(float ratio, boolean isFixed) {
        this.useFixedRatio = isFixed;
        this.itemRatio = ratio;
    }

    public void setStartSpace(int startSpace) {
        this.startSpace = startSpace;

    }

    public void setEndSpace(int endSpace) {
        this.endSpace = endSpace;
    }
}

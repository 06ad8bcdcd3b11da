/*
 * Shows focus-change options in a RecyclerView, one image tile per FocusChangeItemBean, with a
 * mark on the selected item and wider margins at both ends of the row. Each bind attaches a
 * FocusChangeClickListener carrying the bound position. That listener reads the package-visible
 * clickListener at tap time, so setClickListener may be called before or after binding.
 * dispatchClick fires the same callback from code.
 */
package com.media.editor.material.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.FocusChangeItemBean;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class FocusChangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-visible so that FocusChangeClickListener can read it when a tile is tapped.
     */
    OnFocusChangeClickListener clickListener;

    private List<FocusChangeItemBean> items;

    public FocusChangeAdapter(List<FocusChangeItemBean> styles) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.items = styles == null ? new ArrayList<FocusChangeItemBean>() : styles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_list_focus_change, parent, false);
        return new FocusChangeViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {
        FocusChangeItemBean item = items.get(position);
        if (items.size() > 0 && items.size() > position) {

            // Loads a drawable resource id, showing default_cover until the image loads.
            ImageUtils.loadResourceImageWithPlaceholder(MediaApplication.getAppContext(), item.getResId(), ((FocusChangeViewHolder) holder).image, R.drawable.default_cover);

        }

        ((FocusChangeViewHolder)holder).rootLayout.setOnClickListener(new FocusChangeClickListener(this, position));


        // Margins by position: the last item gets 12dp on the right, the first gets 8dp right and
        // 12dp left, and the others get 4dp right and 0 left. With a single item, position 0 is
        // also last, so it gets 12dp on both sides. Both margins are set on every bind so recycled
        // holders carry no stale values.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)((FocusChangeViewHolder)holder).rootLayout.getLayoutParams();

        if (position == items.size() - 1) {
            lp.rightMargin = ScreenUtil.dip2px(MediaApplication.getAppContext(), 12.0F);
        }
        else if (position == 0) {
            lp.rightMargin = ScreenUtil.dip2px(MediaApplication.getAppContext(), 8.0F);
        }
        else {
            lp.rightMargin = ScreenUtil.dip2px(MediaApplication.getAppContext(), 4.0F);
        }

        if (position == 0) {
            lp.leftMargin = ScreenUtil.dip2px(MediaApplication.getAppContext(), 12.0F);
        }
        else {
            lp.leftMargin = 0;
        }

        ((FocusChangeViewHolder)holder).rootLayout.setLayoutParams(lp);


        if (item.isSelected()) {
            ((FocusChangeViewHolder) holder).selectedView.setVisibility(View.VISIBLE);
        } else {
            ((FocusChangeViewHolder) holder).selectedView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setClickListener(OnFocusChangeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Invokes the same callback a tap would; does nothing while no listener is set.
     */
    public void dispatchClick(int index) {
        if (clickListener != null) {
            clickListener.onItemClick(index);
        }
    }

    /**
     * Binds the root, the image and the selection mark from the item layout.
     */
    public class FocusChangeViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public ImageView image;

        public View selectedView;
        public FocusChangeViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl);
            image = itemView.findViewById(R.id.iv);
            selectedView = itemView.findViewById(R.id.vSelected);
        }
    }

    public interface OnFocusChangeClickListener {
        void onItemClick(int position);
    }
}

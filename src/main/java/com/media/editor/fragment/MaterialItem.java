package com.media.editor.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.media.editor.R;
import com.media.editor.scan.MediaBean;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.util.ScreenUtil;

import java.util.ArrayList;

/**
 * The strip of chosen media at the bottom of the pickers: one thumbnail per selected item, each
 * with a delete button that calls the listener set with SetDelClickListener (the button's tag is
 * the item's ViewHolder). The strip is one row; updateGridHeight/updateGridLayout size it.
 */
public class MaterialItem extends BaseAdapter {

    /**
     * One chosen media item: where it was picked (source list, position), its scan bean and, once
     * converted, its clip data.
     */
    public static class SelectedItem {
        public MediaBean mediaBean;
        public MediaData mediaData;
        public boolean isVideo;
        public String source;
        public int position;
        public int type;
        public int index;
        public int selectIndex;
        public boolean selected;
        public String label;

        /** Takes every field of other (the picked item this clip is built from). */
        public void copyFrom(SelectedItem other) {
            mediaBean = other.mediaBean;
            mediaData = other.mediaData;
            isVideo = other.isVideo;
            source = other.source;
            position = other.position;
            type = other.type;
            index = other.index;
            selectIndex = other.selectIndex;
            selected = other.selected;
            label = other.label;
        }
    }

    public static class ViewHolder {
        public ImageView thumb;
        public ImageView delete;
        public MediaBean mediaBean;
        public int position;
    }

    private static final int CELL_DP = 64;

    private final FragmentActivity activity;
    private final View rootView;
    private final Fragment fragment;
    private final ArrayList<SelectedItem> selectedItems = new ArrayList<>();
    private View.OnClickListener delClickListener;

    public MaterialItem(FragmentActivity activity, View rootView, Fragment fragment) {
        this.activity = activity;
        this.rootView = rootView;
        this.fragment = fragment;
    }

    public void SetDelClickListener(View.OnClickListener listener) {
        this.delClickListener = listener;
    }

    /**
     * The live list the strip shows; callers add and remove items and then notify.
     */
    public ArrayList<SelectedItem> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public int getCount() {
        return selectedItems.size();
    }

    @Override
    public Object getItem(int position) {
        return selectedItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder;
        if (convertView == null) {
            int cell = ScreenUtil.dpToPx(context, CELL_DP);
            FrameLayout layout = new FrameLayout(context);
            layout.setLayoutParams(new GridView.LayoutParams(cell, cell));
            holder = new ViewHolder();
            holder.thumb = new ImageView(context);
            holder.thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.thumb.setBackgroundColor(Color.DKGRAY);
            layout.addView(holder.thumb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.delete = new ImageView(context);
            holder.delete.setImageResource(R.drawable.select_item_delete);
            int size = ScreenUtil.dpToPx(context, 20);
            layout.addView(holder.delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            layout.setTag(holder);
            convertView = layout;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SelectedItem item = selectedItems.get(position);
        holder.mediaBean = item.mediaBean;
        holder.position = position;
        holder.delete.setTag(holder);
        holder.delete.setOnClickListener(delClickListener);
        if (item.mediaBean != null && item.mediaBean.path != null) {
            Glide.with(context).load(item.mediaBean.path).into(holder.thumb);
        } else {
            holder.thumb.setImageDrawable(null);
        }
        return convertView;
    }

    /**
     * Makes the one-row strip as wide as its items so it scrolls sideways inside its parent.
     */
    public static void updateGridHeight(GridView grid, int count) {
        updateGridLayout(grid, count);
    }

    public static void updateGridLayout(GridView grid, int count) {
        if (grid == null) {
            return;
        }
        int cell = ScreenUtil.dpToPx(grid.getContext(), CELL_DP);
        int spacing = ScreenUtil.dpToPx(grid.getContext(), 4);
        ViewGroup.LayoutParams params = grid.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(0, cell);
        }
        params.width = Math.max(0, count * (cell + spacing));
        params.height = cell;
        grid.setLayoutParams(params);
        grid.setColumnWidth(cell);
        grid.setHorizontalSpacing(spacing);
        grid.setStretchMode(GridView.NO_STRETCH);
        grid.setNumColumns(Math.max(1, count));
    }
}

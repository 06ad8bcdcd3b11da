/*
 * Supplies square thumbnail cells for a three-column media grid, each with a cover, a duration
 * and, in multi-select mode, a selection icon and mask. Selection lives in selectedFlags, indexed
 * by adapter position, which ItemClickListener toggles and each bind reads back for the mask.
 * setSelectMode(true) walks mediaList, so setData must be called first.
 */
package com.media.editor.mediarecorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.scan.MediaBean;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频录制页--视频选择列表Adapter
 */
public class MediaSelectAdapter extends BaseAdapter {

    private List<MediaBean> mediaList;
    private Context context;
    boolean selectMode = false;//默认false是列表模式，true是多选模式
    /**
     * One flag per position; it stays empty until select mode is first turned on, which is why
     * cells check its size before reading it.
     */
    List<Boolean> selectedFlags = new ArrayList<>();
    OnItemSelectListener listener;

    /**
     * A null list makes getCount return zero, so the grid is simply empty.
     */
    public void setData(List<MediaBean> result) {
        mediaList = result;
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Turning it on appends one false flag per current item, e.g. 9 items add flags 0 to 8;
        // turning it off keeps the size and resets every flag.
        if (selectMode) {
            // 默认全不选择
            for (MediaBean bean : mediaList) {
                selectedFlags.add(false);
            }
        } else {
            // 清空所有选择
            for (int i = 0; i < selectedFlags.size(); i++) {
                selectedFlags.set(i,false);
            }
        }
        notifyDataSetChanged();
    }

    // 清除所有选择
    public void clearSelection() {
        for (int i = 0; i < selectedFlags.size(); i++) {
            selectedFlags.set(i,false);
        }
        notifyDataSetChanged();
    }

    /**
     * The host fragment becomes the listener of the detail page opened by a tap in list mode.
     */
    public MediaSelectAdapter(Context context, MediaRecordFragment2 recordFragment2) {
        this.context = context;
        this.host = recordFragment2;
    }

    @Override
    public int getCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    @Override
    public Object getItem(int position) {
        return mediaList == null ? null : mediaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // 承载了 MediaRecordFragment2实例
    MediaRecordFragment2 host;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder = null;
        // A new cell is inflated once and its holder kept in the tag; a recycled convertView
        // reuses that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_media_recorder_folder, parent, false);
            holder = new FolderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }
        final MediaBean bean = mediaList.get(position);
        if (bean != null) {
            com.dratalia.videoplayer.utils.DisplayUtil.applyTextStyle(holder.duration);
            // 按每行三列计算item的宽度
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.cover.getLayoutParams();
            // A third of the screen width after 4dp of gaps, e.g. 1080px at density 3 gives (1080
            // - 12) / 3 = 356px; the height then equals the width.
            layoutParams.width = (int)((context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDisplayMetrics().density * 4) / 3);
            layoutParams.height = layoutParams.width;
            holder.cover.setLayoutParams(layoutParams);
            // The mask shares the same params object, so it covers exactly the cover's area.
            holder.selectCover.setLayoutParams(layoutParams);
            // A fresh listener on each bind captures this position and bean, so a recycled cell
            // never acts for the item it showed before.
            holder.cover.setOnClickListener(new ItemClickListener(this, position, bean));

            // 多文件选择控制状态
            if (position < selectedFlags.size())
                holder.selectCover.setVisibility(selectedFlags.get(position) ? View.VISIBLE : View.GONE);

            holder.duration.setText(TimeFormatUtils.formatHmsMillis(bean.duration));
            ImageUtils.loadImageDefault(context, bean.path, holder.cover, R.drawable.thumb_default);

            // 显示是否被选择
            if (selectMode) {
                holder.unselectImage.setVisibility(View.VISIBLE);
            } else {
                holder.unselectImage.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public MediaSelectAdapter setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.listener = onItemSelectListener;
        return this;
    }

    /**
     * Called by ItemClickListener after a tap in select mode, with the item and its new state.
     */
    public interface OnItemSelectListener {
        // 选择状态变化
        void onItemSelect(MediaBean bean, boolean selected);
    }

    private class FolderViewHolder {
        public ImageView cover; // 视频封面
        public TextView duration; // 视频时长

        public FrameLayout selectCover;// 选择蒙版
        public ImageView unselectImage;// 视频未被选择时显示的图标

        public FolderViewHolder(View view) {
            cover = (ImageView) view.findViewById(R.id.cover_img);
            duration = (TextView) view.findViewById(R.id.tv_duration);
            selectCover = (FrameLayout) view.findViewById(R.id.select_cover);
            unselectImage = (ImageView) view.findViewById(R.id.unselect_img);
        }
    }
}

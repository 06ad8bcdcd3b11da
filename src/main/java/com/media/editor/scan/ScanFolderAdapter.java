/*
 * RecyclerView adapter for a grid of media thumbnails that works in two modes, chosen on each bind
 * by SelectResHelper.isScaleMode(). In scale mode one item at a time is highlighted:
 * SelectClickListener updates selectedHolder, selectedPath and the shared selectEvent, and
 * bindHolder restores the highlight by comparing paths. In normal mode clicks go through
 * ItemClickListener to the listener set with setOnItemClickListener, and the index badge follows
 * SelectListHelper. Images and videos differ in which description panel shows and in how the
 * thumbnail and duration are loaded.
 */
package com.media.editor.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.helper.SelectResHelper;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.TimeFormatUtils;

import common.logger.Logger2;

import java.util.List;

/**
 * 两种模式 ：选中模式 和 普通模式
 */
public class ScanFolderAdapter extends RecyclerView.Adapter {
    private static final String TAG = "ScanFolderAdapter";

    /**
     * Taken from the parent in createHolder, so it is null until the first holder exists;
     * bindHolder uses it to load image thumbnails.
     */
    private Context context;
    private List<MediaBean> mediaList;
    /**
     * May be null, in which case video thumbnails fall back to ImageUtils.loadImageWithDefault.
     */
    private com.bumptech.glide.RequestManager glideManager = null;
    OnItemClickListener itemClickListener;
    /**
     * Path of the highlighted item in scale mode; SelectClickListener writes it and bindHolder
     * compares it with each bound bean.
     */
    public String selectedPath;
    ItemViewHolder selectedHolder;

    /**
     * One instance, created in the constructor; each scale-mode click overwrites its path and
     * mediaBean before posting it.
     */
    EventbusEvents.SelectEvent selectEvent;//用于通知选中其他模块

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;   //用于展示图片或视频缩略图的封面
        public View imageDesc;    //图片的信息
        public View videoDesc;    //视频的信息
        public View indexPanel;     //选中的p标
        public View selectedBg;     //p标的背景
        public View selectView;     //未选中的状态
        public TextView indexText;  //p标里面的数字
        public TextView videoTime;  //视频的时长
        public View selectedMark;  //缩略图选中的状态
        public View shadow;  //缩略图未选中状态

        public ItemViewHolder(View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.resImage);
            imageDesc = itemView.findViewById(R.id.image_desc);
            videoDesc = itemView.findViewById(R.id.video_desc);
            indexPanel = itemView.findViewById(R.id.index_panel);
            selectedBg = itemView.findViewById(R.id.v_selected_bg);
            selectView = itemView.findViewById(R.id.select);
            indexText = itemView.findViewById(R.id.resinfo);
            videoTime = itemView.findViewById(R.id.video_time);
            selectedMark = itemView.findViewById(R.id.v_res_selected);
            shadow = itemView.findViewById(R.id.res_shadow);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ScanFolderAdapter(com.bumptech.glide.RequestManager glideManager, List<MediaBean> mediaList) {
        // The list is kept by reference, so changes the caller makes to it show up on the next
        // bind or item count.
        this.mediaList = mediaList;
        this.glideManager = glideManager;
        selectEvent = new EventbusEvents.SelectEvent();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ItemViewHolder) holder, position);
    }

    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false);
        return new ItemViewHolder(view);
    }

    public void bindHolder(ItemViewHolder holder, int position) {
        Logger2.log(TAG, "position " + position);
        // Skips positions past the end of the list and null entries, leaving the recycled holder
        // showing whatever it last displayed.
        if (mediaList == null || position >= mediaList.size()) return;
        final MediaBean bean = mediaList.get(position);
        if (bean == null) return;

        holder.itemView.setTag(position);

        //显示图片或者视频，并且加载对应信息
        if (bean.type == MediaBean.TYPE_IMAGE) {
            holder.imageDesc.setVisibility(View.VISIBLE);
            holder.videoDesc.setVisibility(View.GONE);
            ImageUtils.loadImageSafely(context, bean.path, holder.thumbImage);
            MediaThumbLoader.getInstance().loadInfo(bean);
        } else {
            holder.imageDesc.setVisibility(View.GONE);
            holder.videoDesc.setVisibility(View.VISIBLE);
            if (bean.duration != 0) {
                String duration = TimeFormatUtils.formatHmsMillis(bean.duration);
                holder.videoTime.setText(duration);
            } else {
                // A zero duration shows 00:00; undamaged videos also pass this TextView to
                // MediaThumbLoader.loadDuration further down.
                holder.videoTime.setText("00:00");
            }

            if (bean.damage) {
                if (glideManager != null) {
                    // Clearing the Glide target cancels any pending load for this recycled view,
                    // so a late result cannot replace the damage icon.
                    glideManager.clear(holder.thumbImage);
                }
                holder.thumbImage.setImageResource(R.drawable.thumb_damage);
            } else {
                if (glideManager != null) {
                    // Glide shows thumb_default while loading and center-crops the result into the
                    // view.
                    glideManager.load(bean.path).placeholder(R.drawable.thumb_default).centerCrop().into(holder.thumbImage);
                } else {
                    ImageUtils.loadImageWithDefault(holder.thumbImage.getContext(), bean.path, holder.thumbImage, R.drawable.thumb_default, R.drawable.thumb_default);
                }
                //计算视频时长
                MediaThumbLoader.getInstance().loadDuration(bean, holder.videoTime);
            }
        }
        if (SelectResHelper.getInstance().isScaleMode()) {//选中模式
            //列表选中状态隐藏，不需要
            holder.selectView.setVisibility(View.GONE);
            holder.indexPanel.setVisibility(View.GONE);
            holder.indexText.setVisibility(View.GONE);
            holder.selectedBg.setVisibility(View.GONE);
            // Matching by path rather than by holder keeps the highlight on the right item after
            // views are recycled.
            if (selectedPath != null && selectedPath.equals(bean.path)) {
                setSelectedState(holder, true);
            } else {
                setSelectedState(holder, false);
            }
            // A new listener is made on every bind, so it captures this holder and bean.
            holder.thumbImage.setOnClickListener(new SelectClickListener(this, holder, bean));
        } else {
            //普通模式
            holder.thumbImage.setOnClickListener(new ItemClickListener(this, bean, position));
            // isSelected checks both path and type, while the badge text is whatever
            // SelectListHelper.findPosition returns for the path alone.
            boolean selected = SelectListHelper.isSelected(bean.path, bean.type);
            if (selected) {
                // INVISIBLE rather than GONE keeps the layout space of the hidden views.
                holder.selectView.setVisibility(View.INVISIBLE);
                holder.indexPanel.setVisibility(View.VISIBLE);
                holder.selectedBg.setVisibility(View.VISIBLE);
                holder.indexText.setText(String.valueOf(SelectListHelper.findPosition(bean.path)));
            } else {
                holder.selectView.setVisibility(View.VISIBLE);
                holder.indexPanel.setVisibility(View.INVISIBLE);
                holder.selectedBg.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sets selectedMark and shadow as a pair, so exactly one of them is visible afterwards.
     */
    public void setSelectedState(ItemViewHolder holder, boolean selected) {
        if (selected) {
            holder.selectedMark.setVisibility(View.VISIBLE);
            holder.shadow.setVisibility(View.GONE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
            holder.shadow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(MediaBean bean, int position);
    }
}

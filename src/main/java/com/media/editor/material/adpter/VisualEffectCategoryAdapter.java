/*
 * Shows visual-effect entries, each with a resource image, a name, a colored stroke around the
 * image container and a VIP tag. Each bind attaches a click listener and a touch listener to the
 * row root. The touch listener reports press and release with the item's color. Because it returns
 * false, the row's click still fires and reaches onItemClick. The package-private fields items,
 * listener, pressed and clickStartTime are read and written by VisualEffectTouchListener and
 * VisualEffectPressRunnable, so every row of one adapter shares them.
 */
package com.media.editor.material.adpter;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.VisualEffectCategoryBean;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtil;
import com.media.editor.vip.VipManager;

import java.util.ArrayList;
import java.util.List;

public class VisualEffectCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String tag = "VisualEffectCategoryItemAdapter";
    List<VisualEffectCategoryBean.VisualEffectBean.ItemsBean> items;
    VisualEffectItemListener listener;
    private int strokeWidth;

    public VisualEffectCategoryAdapter(List<VisualEffectCategoryBean.VisualEffectBean.ItemsBean> items) {
        this.items = items == null ? new ArrayList<VisualEffectCategoryBean.VisualEffectBean.ItemsBean>() : items;
        // The stroke width is converted from dp once here and reused for every row.
        strokeWidth = ScreenUtil.dpToPx(MediaApplication.getAppContext(),2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(MediaApplication.getAppContext()).inflate(R.layout.item_list_visual_effect, parent, false);
        return new VisualEffectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (items.size() > 0 && items.size() > position) {
            // The first row gets an 8dp left margin. All other rows are reset to 0 because their
            // holder may have been recycled from position 0.
            if (position == 0){
                VisualEffectViewHolder viewHolder = (VisualEffectViewHolder) holder;
                RecyclerView.LayoutParams linearParams = (RecyclerView.LayoutParams) viewHolder.rootLayout.getLayoutParams();
                linearParams.leftMargin = ScreenUtil.dpToPx(MediaApplication.getAppContext(),8);
                viewHolder.rootLayout.setLayoutParams(linearParams);
            }else {
                VisualEffectViewHolder viewHolder = (VisualEffectViewHolder) holder;
                RecyclerView.LayoutParams linearParams = (RecyclerView.LayoutParams) viewHolder.rootLayout.getLayoutParams();
                linearParams.leftMargin = 0;
                viewHolder.rootLayout.setLayoutParams(linearParams);
            }

            VisualEffectCategoryBean.VisualEffectBean.ItemsBean item = items.get(position);
            // default_cover is passed as the placeholder while the item's drawable resource loads.
            ImageUtils.loadResourceImageNoCache(MediaApplication.getAppContext(),item.getDrawableId(),((VisualEffectViewHolder) holder).image,R.drawable.default_cover);
            VisualEffectViewHolder viewHolder = (VisualEffectViewHolder) holder;
            viewHolder.nameText.setText(items.get(position).getName());
            viewHolder.rootLayout.setOnClickListener(new VisualEffectClickListener(this,position));
            int color = item.getColorId();
            // The container's background must be a GradientDrawable, or this cast throws
            // ClassCastException. The item's colorId is used directly as the stroke's color int.
            GradientDrawable drawable = (GradientDrawable) viewHolder.containerLayout.getBackground();
            drawable.setStroke(strokeWidth, color);
            // A new touch listener is made on each bind, tied to this position and holder, and it
            // builds its own Handler and press runnable.
            viewHolder.rootLayout.setOnTouchListener(new VisualEffectTouchListener(this,position,holder));
            VipManager.getInstance().setVipVisibility(viewHolder.vipTag,item.isVip());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class VisualEffectViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public FrameLayout containerLayout;
        public ImageView image;
        public TextView nameText;
        public ImageView vipTag;
        public VisualEffectViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl);
            containerLayout = itemView.findViewById(R.id.ivContainer);
            image = itemView.findViewById(R.id.iv);
            nameText = itemView.findViewById(R.id.tvName);
            vipTag = itemView.findViewById(R.id.vip_tag);
        }
    }

    public interface VisualEffectItemListener {
        void onItemClick(int position);
        /**
         * colorId is the item's getColorId value, passed so the receiver can tint with it.
         */
        void onItemPress(int position, final int colorId);
        void onItemRelease(int position);
    }

    public void setListener(VisualEffectItemListener listener) {
        this.listener = listener;
    }

    /**
     * Set to true by the touch listener and press runnable when a press is reported. Like
     * clickStartTime, it is one value for the whole adapter, not one per row.
     */
    boolean pressed = false;
    long clickStartTime;
    private boolean touchEnabled = true;
    private final long pressDelay = 0;


}

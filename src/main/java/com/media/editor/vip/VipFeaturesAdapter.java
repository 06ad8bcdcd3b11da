/*
 * Shows VIP feature cells, each an icon and a title, in a RecyclerView. Up to three cells are
 * centered across a usable width fixed once in the constructor; four or more get fixed edge
 * margins. Each bind sets the content and margins, then registers a FeatureTextSizeListener to
 * size the title after layout.
 */
package com.media.editor.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;

import java.util.List;

/**
 * VIP功能列表适配器
 * VIP Features Adapter
 * 
 * 用于展示VIP功能列表，支持自适应布局
 */
public class VipFeaturesAdapter extends RecyclerView.Adapter {
    
    private List<VipFeatureItem> items;
    private Context context;
    private float density;
    private int itemWidth;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((FeatureViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
    
    public VipFeaturesAdapter(Context context) {
        this.context = context;
        // Density turns the dp constants below into pixels: 91 per cell in the centering math, a 5
        // gap, and 20 and 13 at the edges.
        this.density = context.getResources().getDisplayMetrics().density;
        // 计算可用宽度：屏幕宽度 - 20dp
        this.itemWidth = (int)(context.getResources().getDisplayMetrics().widthPixels - (10 * density * 2));
    }
    
    public VipFeaturesAdapter setItems(List<VipFeatureItem> items) {
        this.items = items;
        notifyDataSetChanged();
        return this;
    }
    
    @NonNull
    public FeatureViewHolder createHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_vip_features_dialog, viewGroup, false);
        return new FeatureViewHolder(view);
    }
    
    public void bindHolder(@NonNull FeatureViewHolder viewHolder, int position) {
        if (items == null || items.size() < 1) {
            return;
        }
        
        VipFeatureItem item = items.get(position);
        if (item == null) {
            return;
        }
        
        viewHolder.iconView.setImageResource(item.iconRes);
        viewHolder.titleView.setText(item.title);
        
        // Margins are rewritten on every bind, because a recycled holder still carries the values
        // from its previous position.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        
        // 根据items数量调整间距
        if (items.size() == 1) {
            // 1个功能时,居中显示
            lp.leftMargin = (int)((itemWidth - (91 * density)) / 2);
        } else if (items.size() == 2) {
            // 2个功能时,居中显示
            if (position == 0) {
                // The first cell's left margin centers the whole group: (usable width − n cells of
                // 91dp − (n−1) gaps of 5dp) / 2. At density 2 on a 1080px screen, itemWidth is
                // 1040; two cells take 364 and one gap takes 10, so the margin is (1040−364−10)/2
                // = 333px.
                lp.leftMargin = (int)((itemWidth - (91 * density * items.size()) - (items.size() - 1) * 5 * density) / 2);
            } else {
                // Later cells need only the 5dp gap, since the first cell's margin already places
                // the group.
                lp.leftMargin = (int)(5 * density);
            }
        } else if (items.size() == 3) {
            // 3个功能时,居中显示
            if (position == 0) {
                // Three cells use the same formula: at density 2 with itemWidth 1040, 1040 − 546 −
                // 20 = 474, halved to 237px.
                lp.leftMargin = (int)((itemWidth - (91 * density * items.size()) - (items.size() - 1) * 5 * density) / 2);
            } else {
                lp.leftMargin = (int)(5 * density);
            }
        } else {
            // 4个或更多功能时,首尾项留出额外边距
            if (position == 0) {
                // With four or more cells, centering is dropped: 20dp goes before the first cell,
                // 5dp between cells and 13dp after the last.
                lp.leftMargin = (int)(20 * density);
                lp.rightMargin = 0;
            } else if (position == items.size() - 1) {
                lp.leftMargin = (int)(5 * density);
                lp.rightMargin = (int)(13 * density);
            } else {
                lp.leftMargin = (int)(5 * density);
                lp.rightMargin = 0;
            }
        }
        
        viewHolder.itemView.setLayoutParams(lp);
        
        // 根据文字行数调整字体大小(超过2行使用11sp,否则15sp)
        viewHolder.titleView.getViewTreeObserver().addOnGlobalLayoutListener(new FeatureTextSizeListener(this, viewHolder));
    }
    
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
    
    /**
     * ViewHolder
     */
    class FeatureViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        /**
         * Package-private so that FeatureTextSizeListener, a separate class, can read its line
         * count and resize it.
         */
        TextView titleView;
        
        public FeatureViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.features_img);
            titleView = itemView.findViewById(R.id.features_tv);
        }
    }
}

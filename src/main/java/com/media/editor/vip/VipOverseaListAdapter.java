/*
 * Lists VIP plans for oversea users as selectable rows with a check icon, a title, an optional
 * price and a looping badge animation. setItems stores the beans and derives one selection flag
 * per bean. setSelectedPosition moves the selection and redraws all rows. Binding reads the flag
 * at the same position, so the flag list must match the bean list in length. Taps reach the
 * registered listener through OverseaClickHandler.
 */
package com.media.editor.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.media.editor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 海外用户VIP列表适配器
 * VIP Oversea List Adapter
 * 
 * 用于展示海外用户VIP套餐列表，支持选中状态、Badge动画等
 */
public class VipOverseaListAdapter extends RecyclerView.Adapter {
    
    private List<VipListOverSeaBean.ListBean> items;
    private List<Boolean> selectedFlags; // 每个item是否选中
    private Context context;
    /**
     * Package-private so OverseaClickHandler can read it when a row is tapped.
     */
    OverseaItemClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((OverseaViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
    
    /**
     * 点击监听接口
     * Click listener interface
     */
    public interface OverseaItemClickListener {
        void onItemClick(int position, VipListOverSeaBean.ListBean type);
    }
    
    /**
     * 设置点击监听器
     * Set click listener
     */
    public void setOnItemClickListener(OverseaItemClickListener l) {
        this.listener = l;
    }

    /**
     * 构造函数
     * Constructor
     */
    public VipOverseaListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置数据列表
     * Set data items
     */
    public void setItems(List<VipListOverSeaBean.ListBean> items) {
        // items must not be null, because the loop below iterates it; the requested redraw happens
        // on a later layout pass, after the flags are filled.
        this.items = items;
        notifyDataSetChanged();
        if (selectedFlags == null) {
            selectedFlags = new ArrayList<>();
        }
        selectedFlags.clear();
        for (VipListOverSeaBean.ListBean bean : items) {
            // A bean whose selected value is 1 starts selected; if several beans have it, all show
            // as selected until setSelectedPosition is called.
            selectedFlags.add(bean.getSelected() == 1);
        }
    }
    
    /**
     * 设置选中项
     */
    public void setSelectedPosition(int position) {
        // For an in-range position exactly one row stays selected; any other value, such as -1,
        // deselects all rows.
        if (selectedFlags != null) {
            for (int i = 0; i < selectedFlags.size(); i++) {
                if (i == position) {
                    selectedFlags.set(i, true);
                } else {
                    selectedFlags.set(i, false);
                }
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    public OverseaViewHolder createHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_vip_list_oversea, viewGroup, false);
        return new OverseaViewHolder(view);
    }

    public void bindHolder(@NonNull OverseaViewHolder viewHolder, int position) {
        VipListOverSeaBean.ListBean bean = items.get(position);
        if (bean == null) {
            return;
        }

        // 设置选中状态
        viewHolder.checkbox.setImageResource(selectedFlags.get(position) ? R.drawable.vip_selected : R.drawable.vip_unselected);
        
        // 设置Badge动画
        if (bean.getSelected() == 1) {
            // 显示Badge并播放动画
            viewHolder.badgeView.setVisibility(View.VISIBLE);
            // The badge follows the bean's own selected field, not selectedFlags, so moving the
            // selection with setSelectedPosition does not move the badge.
            viewHolder.badgeView.setAnimation("lottie_badge_best.json");
            // Images that the animation file refers to are loaded from the images/ folder of the
            // app assets.
            viewHolder.badgeView.setImageAssetsFolder("images/");
            // A repeat count of -1 is Lottie's infinite-repeat value, so the badge keeps looping
            // while it is visible.
            viewHolder.badgeView.setRepeatCount(-1);
            viewHolder.badgeView.playAnimation();
        } else {
            viewHolder.badgeView.setVisibility(View.GONE);
        }

        if (selectedFlags.get(position)) {
            viewHolder.container.setBackgroundResource(R.drawable.vip_selected_bg);
        } else {
            viewHolder.container.setBackgroundResource(R.drawable.vip_unselected_bg);
        }

        // 设置主标题
        viewHolder.titleView.setText(bean.getTitle_show());
        
        // 设置价格 - 直接显示字符串
        if (bean.getTitle_now_price() != null && !bean.getTitle_now_price().isEmpty()) {
            // The price is shown as the ready-made string from the bean, with no formatting here.
            viewHolder.priceView.setText(bean.getTitle_now_price());
            viewHolder.priceView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.priceView.setVisibility(View.GONE);
        }

        // 如果价格为空，让主标题垂直居中
        if (viewHolder.priceView.getVisibility() == View.GONE) {
            // The cast requires the title's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.titleView.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            viewHolder.titleView.setLayoutParams(lp);
        }

        // 设置整个item的点击事件
        viewHolder.itemView.setOnClickListener(new OverseaClickHandler(this, position, bean));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * ViewHolder
     */
    class OverseaViewHolder extends RecyclerView.ViewHolder {
        private ImageView checkbox;           // 选中状态图标
        private LottieAnimationView badgeView; // Badge动画
        private TextView priceView;           // 价格文本
        private TextView titleView;           // 标题文本
        private RelativeLayout container;     // 整个item容器

        public OverseaViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_bg);
            checkbox = itemView.findViewById(R.id.checkbox);
            // The price goes in the view with id sort_tv, and the badge animation in
            // best_check_tip.
            priceView = itemView.findViewById(R.id.sort_tv);
            titleView = itemView.findViewById(R.id.title_tv);
            badgeView = itemView.findViewById(R.id.best_check_tip);
        }
    }
}

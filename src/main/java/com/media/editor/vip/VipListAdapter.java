/*
 * Lists VIP plans as selectable rows with a check icon, an optional tip, a title, a current price
 * and a struck-through original price. setItems stores the beans and seeds two parallel flag lists
 * from them: one for selection, one for whether the continue price is shown. setSelectedPosition
 * and setContinueFlag later rewrite those flags and redraw every row. Binding reads both flags by
 * position, so both lists must stay as long as the bean list. Taps reach the registered listener
 * through VipListClickHandler.
 */
package com.media.editor.vip;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP列表适配器
 * VIP List Adapter
 * 
 * 用于展示VIP套餐列表，支持选中状态、价格显示、继续付费功能等
 */
public class VipListAdapter extends RecyclerView.Adapter {
    
    private List<VipListBean.ListBean> items;
    private List<Boolean> selectedFlags; // 每个item是否选中
    private List<Boolean> continueFlags; // 每个item是否显示继续付费价格
    private Context context;
    /**
     * Package-private so VipListClickHandler can read it when a row is tapped; a listener set
     * after binding is still used.
     */
    VipListItemClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((VipViewHolder) holder, position);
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
    public interface VipListItemClickListener {
        void onItemClick(int position, VipListBean.ListBean type);
    }
    
    /**
     * 设置点击监听器
     * Set click listener
     */
    public void setOnItemClickListener(VipListItemClickListener l) {
        this.listener = l;
    }

    /**
     * 构造函数
     * Constructor
     */
    public VipListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置数据列表
     * Set data items
     */
    public void setItems(List<VipListBean.ListBean> items) {
        // Precondition: items must not be null, because the loops below iterate it. The redraw
        // requested here happens on a later layout pass, after both flag lists are filled.
        this.items = items;
        notifyDataSetChanged();
        if (selectedFlags == null) {
            selectedFlags = new ArrayList<>();
        }
        // Clearing reuses the existing list, so a reference handed out earlier by getContinueFlags
        // stays current.
        selectedFlags.clear();
        if (continueFlags == null) {
            continueFlags = new ArrayList<>();
        }
        continueFlags.clear();
        for (VipListBean.ListBean bean : items) {
            // Only a selected value of exactly 1 marks a row; several beans with 1 all show as
            // selected until setSelectedPosition runs.
            selectedFlags.add(bean.getSelected() == 1);
        }
        for (VipListBean.ListBean bean : items) {
            // Example: continue_flg values [0, 1, 0] yield continueFlags [false, true, false].
            if (bean.getContinue_flg() == 1) {
                continueFlags.add(true);
            } else {
                continueFlags.add(false);
            }
        }
    }
    
    /**
     * 设置选中项
     */
    public void setSelectedPosition(int position) {
        // For an in-range position exactly one row ends up selected; an out-of-range value such as
        // -1 deselects every row.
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
    
    /**
     * 设置继续付费标志
     * Set continue payment flag
     * 
     * @param position 位置，-1表示全部设为false，-2表示按数据中的continue_flg重置
     * @param isContinue 是否为继续付费
     */
    public void setContinueFlag(int position, boolean isContinue) {
        if (continueFlags != null) {
            // -1 switches every row to its current price.
            if (position == -1) {
                for (int i = 0; i < continueFlags.size(); i++) {
                    continueFlags.set(i, false);
                }
            } else if (position == -2) {
                for (int i = 0; i < items.size(); i++) {
                    continueFlags.set(i, items.get(i).getContinue_flg() == 1);
                }
            } else {
                // Any other value must be a valid index, or List.set throws
                // IndexOutOfBoundsException.
                continueFlags.set(position, isContinue);
            }
        }
        notifyDataSetChanged();
    }
    
    /**
     * 获取所有继续付费标志
     */
    public List<Boolean> getContinueFlags() {
        // Returns the live list rather than a copy, so callers see later changes and their own
        // edits affect the next bind.
        return continueFlags;
    }

    @NonNull
    public VipViewHolder createHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_vip_list, viewGroup, false);
        return new VipViewHolder(view);
    }

    /**
     * Reads selectedFlags and continueFlags at the same position, so setItems must have run for
     * the current list.
     */
    public void bindHolder(@NonNull VipViewHolder viewHolder, int position) {
        VipListBean.ListBean bean = items.get(position);
        if (bean == null) {
            return;
        }

        // 设置选中状态
        viewHolder.checkbox.setImageResource(selectedFlags.get(position) ? R.drawable.vip_selected : R.drawable.vip_unselected);

        // 设置顶部提示文本
        if (bean.getContinue_flg() == 1 ||
                bean.getRecommend_tip() == null ||
                bean.getRecommend_tip().isEmpty()) {
            // 如果是继续付费或tip为空，根据continueFlags和字段决定
            if (continueFlags.get(position)) {
                // 继续付费状态
                if (bean.getRecommend_tip() != null && !bean.getRecommend_tip().isEmpty()) {
                    viewHolder.tipView.setVisibility(View.VISIBLE);
                    viewHolder.tipView.setText(bean.getRecommend_tip());
                } else {
                    viewHolder.tipView.setVisibility(View.GONE);
                }
                // 优先使用 sub_title，其次使用 title
                if (bean.getSub_title() != null && !bean.getSub_title().isEmpty()) {
                    viewHolder.titleView.setText(bean.getSub_title());
                } else {
                    viewHolder.titleView.setText(bean.getTitle());
                }
            } else {
                // 普通状态
                viewHolder.tipView.setVisibility(View.GONE);
                // Rows with continue_flg 1 or an empty tip come here when their continue flag is
                // off, showing only the plain title and no tip.
                viewHolder.titleView.setText(bean.getTitle());
            }
        } else {
            // 有tip文本且不是继续付费
            viewHolder.tipView.setVisibility(View.VISIBLE);
            // Reached only when continue_flg is not 1 and the tip is non-empty; the tip and the
            // preferred title then show whatever continueFlags holds.
            viewHolder.tipView.setText(bean.getRecommend_tip());
            // 优先使用 sub_title，其次使用 title
            if (bean.getSub_title() != null && !bean.getSub_title().isEmpty()) {
                viewHolder.titleView.setText(bean.getSub_title());
            } else {
                viewHolder.titleView.setText(bean.getTitle());
            }
        }

        // 设置背景 - 使用 Boolean 直接判断
        if (selectedFlags.get(position)) {
            viewHolder.container.setBackgroundResource(R.drawable.vip_selected_bg);
        } else {
            viewHolder.container.setBackgroundResource(R.drawable.vip_unselected_bg);
        }

        // 设置价格显示（根据continueFlags决定显示哪个价格）
        if (continueFlags.get(position)) {
            // 如果是继续付费状态，显示title_continue_price
            if (bean.getTitle_continue_price() != null && !bean.getTitle_continue_price().isEmpty()) {
                // Example: a row whose continue flag is true but whose title_continue_price is
                // empty hides the price view, and that triggers the centered-title rule below.
                viewHolder.nowPriceView.setText(bean.getTitle_continue_price());
                viewHolder.nowPriceView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.nowPriceView.setVisibility(View.GONE);
            }
        } else {
            if (bean.getTitle_now_price() != null && !bean.getTitle_now_price().isEmpty()) {
                viewHolder.nowPriceView.setText(bean.getTitle_now_price());
                viewHolder.nowPriceView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.nowPriceView.setVisibility(View.GONE);
            }
        }

        // 设置原价
        if (bean.getTitle_orig_price() != null && !bean.getTitle_orig_price().isEmpty()) {
            viewHolder.origPriceView.setText(bean.getTitle_orig_price());
            viewHolder.origPriceView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.origPriceView.setVisibility(View.GONE);
        }

        // 原价添加删除线
        viewHolder.origPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // 如果现价为空，让主标题垂直居中
        if (viewHolder.nowPriceView.getVisibility() == View.GONE) {
            // The cast requires the title's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.titleView.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            viewHolder.titleView.setLayoutParams(lp);
        }

        // 设置整个item的点击事件
        viewHolder.itemView.setOnClickListener(new VipListClickHandler(this, position, bean));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * ViewHolder
     */
    class VipViewHolder extends RecyclerView.ViewHolder {
        private ImageView checkbox;           // 选中状态图标
        private TextView tipView;             // 顶部提示文本
        private TextView titleView;           // 主标题
        private TextView nowPriceView;        // 现价
        private TextView origPriceView;       // 原价
        private RelativeLayout container;     // 整个item容器

        public VipViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_bg);
            checkbox = itemView.findViewById(R.id.checkbox);
            nowPriceView = itemView.findViewById(R.id.now_price_tv);
            origPriceView = itemView.findViewById(R.id.orig_price_tv);
            titleView = itemView.findViewById(R.id.title_tv);
            tipView = itemView.findViewById(R.id.best_check_tip);
        }
    }
}

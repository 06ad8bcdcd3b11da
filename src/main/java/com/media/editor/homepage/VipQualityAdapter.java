/*
 * Shows export quality choices, marking the ones that need VIP with a tag and a title colour.
 * setItems keeps only the items whose name contains one of four quality strings. At bind time
 * normalizeQuality rewrites each item's name to a newer display string and sets needVip from
 * CloudConfig. A tap goes through VipQualityClickListener, which hands the item to the registered
 * OnQualityClickListener.
 */
package com.media.editor.homepage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.ResourceUtil;
import com.media.editor.vip.VipManager;

import java.util.ArrayList;
import java.util.List;

public class VipQualityAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<QualityItem> items;

    OnQualityClickListener listener;

    public VipQualityAdapter(Context context) {
        this.context = context;
    }

    /**
     * Filters into a new list, so the caller's list is left as it was, but the QualityItem objects
     * are shared and are later changed in place by onBindViewHolder.
     */
    public void setItems(List<QualityItem> data) {
        this.items = filterQualities(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VipQualityViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_select_quality, viewGroup, false);
        return new VipQualityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        VipQualityViewHolder holder = (VipQualityViewHolder) viewHolder;
        QualityItem item = items.get(i);
        // Runs on every bind and changes the stored item in place, so the click listener and
        // callers see the renamed item and its needVip value.
        item = normalizeQuality(item);
        holder.titleView.setText(item.name);
        holder.itemView.setOnClickListener(new VipQualityClickListener(VipQualityAdapter.this, item));
        VipManager.getInstance().setVipVisibility(holder.vipTagView, item.needVip);

        // VIP rows use a fixed ARGB colour; the others use black.
        holder.titleView.setTextColor(item.needVip ? Color.parseColor("#ffc89355") : Color.BLACK);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public VipQualityAdapter setOnQualityClickListener(OnQualityClickListener l) {
        this.listener = l;
        return this;
    }

    /**
     * Checks run in the order original, super, high, normal. Each item is added at most once and
     * keeps its input order, and items that match none of the four are dropped. A null list throws
     * NullPointerException in the loop.
     */
    private List<QualityItem> filterQualities(List<QualityItem> data) {
        List<QualityItem> newData = new ArrayList<>();
        for (QualityItem q: data) {
            if (q.name.contains(ResourceUtil.getString(R.string.original_video_quality))) {
                newData.add(q);
            } else if (q.name.contains(ResourceUtil.getString(R.string.super_video_quality))) {
                newData.add(q);
            } else if (q.name.contains(ResourceUtil.getString(R.string.high_video_quality))) {
                newData.add(q);
            } else if (q.name.contains(ResourceUtil.getString(R.string.normal_video_quality))) {
                newData.add(q);
            }
        }
        return newData;
    }

    /**
     * Each branch matches the old quality string and sets the new display name. Original, super
     * and high also set needVip from CloudConfig.
     */
    private QualityItem normalizeQuality(QualityItem item) {
        if (item.name.contains(ResourceUtil.getString(R.string.original_video_quality))) {
            // For the original quality, the shorter side decides: 1920x1080 gives 1080, so the
            // 1080p setting applies; 1280x720 gives 720, which is not above 720, so the 720p
            // setting applies; 854x480 needs no VIP.
            if (Math.min(item.height, item.width) > 720) {
                item.needVip = CloudConfig.isExport1080pVip();
            } else if (Math.min(item.height, item.width) > 480) {
                item.needVip = CloudConfig.isExport720pVip();
            } else {
                item.needVip = false;
            }
            item.name = ResourceUtil.getString(R.string.select_quality_new_original);
        } else if (item.name.contains(ResourceUtil.getString(R.string.super_video_quality))) {
            item.name = ResourceUtil.getString(R.string.select_quality_new_super);
            item.needVip = CloudConfig.isExport1080pVip();
        } else if (item.name.contains(ResourceUtil.getString(R.string.high_video_quality))) {
            item.name = ResourceUtil.getString(R.string.select_quality_new_high);
            item.needVip = CloudConfig.isExport720pVip();
        } else if (item.name.contains(ResourceUtil.getString(R.string.normal_video_quality))) {
            item.name = ResourceUtil.getString(R.string.select_quality_new_normal);
        }
        return item;
    }

    /**
     * Receives the tapped row's item after normalizeQuality has renamed it and set needVip.
     */
    public interface OnQualityClickListener {
        void onQualityClick(QualityItem item);
    }

    /**
     * Looks up the tag and title views once per inflated row so binding avoids repeated
     * findViewById calls.
     */
    class VipQualityViewHolder extends RecyclerView.ViewHolder {
        private ImageView vipTagView;
        private TextView titleView;

        public VipQualityViewHolder(@NonNull View itemView) {
            super(itemView);
            vipTagView = itemView.findViewById(R.id.vip_tag);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }
}

/*
 * Grid adapter for downloadable sticker materials, with two cell layouts chosen by the emoji flag.
 * Each bound cell shows the thumbnail, a download icon for non-emoji items not yet downloaded, the
 * selection mark and a VIP badge. Cell height is measured after layout by StickerTabLayoutListener
 * or SquareLayoutListener and kept in itemHeight, so later bindings can apply it at once. Each
 * bound view is remembered by position in tabViews, and its holder is stored on the material for
 * direct updates.
 */
package com.media.editor.material.adpter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.util.ImageUtils;
import com.media.editor.view.ProgressWheel;
import com.media.editor.vip.VipManager;

import java.util.List;

public class StickerTabAdapter extends BaseAdapter {
    private final String logTag = "StickerTabItemAdapter";
    private List<PIPMaterialBean> materials;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Set this before the first getView, since it picks the layout to inflate and recycled views
     * keep the layout they were made with.
     */
    private boolean emojiTab = false;
    /**
     * Shared pixel height written by the layout listeners. It stays zero until the first
     * measurement, so early cells wait for their own listener.
     */
    float itemHeight;
    /**
     * Screen density, used by StickerTabLayoutListener to cap the height near 68dp.
     */
    float density;

    public StickerTabAdapter(List<PIPMaterialBean> materials, Context context) {
        inflater = LayoutInflater.from(MediaApplication.getAppContext());
        this.materials = materials;
        this.context = context;
        this.tabViews = new SparseArray<View>();
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setEmojiTab(boolean tab) {
        this.emojiTab = tab;
    }

    @Override
    public int getCount() {
        return materials.size();
    }

    @Override
    public Object getItem(int position) {
        return materials.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Position-to-view map filled on each bind. A recycled view can be stored under several
     * positions, so getTabView may return a view that now shows another item.
     */
    private SparseArray<View> tabViews;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TabViewHolder holder;
        if (convertView == null) {
            if (this.emojiTab) {
                // Inflated with a null parent, so the root layout params from the XML are not
                // applied.
                convertView = inflater.inflate(R.layout.item_gv_sticker_emoji_tab_item,
                        null);
            } else {
                convertView = inflater.inflate(R.layout.item_gv_sticker_tab_item, null);
            }

            holder = new TabViewHolder();
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rlRoot);
            holder.bgLayout = (RelativeLayout) convertView.findViewById(R.id.rlbg);
            holder.bgImage = (CustomRoundAngleImageView) convertView.findViewById(R.id.ivBg);

            holder.downloadIcon = (ImageView) convertView.findViewById(R.id.ivDownload);
            holder.progressWheel = (ProgressWheel) convertView.findViewById(R.id.progressWheel);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.ivSelected);
            holder.vipTag = (ImageView) convertView.findViewById(R.id.vip_tag);
            convertView.setTag(holder);
        } else {
            holder = (TabViewHolder) convertView.getTag();
        }

        // A new layout listener is added on every bind, including for recycled views;
        // StickerTabLayoutListener removes itself after its first run.
        if (this.emojiTab) {
            bindEmojiHolder(holder);
        } else {
            bindTabHolder(holder);
        }

        tabViews.put(position, convertView);
        PIPMaterialBean material = materials.get(position);
        if (material == null) {
            return convertView;
        }

        if (material.isSelected()) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }

        holder.position = position;
        if (materials.size() > 0 && materials.size() > position) {

            String imgThumb = material.getThumb();
            ImageUtils.loadImageWithPlaceholder(context, imgThumb, holder.bgImage,
                    R.drawable.material_item_default);

            // The download icon shows only for materials with status NONE and never in the emoji
            // layout.
            if (material.getDownloadStatus() == DownloadStatus.NONE && !this.emojiTab) {
                holder.downloadIcon.setVisibility(View.VISIBLE);
            } else {
                holder.downloadIcon.setVisibility(View.GONE);
            }

        }

        // 是否vip
        VipManager.getInstance().setVipVisibilityByType(holder.vipTag, material.getVip());

        material.setViewTag(convertView.getTag());
        return convertView;
    }

    public class TabViewHolder {
        public RelativeLayout rootLayout;
        public RelativeLayout bgLayout;
        public CustomRoundAngleImageView bgImage;
        public ImageView downloadIcon;
        public ProgressWheel progressWheel;
        public ImageView selectedIcon;
        public TextView titleText;
        public TextView subtitleText;
        public int position;
        public ImageView vipTag;
    }

    /**
     * Once any cell has been measured, the stored height is applied at once, so new and recycled
     * cells match before their own listener fires.
     */
    private void bindTabHolder(final TabViewHolder holder) {

        holder.bgImage.getViewTreeObserver().addOnGlobalLayoutListener(new StickerTabLayoutListener(this, holder));

        if (itemHeight > 0) {
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) holder.bgLayout.getLayoutParams();
            rlParams.height = (int) itemHeight;
            holder.bgLayout.setLayoutParams(rlParams);
        }

    }

    /**
     * When a height is known, the background layout is made square from its current width. For a
     * view not yet laid out that width is 0 until SquareLayoutListener runs.
     */
    private void bindEmojiHolder(final TabViewHolder holder) {

        holder.bgLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(new SquareLayoutListener(this, holder));

        if (itemHeight > 0) {
            RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) holder.bgLayout.getLayoutParams();
            int width = holder.bgLayout.getWidth();
            rlLayoutParams.height = width;
            holder.bgLayout.setLayoutParams(rlLayoutParams);

        }
    }

    /**
     * Returns null for positions that have never been bound.
     */
    public View getTabView(int position) {
        if (tabViews == null) {
            return null;
        }
        return tabViews.get(position);
    }
}

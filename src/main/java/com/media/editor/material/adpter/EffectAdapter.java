/*
 * Feeds an AbsListView with square effect tiles in four columns, each showing a thumbnail, a title
 * fitted to the column width, a download icon, a selected mark and a VIP badge. The tile side is
 * computed from the screen width on first use and is shared by all rows through itemHeight.
 * EffectLayoutListener measures it from layout only if that computation is not positive.
 * getItemWidth exposes the same size in dp for callers, and a position-to-view map backs
 * getViewAt.
 */
package com.media.editor.material.adpter;

import android.content.Context;
import android.text.TextUtils;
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
import com.media.editor.material.bean.DecorationBean;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.PIPMaterialBean;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.TextSizeUtils;
import com.media.editor.view.ProgressWheel;
import com.media.editor.vip.VipManager;

import java.util.List;

public class EffectAdapter extends BaseAdapter {


    public int selectedPosition = -1;
    /**
     * Tile side in pixels, shared by all rows. It is set by the screen-width formula or by
     * EffectLayoutListener.
     */
    int itemHeight;
    private LayoutInflater inflater;
    private OnEffectClickListener clickListener;
    private List<DecorationBean.ListBean> effects;
    private Context context;
    private SparseArray<View> views;
    private float density;

    public EffectAdapter(Context context, List<DecorationBean.ListBean> effects) {
        inflater = LayoutInflater.from(MediaApplication.getAppContext());
        this.effects = effects;
        this.context = context;
        this.views = new SparseArray<>();
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getCount() {
        return effects.size();
    }

    @Override
    public Object getItem(int position) {
        return effects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getItemWidth() {
        if (itemHeight <= 0) {
            // Four columns across the screen, less 16dp padding on each side and three 4dp gaps.
            // Example: 1080 px at density 3 gives (1080 - 96 - 36) / 4 = 237 px.
            itemHeight = (int) ((ScreenUtil.getScreenWidth(MediaApplication.getAppContext()) - ScreenUtil.dip2px(MediaApplication.getAppContext(), 16.0F) * 2 - ScreenUtil.dip2px(MediaApplication.getAppContext(), 4.0F) * 3) / 4f);
        }

        // The pixel side is converted back through px2dip, and 12 + 4 dp is added on top; if
        // px2dip divides 237 px by density 3, the result is 79 + 16 = 95.
        return ScreenUtil.px2dip(MediaApplication.getAppContext(), itemHeight) + 12 + 4;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final EffectViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.item_gv_effect, null);
            holder = new EffectViewHolder();

            holder.rootLayout = (RelativeLayout) view.findViewById(R.id.rlRoot);
            holder.bgLayout = (RelativeLayout) view.findViewById(R.id.rlbg);
            holder.bgImage = (CustomRoundAngleImageView) view.findViewById(R.id.ivBg);
            holder.downloadIcon = view.findViewById(R.id.ivDownload);
            holder.progressWheel = view.findViewById(R.id.progressWheel);
            holder.vipTag = view.findViewById(R.id.vip_tag);

            holder.nameView = view.findViewById(R.id.tvName);
            holder.selectedIcon = view.findViewById(R.id.ivSelected);

            view.setTag(holder);
        } else {
            holder = (EffectViewHolder) view.getTag();
        }

        applyItemHeight(holder);

        // Maps this position to the view just bound; getViewAt reads this map.
        views.put(position, view);

        final DecorationBean.ListBean decoration = effects.get(position);
        holder.position = position;

        if (effects.size() > 0 && effects.size() > position) {

            ImageUtils.loadImageWithPlaceholder(context, decoration.getThumb(), holder.bgImage, R.drawable.material_item_default);
            holder.nameView.setText(decoration.getTitle());


            // The 44dp equals 2 × 16dp + 3 × 4dp from the tile formula, so titles are fitted to
            // the tile width (237 px in the example above).
            float itemMaxWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(44.0F)) / 4.0F;
            TextSizeUtils.fitTextSize(holder.nameView, decoration.getTitle(), itemMaxWidth);

            // This writes to the shared bean, so an item without a download URL keeps NOT_NEED and
            // never shows the download icon.
            if (TextUtils.isEmpty(decoration.getDownurl())) {
                decoration.setDownloadStatus(DownloadStatus.NOT_NEED);
            }

            if (decoration.getDownloadStatus() == DownloadStatus.NONE) {
                holder.downloadIcon.setVisibility(View.VISIBLE);
            } else {
                holder.downloadIcon.setVisibility(View.GONE);
            }

            // Both branches set visibility, so a recycled row does not keep the previous item's
            // mark.
            if (decoration.isSelected()) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }

        }

        VipManager.getInstance().setVipVisibilityByType(holder.vipTag, decoration.getVip());

        return view;
    }

    private void applyItemHeight(EffectViewHolder holder) {

        // The size is computed once and reused by every later bind.
        if (itemHeight <= 0) {
            itemHeight = (int) ((ScreenUtil.getScreenWidth(MediaApplication.getAppContext()) - ScreenUtil.dip2px(MediaApplication.getAppContext(), 16.0F) * 2 - ScreenUtil.dip2px(MediaApplication.getAppContext(), 4.0F) * 3) / 4f);
        }

        if (itemHeight > 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.bgImage.getLayoutParams();
            lp.height = itemHeight;
            holder.bgImage.setLayoutParams(lp);
            lp = (RelativeLayout.LayoutParams) holder.bgLayout.getLayoutParams();
            lp.height = itemHeight;
            holder.bgLayout.setLayoutParams(lp);
        } else {
            // This path is used only when the formula gave 0 or less; the listener then sizes this
            // row from its measured width.
            holder.bgImage.getViewTreeObserver().addOnGlobalLayoutListener(new EffectLayoutListener(this, holder));
        }
    }

    /**
     * Returns null when no view has been bound at index.
     */
    public View getViewAt(int index) {
        if (views == null) {
            return null;
        }
        return views.get(index);
    }

    public void setClickListener(OnEffectClickListener onEffectClickListener) {
        this.clickListener = onEffectClickListener;
    }


    public interface OnEffectClickListener {
        void onItemClick(int position, PIPMaterialBean material, View view);
    }

    /**
     * Kept in each row's tag; position is the index last bound.
     */
    public class EffectViewHolder {
        public RelativeLayout rootLayout;
        public RelativeLayout bgLayout;
        public CustomRoundAngleImageView bgImage;
        public TextView nameView;
        public ImageView downloadIcon;


        public ProgressWheel progressWheel;

        public ImageView vipTag;

        public ImageView selectedIcon;

        public int position;

    }
}

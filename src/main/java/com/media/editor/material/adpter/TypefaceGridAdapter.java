/*
 * Supplies typeface cells to a grid whose parent must be an MGridView. Each cell shows a thumbnail
 * with a placeholder, a selected mark, download-state views and a vip tag whose visibility
 * VipManager decides. Child views are cached in a holder in the view's tag, and binding is skipped
 * when the grid's canBindItems() returns false. Clicks on the download icon go through
 * TypefaceGridClickListener to the OnTypefaceClickListener set here. The shared itemHeight is
 * filled in by TypefaceGridLayoutListener.
 */
package com.media.editor.material.adpter;

import android.content.Context;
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
import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.view.CustomRoundAngleImageView;
import com.media.editor.material.view.MGridView;
import com.media.editor.util.ImageUtils;
import com.media.editor.view.ProgressWheel;
import com.media.editor.vip.VipManager;

import java.util.List;

public class TypefaceGridAdapter extends BaseAdapter {
    private final String tag = "FontTypefaceItemsAdapter";

    /**
     * 0 until TypefaceGridLayoutListener measures an image width; one value is shared by all
     * cells.
     */
    int itemHeight;
    private int columns;
    private float density;
    private LayoutInflater inflater;
    /**
     * Package-private so TypefaceGridClickListener can look up the clicked item at click time.
     */
    List<TypefaceBean.ListBean> items;
    private Context context;

    public TypefaceGridAdapter(List<TypefaceBean.ListBean> items, int columns, Context context) {
        this.inflater = LayoutInflater.from(MediaApplication.getAppContext());
        this.items = items;
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        this.columns = columns;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the grid asks for no views.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast throws ClassCastException if this adapter is attached to any parent other than
        // an MGridView.
        MGridView gv = (MGridView) parent;
        gv.canBindItems();
        TypefaceGridViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gv_font_typeface, null);
            holder = new TypefaceGridViewHolder();
            holder.container = (RelativeLayout) convertView.
                    findViewById(R.id.rlbg);
            holder.bgImage = (CustomRoundAngleImageView) convertView.
                    findViewById(R.id.ivBg);
            holder.downloadIcon = (ImageView) convertView.
                    findViewById(R.id.ivDownload);
            holder.downloadBackground = (ImageView) convertView.
                    findViewById(R.id.ivBgDownload);
            holder.progressWheel = (ProgressWheel) convertView.
                    findViewById(R.id.progressWheel);
            holder.selectedIcon = (ImageView) convertView.
                    findViewById(R.id.ivSelected);
            holder.vipTag = (ImageView) convertView.
                    findViewById(R.id.vip_tag);
            // The tag carries the holder so the else branch can reuse the cached child views of a
            // recycled cell.
            convertView.setTag(holder);

        } else {
            holder = (TypefaceGridViewHolder) convertView.getTag();
        }
        // When the grid refuses binding, the view comes back unchanged and may still show the item
        // it last held.
        if (!gv.canBindItems()) {
            return convertView;
        }
        TypefaceBean.ListBean bean = items.get(position);
        // INVISIBLE keeps the selected mark's space in the layout, so cells keep the same
        // arrangement whether selected or not.
        if (bean.isSelected()) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }
        holder.position = position;
        if (items.size() > 0 && items.size() > position) {
            // The default material drawable shows until the thumbnail loads.
            ImageUtils.loadImageWithPlaceholder(context, bean.getThumb(), holder.bgImage, R.drawable.material_item_default);
            // An item that is not downloaded shows the download icon only when vip is not 1. For
            // any other status both download views are hidden; the download background is shown
            // again when the view is bound to an item that is not downloaded.
            if (bean.getDownloadStatus() == DownloadStatus.NONE) {
                holder.downloadBackground.setVisibility(View.VISIBLE);
                if (bean.getVip() == 1) {
                    holder.downloadIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.downloadIcon.setVisibility(View.VISIBLE);
                }
            } else {
                holder.downloadIcon.setVisibility(View.INVISIBLE);
                holder.downloadBackground.setVisibility(View.INVISIBLE);
            }
        }
        // The click listener goes on the download icon only, and holds this bind's position and
        // cell view.
        holder.downloadIcon.setOnClickListener(new TypefaceGridClickListener(this, position, convertView));
        // VipManager chooses the tag's visibility from the bean's vip value.
        VipManager.getInstance().setVipVisibilityByType(holder.vipTag, bean.getVip());
        return convertView;
    }

    /**
     * Adds a one-shot layout listener that derives the height from the image's measured width. If
     * an earlier cell already produced a height, it is applied at once, so the cell is sized
     * before its own layout pass.
     */
    private void applyItemHeight(TypefaceGridViewHolder holder) {
        holder.bgImage.getViewTreeObserver().
                addOnGlobalLayoutListener(new TypefaceGridLayoutListener(this, holder));
        if (itemHeight > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
            layoutParams.height = itemHeight;
            holder.container.setLayoutParams(layoutParams);
        }
    }

    /**
     * Caches the child views of one cell; position holds the index of the item last bound to it.
     */
    public class TypefaceGridViewHolder {
        public RelativeLayout container;
        public CustomRoundAngleImageView bgImage;
        public TextView labelView;
        public TextView subLabelView;
        public ImageView downloadIcon;
        public ImageView downloadBackground;
        public ProgressWheel progressWheel;
        public ImageView selectedIcon;
        public int position;
        public ImageView vipTag;
    }

    /**
     * Package-private so TypefaceGridClickListener can read it; while null, download-icon clicks
     * do nothing.
     */
    OnTypefaceClickListener listener;

    public void setOnItemClickListener(OnTypefaceClickListener listener) {
        this.listener = listener;
    }

    public interface OnTypefaceClickListener {
        /**
         * index is the position captured at bind time, and itemView is the whole cell view.
         */
        void onItemClick(int index, TypefaceBean.ListBean item, View itemView);
    }
}
